/*
 * Declares the model, view and presenter roles for the product audit and approval list. The
 * presenter asks the model to fetch items for a page type, and the model keeps the last fetched
 * list for later reads. The view then either hears of success or gets an error message.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;

import java.util.List;

public class ProductAuditAndApprovalContract {
    interface Model extends BaseModel {
        List<ProductItemBean> getItemList();

        void getItemListByServer(int pageType, MVPApiListener<List<ProductItemBean>> listener);
    }

    interface View extends BaseView {
        void showToast(String msg);

        /**
         * The empty default lets a view that has no use for the success signal leave it out.
         */
        default void getItemListSuccess() {
        }
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract List<ProductItemBean> getItemList();

        abstract void getItemListByServer(int pageType);
    }
}
