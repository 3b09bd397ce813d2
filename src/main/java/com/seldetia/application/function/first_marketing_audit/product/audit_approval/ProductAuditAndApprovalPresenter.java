/*
 * Relays the view's list requests to the model. Items stay in the model's cached list, so success
 * only signals the view to read them again through getItemList. Failure passes the server's error
 * message to showToast.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;

import java.util.List;

public class ProductAuditAndApprovalPresenter extends ProductAuditAndApprovalContract.Presenter {
    @Override
    List<ProductItemBean> getItemList() {
        return mModel.getItemList();
    }

    @Override
    void getItemListByServer(int pageType) {
        mModel.getItemListByServer(pageType, new MVPApiListener<List<ProductItemBean>>() {
            @Override
            public void onSuccess(List<ProductItemBean> list) {
                // The list argument is left unused because it is the same cached list that
                // getItemList returns.
                mView.getItemListSuccess();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                mView.showToast(errorResult.getErrorMsg());
            }
        });
    }
}
