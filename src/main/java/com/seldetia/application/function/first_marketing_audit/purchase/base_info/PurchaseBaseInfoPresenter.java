/*
 * Connects the purchaser detail screen to its model, turning the model's callbacks into view
 * calls.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

public class PurchaseBaseInfoPresenter extends PurchaseBaseInfoContract.Presenter {

    @Override
    List<CertBean> getCertList() {
        return mModel.getCertList();
    }

    @Override
    void getCertListByServer(long purchaseId, int pageType) {
        // The fetched list is ignored here; getCertListSuccess reads the model's cache through
        // getCertList, which the model has already refilled. A failure shows only the error
        // message.
        mModel.getCertListByServer(purchaseId, pageType, new MVPApiListener<List<CertBean>>() {
            @Override
            public void onSuccess(List<CertBean> data) {
                mView.getCertListSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }

    @Override
    void approval(long purchaseId, boolean approveResult, String remark) {
        mModel.approval(purchaseId, approveResult, remark, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult data) {
                // The server's success message is toasted before approvalSuccess is called,
                // because that call finishes the screen.
                mView.showToast(data.getOkMsg());
                mView.approvalSuccess();
            }

            @Override
            public void onFail(ErrorResult error) {
                mView.showToast(error.getErrorMsg());
            }
        });
    }
}
