/*
 * Declares the three roles of the consignment audit screen: the view the presenter calls back, the
 * presenter the view calls, and the model that fetches and keeps the item list. Loaded items are
 * read by the presenter and the view through getAuditItemList, not from the load callback. Audit
 * decisions report back through the same view, with showToast for failures.
 */
package com.seldetia.application.function.consignment.audit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;

import java.util.List;

public class ConsignmentContract {
    abstract static class Presenter extends BasePresenter<ConsignmentContract.Model, ConsignmentContract.View>{

        @Override
        public void onStart(){}

        abstract void getAuditList();

        abstract List<ConsignmentAuditItem> getAuditItemList();

        /**
         * isAgree selects the endpoint that is later passed to the model as its url argument.
         */
        abstract void audit(boolean isAgree, int id, String opinion, boolean signature);
    }

    interface Model extends BaseModel {
        void getAuditList(MVPApiListener<List<ConsignmentAuditItem>> apiListener);

        List<ConsignmentAuditItem> getAuditItemList();

        void audit(String url, int id, String opinion, boolean signature, MVPApiListener<BaseSuccessResult> apiListener);
    }

    interface View extends BaseView {
        void showToast(String content);

        void getAuditListSuccess();

        void auditFinish();
    }
}
