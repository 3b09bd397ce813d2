/*
 * Fetches a product's certificate list from the server, caches it, and posts approval decisions.
 * getCertListByServer picks the endpoint by product type, replaces the cached list on success and
 * hands the fresh rows to the caller's listener. getCertList returns that cache, so it is empty
 * until a fetch succeeds. Failures pass the ErrorResult straight through.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProductBaseInfoModel implements ProductBaseInfoContract.Model{
    /**
     * A copy-on-write list, so a reader iterating what getCertList returned sees a stable snapshot
     * while a response replaces the contents.
     */
    private CopyOnWriteArrayList<CertBean> certList = new CopyOnWriteArrayList<>();

    @Override
    public List<CertBean> getCertList() {
        return certList;
    }

    @Override
    public void getCertListByServer(long productId, int productType, MVPApiListener<List<CertBean>> listener) {
        String url;
        // Product type 2 uses the approve-stage endpoint; every other value, including 0 or 1,
        // falls back to the audit-stage endpoint.
        if (productType == 2) {
            url = "api/v2/FirstApprove/ProductFirstApproveForApp/ListCert";
        } else {
            url = "api/v2/FirstApprove/ProductFirstAuditForApp/ListCert";
        }
        Parameter parameter = new Parameter();
        parameter.addParams("id", productId);
        Api.get(url, parameter, new MVPApiListener<CertBean.CertBeanContainer>() {
            @Override
            public void onSuccess(CertBean.CertBeanContainer data) {
                List<CertBean> list = data.getRows();
                // Clearing before adding keeps the cache equal to the latest response instead of
                // accumulating rows across reloads.
                certList.clear();
                certList.addAll(list);
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult error) {
                listener.onFail(error);
            }
        }, CertBean.CertBeanContainer.class);
    }

    @Override
    public void approval(int productType, long productId, boolean approveResult, String remark, MVPApiListener<BaseSuccessResult> listener) {
        // Only type 2 has a branch here: the id, the decision flag and the remark are posted to
        // the approve Submit endpoint.
        if (productType == 2) {
            Parameter parameter = new Parameter();
            parameter.addParams("id", productId);
            parameter.addParams("isApprove", approveResult);
            parameter.addParams("approvelRemark", remark);
            Api.post("api/v2/FirstApprove/ProductFirstApproveForApp/Submit", parameter, new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult data) {
                    listener.onSuccess(data);
                }

                @Override
                public void onFail(ErrorResult error) {
                    listener.onFail(error);
                }
            }, BaseSuccessResult.class);
        }
    }
}
