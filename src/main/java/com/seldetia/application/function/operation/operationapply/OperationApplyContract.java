/*
 * Declares what the operation apply screens need from their model. The Model holds state the
 * screens share through it: the create and detail parameters, the loaded lists and the current
 * OperationApply, each list filled by a matching FromServer call that reports through an
 * MVPApiListener. Presenter only binds the Model and View types for BasePresenter.
 */
package com.seldetia.application.function.operation.operationapply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplate;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.ProductNo;
import com.seldetia.application.bean.parameters.CreateOperationApplyDetailParameter;
import com.seldetia.application.bean.parameters.CreateOperationApplyParameter;

import java.util.List;

/**
 * Model, view and presenter contracts of the operation apply screens.
 */
public class OperationApplyContract {

    /**
     * Marker for the operation apply screens, which call the model through mModel.
     */
    public interface View extends BaseView {
    }

    /**
     * The create screen shows the getter's list and ignores the list delivered to the listener, so
     * it relies on each FromServer call refilling the getter's list before its listener runs.
     */
    interface Model extends BaseModel {
        /**
         * A single object that the create screen fills field by field as its spinners change, then
         * sends through createOperationApply.
         */
        CreateOperationApplyParameter getCreateOperationApplyParameter();

        CreateOperationApplyDetailParameter getCreateOperationApplyDetailParameter();

        List<OperationApply> getOperationApplyList();

        List<OperationAtStageTemplateDetail> getOperationApplyDetailList();

        /**
         * Sets the apply that the detail calls work on; the detail screen calls it before its
         * first load.
         */
        void initOperationApply(OperationApply operationApply);

        void getOperationApplyListFromServer(MVPApiListener<List<OperationApply>> mvpApiListener);

        /**
         * Takes no id, so it works on the apply set by initOperationApply.
         */
        void getOperationApplyDetailListFromServer(MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener);

        void getOperationAddDetail(int operationOutItemId, MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener);

        void getOperationAddDetailList(MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener);

        void delOperationApply(int operationApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delOperationApplyDetail(int operationApplyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * Takes no arguments and sends whatever getCreateOperationApplyParameter holds, so its
         * fields must be filled first.
         */
        void createOperationApply(MVPApiListener<BaseSuccessResult> mvpApiListener);

        /**
         * Takes no arguments and sends the state of getCreateOperationApplyDetailParameter.
         */
        void createOperationApplyDeatil(MVPApiListener<BaseSuccessResult> mvpApiListener);

        void commitOperationApply(int operationApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void revokeOperationApply(int operationApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        List<BaseBean> getCompanyList();

        List<BaseBean> getServiceList();

        List<CommonApi.ServiceUser> getServiceUserList();

        /**
         * The create screen shows a template's products from this list, and the detail screen
         * refuses to commit while it is empty.
         */
        List<OperationAtStageTemplateDetail> getTemplateDetailList();

        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        /**
         * Services depend on a company id and users on a service id; the create screen calls them
         * in that chain.
         */
        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener);

        void getServiceUserListFromServer(int serviceId, MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener);

        void updateOperationApplyDetail(int operationApplyDetailId, MVPApiListener<BaseSuccessResult> listener);

        void getTemplateDetailListFromServer(int templateId, MVPApiListener<List<OperationAtStageTemplateDetail>> mvpApiListener);

        List<OperationAtStageTemplate> getTemplateList();

        void getTempListFromServer(MVPApiListener<List<OperationAtStageTemplate>> mvpApiListener);

        OperationApply getOperationApply();

        List<BaseBean> getProducerNameList();

        List<BaseBean> getProductNameList();

        void getProducerNameFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        /**
         * Lookups narrow step by step: product names by producer, and product numbers by producer,
         * product name and a search key.
         */
        void getProductNameFromServer(int producerId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<ProductNo> getProductNoList();

        void getProductNoFromServer(int producerId, int productNameId, String key, MVPApiListener<List<ProductNo>> mvpApiListener);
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
