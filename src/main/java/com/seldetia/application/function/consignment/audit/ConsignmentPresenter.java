/*
 * Connects the consignment audit view to the model. It starts a list load and reports success or
 * the error message. It also sends an agree or reject decision to the matching endpoint and
 * reports the outcome. The callbacks only notify mView; the data stays in the model's list.
 */
package com.seldetia.application.function.consignment.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;

import java.util.List;

public final class ConsignmentPresenter extends ConsignmentContract.Presenter {
    @Override
    List<ConsignmentAuditItem> getAuditItemList() {
        // Passes the model's own list through, so the view reads exactly what the last successful
        // load stored.
        return mModel.getAuditItemList();
    }

    @Override
    void getAuditList() {
        mModel.getAuditList(new MVPApiListener<List<ConsignmentAuditItem>>() {
            @Override
            public void onSuccess(List<ConsignmentAuditItem> itemList) {
                // The fetched list is not passed on, because the view reads the shared list
                // through getAuditItemList.
                mView.getAuditListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only the error message is shown, and the model's list keeps its old
                // content.
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void audit(boolean isAgree, int id, String opinion, boolean signature) {
        // true sends the decision to SaveAgreeAsync and false to SaveRejectAsync; the id, opinion
        // and signature flag are passed along unchanged.
        String path = isAgree ?
                "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveAgreeAsync" :
                "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveRejectAsync";
        mModel.audit(path, id, opinion, signature, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                mView.auditFinish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
