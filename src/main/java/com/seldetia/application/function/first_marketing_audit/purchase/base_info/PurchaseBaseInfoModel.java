/*
 * Loads a purchaser's certificates and submits approval decisions through the app's Api helper.
 * Certificates are cached in certList, which the presenter reads after the load signals success.
 * Approval results go straight back to the caller's listener.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PurchaseBaseInfoModel implements PurchaseBaseInfoContract.Model {
    /**
     * A copy-on-write list, so a reader iterating it is not disturbed when a later load replaces
     * its contents.
     */
    private CopyOnWriteArrayList<CertBean> certList = new CopyOnWriteArrayList<>();

    @Override
    public List<CertBean> getCertList() {
        return certList;
    }

    @Override
    public void getCertListByServer(long purchaseId, int pageType, MVPApiListener<List<CertBean>> listener) {
        // Page type 2 reads from the approval endpoint; any other value, including the default 1,
        // reads from the audit endpoint.
        String url = pageType == 2 ? Urls.FIRST_MARKETING_AUDIT.PURCHASE.APPROVAL.GET_CERT_LIST
                : Urls.FIRST_MARKETING_AUDIT.PURCHASE.AUDIT.GET_CERT_LIST;
        Parameter parameter = new Parameter();
        parameter.addParams("id", purchaseId);
        Api.get(url, parameter, new MVPApiListener<CertBean.CertBeanContainer>() {
            @Override
            public void onSuccess(CertBean.CertBeanContainer data) {
                List<CertBean> list = data.getRows();
                // The cache is cleared and refilled before the listener runs, so the presenter's
                // getCertList already returns the new rows inside the success callback. A failed
                // load leaves the previous rows in place.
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
    public void approval(long purchaseId, boolean approveResult, String remark, MVPApiListener<BaseSuccessResult> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("id", purchaseId);
        parameter.addParams("isApprove", approveResult);
        parameter.addParams("approvelRemark", remark);
        // Always uses the approval submit endpoint, whatever page type the screen has.
        Api.post(Urls.FIRST_MARKETING_AUDIT.PURCHASE.APPROVAL.SUBMIT_APPROVAL, parameter, listener, BaseSuccessResult.class);
    }
}
