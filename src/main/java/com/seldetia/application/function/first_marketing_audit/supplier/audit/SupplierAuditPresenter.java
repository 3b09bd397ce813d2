/*
 * Starts the supplier audit list load and turns the model's outcome into view calls. Success only
 * signals the view and drops the list passed in, while failure toasts the error text. getItemList
 * returns the model's cache, which already holds the new rows by the time the signal arrives.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

public class SupplierAuditPresenter extends SupplierAuditContract.Presenter {
    @Override
    List<SupplierItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer() {
        mModel.getItemListByServer(new MVPApiListener<List<SupplierItemBean>>() {
            @Override
            public void onSuccess(List<SupplierItemBean> list) {
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
