/*
 * Sits between the list or approval view and the model. Each call goes to the model, and the view
 * hears back through callbacks: a redraw signal after a fetch, a result after a decision, and a
 * toast with the server's error message if either fails.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierApprovalPresenter
        extends SupplierApprovalContract.Presenter {
    @Override
    List<SupplierItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(int pageType) {
        mModel.getItemListByServer(pageType, new MVPApiListener<List<SupplierItemBean>>() {
            @Override
            public void onSuccess(List<SupplierItemBean> supplierItemBeans) {
                // The received list is ignored; the view re-reads the model's shared list through
                // getItemList.
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    void approval(int pageType, long id, boolean isApprove, String remark) {
        mModel.approval(pageType, id, isApprove, remark, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                // On success the view shows the server's OK message first, then gets the decision
                // that was submitted, so it can tell an approval from a rejection.
                mView.showToast(baseSuccessResult.getOkMsg());
                mView.approvalSuccess(isApprove);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
