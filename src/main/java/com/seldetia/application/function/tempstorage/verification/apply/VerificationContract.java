/*
 * Declares the contract between view, model and presenter for the temporary-storage verification
 * screens. The model issues the server requests, each reporting to an MVPApiListener, and keeps
 * the loaded lists and the current bill for its getters to return. The presenter has a matching
 * method without the listener for most requests, plus getters over the same kinds of data. The
 * view gets one success callback per request, together with load status and toast messages. The
 * bill list fragment and the order list activity both implement View, and each leaves empty the
 * callbacks it does not use.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.base.mvp.BaseView;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;

import java.util.List;

public class VerificationContract {
    /**
     * Success callbacks carry no data. Both screens read the new state back through the presenter
     * getters getTempSalesList and getTempSalesOrderList.
     */
    interface View extends BaseView {
        void createSalesApplyItemSuccess();

        void createSalesApplyDetailSuccess();

        void getListStaffPlusSuccess();

        void getListServiceStaffPlusSuccess();

        void getListCompanyOnlySuccess();

        void getListHospitalOnlySuccess();

        void getListHospitalPersonOnlySuccess();

        void getListSalesTypeSuccess();

        void getListSalesPropPlusSuccess();

        void getListServiceOnlySuccess();

        void delectTempSalesSuccess();

        void delectTempSalesDetailSuccess();

        void editTempSalesApplySuccess();

        void submitTempSalesApplySuccess();

        void getTempSalesApplyListFromServerSuccess();

        void getTempSalesApplyDetailListFromServerSuccess();

        void getTempSalesOrderListFromServerSuccess();

        void completeTempSalesSuccess();

        void executeTempSalesSuccess();

        void searchUsedTempStoreListFromServerSuccess();

        /**
         * The bill list fragment passes this code to its load layout, and the order list activity
         * ignores it.
         */
        void setLoadStatus(int code);

        /**
         * The order list activity also closes its progress dialog here.
         */
        void showToast(String message);
    }

    /**
     * Request methods return nothing and report through their listener. The getters without a
     * listener return data the model holds.
     */
    interface Model extends BaseModel {

        void createSalesApplyItem(MVPApiListener<BaseSuccessResult> listener);

        /**
         * Holds the parameters for createSalesApplyItem, which itself takes only a listener.
         */
        CreateSalesApplyItemPara getCreateSalesApplyItemPara();

        void createSalesApplyDetail(MVPApiListener<BaseSuccessResult> listener);

        List<CommonApi.ServiceUser> getServiceStaffList();

        List<BaseBean> getStaffPlusList();

        List<BaseBean> getCompanyList();

        List<BaseBean> getHospitalList();

        List<BaseBean> getHospitalPersonList();

        List<BaseBean> getSalesTypeList();

        List<BaseBean> getSalesPropList();

        List<BaseBean> getServiceList();

        List<TempSalesDetail> getTempSalesDetailList();

        /**
         * Stores the bill that getTempSales later returns. The order list activity stores the bill
         * from its intent this way through the presenter, then reads WfStatus and Id back from it.
         */
        void initTempSales(TempSales tempSales);

        /**
         * Takes the bill Id. The list fragment sends it through the presenter after the user
         * confirms.
         */
        void delectTempSales(int id, MVPApiListener<BaseSuccessResult> listener);

        void delectTempSalesDetail(int id, MVPApiListener<BaseSuccessResult> listener);

        void editTempSalesApply(MVPApiListener<BaseSuccessResult> listener);

        void getListStaffPlus(int companyId, int hospitalId, MVPApiListener<List<BaseBean>> listener);

        void getListServiceStaffPlus(int serviceId, MVPApiListener<List<CommonApi.ServiceUser>> listener);

        void getListCompanyOnly(MVPApiListener<List<BaseBean>> listener);

        void getListHospitalOnly(int companyId, int serviceId, MVPApiListener<List<BaseBean>> listener);

        void getListHospitalPersonOnly(int hospitalId, MVPApiListener<List<BaseBean>> listener);

        void getListSalesType(MVPApiListener<List<BaseBean>> listener);

        void getListSalesPropPlus(MVPApiListener<List<BaseBean>> listener);

        void getListServiceOnly(int companyId, MVPApiListener<List<BaseBean>> listener);

        /**
         * The list behind both panes of the bill list fragment.
         */
        List<TempSales> getTempSalesList();

        TempSales getTempSales();

        /**
         * The bill list fragment calls this directly, passing its APPLY/EXECUTE mode as type.
         */
        void getTempSalesApplyListFromServer(int type, MVPApiListener<List<TempSales>> listener);

        void getTempSalesApplyDetailListFromServer(int userType, int tempSalesId, MVPApiListener<List<TempSalesDetail>> listener);

        /**
         * The order list activity passes -1 as id. It passes "WFSTATUS_EXECUTE" or null as
         * state, depending on the bill status.
         */
        void getTempSalesOrderListFromServer(int id, String state, MVPApiListener<List<Order>> listener);

        /**
         * The list behind both panes of the order list activity.
         */
        List<Order> getTempSalesOrderList();

        /**
         * The order list activity passes COMPLETETYPE_AGREE as completeType.
         */
        void completeTempSales(int id, int completeType, MVPApiListener<BaseSuccessResult> listener);

        /**
         * The order list activity calls this through the presenter, with the current bill's Id,
         * from its right button.
         */
        void executeTempSales(int id, MVPApiListener<BaseSuccessResult> listener);

        void searchUsedTempStoreListFromServer(String usedDateE, MVPApiListener<List<UsedTempStore>> listener);

        List<UsedTempStore> getTempStoreUsedList();
    }

    /**
     * Request methods here take no listener, unlike their Model counterparts, and the getters
     * mirror the Model's getters.
     */
    abstract static class Presenter extends BasePresenter<Model, View> {

        abstract void createSalesApplyItem();

        abstract void createSalesApplyDetail();

        abstract List<BaseBean> getCompanyList();

        abstract List<BaseBean> getHospitalList();

        abstract List<BaseBean> getHospitalPersonList();

        abstract List<BaseBean> getSalesTypeList();

        abstract List<BaseBean> getSalesPropList();

        abstract List<BaseBean> getServiceList();

        abstract List<CommonApi.ServiceUser> getServiceStaffList();

        abstract List<BaseBean> getStaffPlusList();

        abstract List<TempSalesDetail> getTempSalesDetailList();

        abstract void initTempSales(TempSales tempSales);

        abstract TempSales getTempSales();

        abstract void delectTempSales(int id);

        abstract void delectTempSalesDetail(int id);

        abstract void editTempSalesApply();

        abstract void getListServiceStaffPlus(int serviceId);

        abstract void getListStaffPlus(int companyId, int hospitalId);

        abstract void getListCompanyOnly();

        abstract void getListHospitalOnly(int companyId, int serviceId);

        abstract void getListHospitalPersonOnly(int hospitalId);

        abstract void getListSalesType();

        abstract void getListSalesPropPlus();

        abstract void getListServiceOnly(int companyId);

        abstract List<TempSales> getTempSalesList();

        abstract void getTempSalesApplyDetailListFromServer(int userType, int tempSalesId);

        /**
         * The order list activity passes -1 as id.
         */
        abstract void getTempSalesOrderListFromServer(int id, String state);

        abstract List<Order> getTempSalesOrderList();

        abstract CreateSalesApplyItemPara getCreateSalesApplyItemParameter();

        /**
         * Takes no mode, unlike the Model method of the same name. The list fragment loads through
         * the Model call with its mode instead.
         */
        abstract void getTempSalesApplyListFromServer();

        abstract void completeTempSales(int id, int completeType);

        abstract void executeTempSales(int id);

        abstract void searchUsedTempStoreListFromServer(String usedDateE);

        abstract List<UsedTempStore> getTempStoreUsedList();

        abstract void setAllUsedTempStoreChecked();

        /**
         * Starting the presenter loads nothing. Each screen starts its own load in afterBind or
         * afterMVPBind.
         */
        @Override
        public void onStart() {
        }
    }
}
