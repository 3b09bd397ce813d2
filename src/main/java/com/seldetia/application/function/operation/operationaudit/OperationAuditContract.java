/*
 * Declares what the operation audit screens need from their model, for two kinds of audit: plain
 * operations and loses. Each kind has its own list, detail, verify and reject calls that report
 * through an MVPApiListener. Only one pair of list getters is declared for both kinds, and
 * Presenter only binds the Model and View types.
 */
package com.seldetia.application.function.operation.operationaudit;

import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.operationlose.OperationAuditDetailBean;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;

import java.util.List;

/**
 * Model, view and presenter contracts of the operation audit screens.
 */
public class OperationAuditContract {

    /**
     * Marker for the audit screens, which call the model through mModel.
     */
    public interface View extends BaseView {
    }

    interface Model extends BaseModel {
        List<OperationAuditListBean> getInVerifyList();

        List<OperationAuditDetailBean> getInVerifyDetailList();

        void getOprationAuditList(MVPApiListener<List<OperationAuditListBean>> apiListener);

        void getOprationLoseAuditList(MVPApiListener<List<OperationAuditListBean>> apiListener);

        /**
         * Id is the id of the bill being audited; the matching detail list comes back through the
         * listener.
         */
        void getOperationDetailListFromServer(int Id, MVPApiListener<List<OperationAuditDetailBean>> apiListener);

        void getOperationLoseDetailListFromServer(int Id, MVPApiListener<List<OperationAuditDetailBean>> apiListener);

        void getOperationLoseListFromServer(int Id, MVPApiListener<List<OperationAuditDetailBean>> apiListener);

        /**
         * Verify and reject come as a pair for each kind, taking the bill id and an opinion
         * string.
         */
        void auditLoseVerifyItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);

        void auditLoseRejectItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);

        void auditVerifyItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);

        void auditRejectItem(int Id, String opinion, MVPApiListener<BaseSuccessResult> apiListener);
    }

    /**
     * onStart does nothing: the screens start their own loading.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {
        @Override
        public void onStart() {
        }
    }
}
