/*
 * MVP contract for the purchaser list whose rows the server returns by page type. The presenter
 * asks the model to load. On success the view's getItemListSuccess receives no data, so the view
 * reads the rows back through the presenter's getItemList. Failures reach the view only as
 * showToast text.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;

import java.util.List;

/**
 * MVP contract for the purchaser audit (page type 1) and approval (page type 2) list.
 */
public class PurchaseAuditAndApprovalContract {
    interface Model extends BaseModel {
        List<PurchaseItemBean> getItemList();

        void getItemListByServer(int pageType, MVPApiListener<List<PurchaseItemBean>> listener);
    }

    interface View extends BaseView {
        void showToast(String msg);

        void getItemListSuccess();
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }

        abstract List<PurchaseItemBean> getItemList();

        abstract void getItemListByServer(int pageType);
    }
}
