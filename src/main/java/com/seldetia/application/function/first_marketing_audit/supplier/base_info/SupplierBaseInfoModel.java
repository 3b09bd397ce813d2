/*
 * Fetches a supplier's base info and certificate list from the server, using the page type to pick
 * one of three endpoint families: 1, 2, or any other value. Both requests send the supplier id as
 * the "id" parameter. Certificate rows are cached in the list that getCertList returns, and the
 * cache is refilled before the listener is told of success. Base info hands on only the first
 * returned row, or null when there is none.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SupplierBaseInfoModel implements SupplierBaseInfoContract.Model {

    /**
     * Replaced as a whole on each successful certificate response. As a copy-on-write list, it can
     * be iterated by the view while being refilled without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CertBean> certList = new CopyOnWriteArrayList<>();

    @Override
    public List<CertBean> getCertList() {
        // Returns the live cached list rather than a copy, so callers holding it see later
        // refills.
        return certList;
    }

    @Override
    public void getCertListByServer(long supplierId, int pageType, MVPApiListener<List<CertBean>> listener) {
        // The endpoint depends on the page the detail was opened from
        String url;
        // Page type 1 and 2 choose their own endpoints, and every other value, including 0 or
        // negative ones, uses the third.
        switch (pageType) {
            case 1:
                url = "api/v2/FirstApprove/AgentFirstAuditForApp/ListCert";
                break;
            case 2:
                url = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCert";
                break;
            default:
                url = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCert";
                break;
        }
        Parameter parameter = new Parameter();
        parameter.addParams("id", supplierId);
        Api.get(url, parameter, new MVPApiListener<CertBean.CertBeanContainer>() {
            @Override
            public void onSuccess(CertBean.CertBeanContainer certBeanContainer) {
                ArrayList<CertBean> rows = certBeanContainer.getRows();
                // Cleared and refilled before notifying, so a view that reads getCertList inside
                // the success callback sees exactly this response's rows and none from earlier
                // calls.
                certList.clear();
                certList.addAll(rows);

                // The listener receives the response's own row list, not the cached copy.
                listener.onSuccess(rows);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure the cached list keeps its previous contents.
                listener.onFail(errorResult);
            }
        }, CertBean.CertBeanContainer.class);
    }

    @Override
    public void getBaseInfoByServer(long supplierId, int pageType, MVPApiListener<SupplierBaseInfoBean> listener) {
        String url;
        switch (pageType) {
            case 1:
                url = "api/v2/FirstApprove/AgentFirstAuditForApp/ListAgentInfo";
                break;
            case 2:
                url = "api/v2/FirstApprove/AgentFirstApproveForApp/ListAgentInfo";
                break;
            default:
                url = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListAgentInfo";
                break;
        }
        Parameter parameter = new Parameter();
        parameter.addParams("id", supplierId);
        Api.get(url, parameter, new MVPApiListener<SupplierBaseInfoBean.SupplierBaseInfoBeanContainer>() {
            @Override
            public void onSuccess(SupplierBaseInfoBean.SupplierBaseInfoBeanContainer supplierBaseInfoBeanContainer) {
                ArrayList<SupplierBaseInfoBean> rows = supplierBaseInfoBeanContainer.getRows();
                // Only the first row is used. An empty result still reports success, but with
                // null, and the activity's null check turns that into no rows.
                if (!rows.isEmpty()) {
                    listener.onSuccess(rows.get(0));
                } else {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, SupplierBaseInfoBean.SupplierBaseInfoBeanContainer.class);
    }
}
