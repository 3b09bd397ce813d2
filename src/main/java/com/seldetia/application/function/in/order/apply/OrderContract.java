/*
 * Declares the model, the view and the abstract presenter that the order-apply screens share. Most
 * list getters in the model have a matching FromServer method that delivers the list to an
 * MVPApiListener. Several fetches take company, service, producer or hospital ids as parameters.
 * The bill actions (create, commit, revoke, delete) report a BaseSuccessResult the same way. The
 * view adds only a toast, and the presenter adds only an empty onStart.
 */
package com.seldetia.application.function.in.order.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.ProductNo;

import java.util.List;

/**
 * Model, view and presenter contracts of the order-apply screens.
 */
public class OrderContract {

    /**
     * The getters return what the model holds. Each FromServer method and each bill action does
     * not return its result; it delivers it to the listener passed in.
     */
    public interface Model extends BaseModel {
        OrderApply getOrderApplyParameter();

        List<OrderApply> getOrderApplyList();

        void getOrderApplyListFromServer(MVPApiListener<List<OrderApply>> mvpApiListener);

        List<BaseBean> getOrderTypeList();

        void getOrderTypeListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getCompanyList();

        void getCompanyListFromServer(MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getStaffList();

        List<BaseBean> getServiceList();

        void getServiceListFromServer(int companyId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<CommonApi.ServiceUser> getServiceUserList();

        void getServiceUserListFromServer(int companyId, MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener);

        List<BaseBean> getProducerList();

        void getProducerListFromServer(int companyId, int serviceId, MVPApiListener<List<BaseBean>> mvpApiListener);

        List<BaseBean> getAgentList();

        /**
         * createOrderApply, like createOrderApplyDetail and commitOrderApply, takes only a
         * listener. Whatever bill or line it sends is not passed in through this call.
         */
        void createOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener);

        List<OrderApplyDetail> getOrderApplyDetailList();

        void getOrderApplyDetailListFromServer(int orderApplyId, MVPApiListener<List<OrderApplyDetail>> mvpApiListener);

        List<BaseBean> getProductNameList();

        void getProductNameListFromServer(int companyId, int serviceId, int producerId, int hospitalId,
                                          MVPApiListener<List<BaseBean>> mvpApiListener);

        List<ProductNo> getProductNoList();

        /**
         * initOrderApply takes an OrderApply, and getOrderApply returns one. By their signatures
         * they form a setter and getter pair on the model.
         */
        void initOrderApply(OrderApply orderApply);

        OrderApply getOrderApply();

        /**
         * The delete and revoke calls identify their target only by its int id.
         */
        void delOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void delOrderApplyDetail(int orderApplyDetailId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void revokeOrderApply(int orderApplyId, MVPApiListener<BaseSuccessResult> mvpApiListener);

        void createOrderApplyDetail(MVPApiListener<BaseSuccessResult> mvpApiListener);

        void commitOrderApply(MVPApiListener<BaseSuccessResult> mvpApiListener);
    }

    /**
     * The view adds only showToast to BaseView, because results come back through the listeners
     * given to the model.
     */
    public interface View extends BaseView {
        void showToast(String toast);
    }

    public static abstract class Presenter extends BasePresenter<Model, View> {
        /**
         * Nothing is loaded when the presenter starts. The order-apply list fragment calls mModel
         * directly instead.
         */
        @Override
        public void onStart() {
        }
    }
}
