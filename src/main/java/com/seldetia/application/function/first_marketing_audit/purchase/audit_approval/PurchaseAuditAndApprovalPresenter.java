/*
 * Forwards list loads to the model and turns the model's callbacks into view calls. A success only
 * signals getItemListSuccess and drops the list passed in, while a failure shows its error
 * message. getItemList returns whatever the model last holds, so the view must read it after the
 * success signal.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;

import java.util.List;

public class PurchaseAuditAndApprovalPresenter extends PurchaseAuditAndApprovalContract.Presenter {
    @Override
    List<PurchaseItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(int pageType) {
        mModel.getItemListByServer(pageType, new MVPApiListener<List<PurchaseItemBean>>() {
            @Override
            public void onSuccess(List<PurchaseItemBean> list) {
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
