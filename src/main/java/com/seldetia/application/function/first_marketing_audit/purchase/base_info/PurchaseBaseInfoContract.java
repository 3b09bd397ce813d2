/*
 * Defines how the purchaser detail screen, presenter and model work together. The presenter passes
 * the purchaser id and page type to the model. The view learns of results through signals that
 * carry no data and reads certificates back through the presenter's getCertList.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;

import java.util.List;

/**
 * MVP contract for the purchaser detail. A pageType of 2 selects the approval endpoints; any other
 * value selects the audit endpoints.
 */
public class PurchaseBaseInfoContract {
    interface Model extends BaseModel {
        void getCertListByServer(long purchaseId, int pageType, MVPApiListener<List<CertBean>> listener);

        List<CertBean> getCertList();

        /**
         * Sends the decision with an optional remark; unlike getCertListByServer, it takes no page
         * type.
         */
        void approval(long purchaseId, boolean approveResult, String remark, MVPApiListener<BaseSuccessResult> listener);
    }

    interface View extends BaseView {
        void getCertListSuccess();

        void showToast(String msg);

        /**
         * Called only after a successful approval, once the success message has been toasted.
         */
        void approvalSuccess();
    }

    abstract static class Presenter extends BasePresenter<Model, View> {
        abstract List<CertBean> getCertList();

        abstract void getCertListByServer(long purchaseId, int pageType);

        abstract void approval(long purchaseId, boolean approveResult, String remark);

        @Override
        public void onStart() {
        }
    }
}
