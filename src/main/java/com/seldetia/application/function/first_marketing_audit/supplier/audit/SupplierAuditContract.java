/*
 * Connects the supplier audit list screen, presenter and model. A load takes no arguments, and
 * success reaches the view as a signal without data, after which the view reads the rows from
 * getItemList. Failures reach the view only as toast text.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;

import java.util.List;

/**
 * MVP contract for the supplier audit list.
 */
public class SupplierAuditContract {
    interface View extends BaseView {
        void getItemListSuccess();

        void showToast(String msg);
    }

    interface Model extends BaseModel {
        List<SupplierItemBean> getItemList();

        void getItemListByServer(MVPApiListener<List<SupplierItemBean>> listener);
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        abstract List<SupplierItemBean> getItemList();

        abstract void getItemListByServer();

        @Override
        public void onStart() {
        }
    }
}
