/*
 * Stands between the view and the model of the temp sales verification screens. The getters return
 * whatever the model holds, and the presenter keeps no copies. Each request method gives the model
 * a listener built by listener or listListener, wrapping a view method reference. That reference
 * takes no argument, so the server result is not handed to the view through it.
 * setAllUsedTempStoreChecked is the one method that changes model data itself: it marks the used
 * stock in place and then redraws through the search callback.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;

import java.util.List;

/**
 * Hands each request to the model and answers the view with the matching ...Success callback, or
 * showToast with the server's message. List loads also report 0 (rows), 1 (empty) or 2 (failed).
 */
public class VerificationPresenter extends VerificationContract.Presenter {

    /**
     * The listener of one request: run success on success, toast the message on failure.
     */
    private <T> MVPApiListener<T> listener(Runnable success) {
        // The result is dropped here, because the Runnable takes no argument. Any data the view
        // shows must come back through the presenter's getters.
        return new MVPApiListener<T>() {
            @Override
            public void onSuccess(T result) {
                success.run();
            }

            @Override
            public void onFail(ErrorResult error) {
                // A failed plain request only shows a toast; it sets no load status.
                mView.showToast(error.getErrorMsg());
            }
        };
    }

    /**
     * The listener of a list load: also sets the load status.
     */
    private <T> MVPApiListener<List<T>> listListener(Runnable success) {
        return new MVPApiListener<List<T>>() {
            @Override
            public void onSuccess(List<T> result) {
                // The status is set before the view callback runs, so the callback already sees
                // it. For example, an empty result sets 1 and still runs success.
                mView.setLoadStatus(result.isEmpty() ? 1 : 0);
                success.run();
            }

            @Override
            public void onFail(ErrorResult error) {
                // On failure the success callback never runs, so the view keeps its last rows and
                // only the status and a toast change.
                mView.setLoadStatus(2);
                mView.showToast(error.getErrorMsg());
            }
        };
    }

    @Override
    void createSalesApplyItem() {
        // A bound reference such as mView::createSalesApplyItemSuccess captures mView when the
        // request is made. The view must therefore be attached before any request method is
        // called.
        mModel.createSalesApplyItem(listener(mView::createSalesApplyItemSuccess));
    }

    @Override
    void createSalesApplyDetail() {
        mModel.createSalesApplyDetail(listener(mView::createSalesApplyDetailSuccess));
    }

    @Override
    List<BaseBean> getCompanyList() {
        // This getter and the ones below pass straight through to the model, with no copy and no
        // request.
        return mModel.getCompanyList();
    }

    @Override
    List<BaseBean> getHospitalList() {
        return mModel.getHospitalList();
    }

    @Override
    List<BaseBean> getHospitalPersonList() {
        return mModel.getHospitalPersonList();
    }

    @Override
    List<BaseBean> getSalesTypeList() {
        return mModel.getSalesTypeList();
    }

    @Override
    List<BaseBean> getSalesPropList() {
        return mModel.getSalesPropList();
    }

    @Override
    List<BaseBean> getServiceList() {
        return mModel.getServiceList();
    }

    @Override
    List<CommonApi.ServiceUser> getServiceStaffList() {
        return mModel.getServiceStaffList();
    }

    @Override
    List<BaseBean> getStaffPlusList() {
        return mModel.getStaffPlusList();
    }

    @Override
    List<TempSalesDetail> getTempSalesDetailList() {
        return mModel.getTempSalesDetailList();
    }

    @Override
    void initTempSales(TempSales tempSales) {
        // Hands the bill to the model. getTempSales later returns whatever the model keeps from
        // it.
        mModel.initTempSales(tempSales);
    }

    @Override
    TempSales getTempSales() {
        return mModel.getTempSales();
    }

    @Override
    void delectTempSales(int id) {
        // Names are kept as spelled, here and in the next method. The id is passed to the model
        // unchanged.
        mModel.delectTempSales(id, listener(mView::delectTempSalesSuccess));
    }

    @Override
    void delectTempSalesDetail(int id) {
        mModel.delectTempSalesDetail(id, listener(mView::delectTempSalesDetailSuccess));
    }

    @Override
    void editTempSalesApply() {
        mModel.editTempSalesApply(listener(mView::editTempSalesApplySuccess));
    }

    @Override
    void getListServiceStaffPlus(int serviceId) {
        mModel.getListServiceStaffPlus(serviceId, listener(mView::getListServiceStaffPlusSuccess));
    }

    @Override
    void getListStaffPlus(int companyId, int hospitalId) {
        mModel.getListStaffPlus(companyId, hospitalId, listener(mView::getListStaffPlusSuccess));
    }

    @Override
    void getListCompanyOnly() {
        mModel.getListCompanyOnly(listener(mView::getListCompanyOnlySuccess));
    }

    @Override
    void getListHospitalOnly(int companyId, int serviceId) {
        mModel.getListHospitalOnly(companyId, serviceId, listener(mView::getListHospitalOnlySuccess));
    }

    @Override
    void getListHospitalPersonOnly(int hospitalId) {
        mModel.getListHospitalPersonOnly(hospitalId, listener(mView::getListHospitalPersonOnlySuccess));
    }

    @Override
    void getListSalesType() {
        mModel.getListSalesType(listener(mView::getListSalesTypeSuccess));
    }

    @Override
    void getListSalesPropPlus() {
        mModel.getListSalesPropPlus(listener(mView::getListSalesPropPlusSuccess));
    }

    @Override
    void getListServiceOnly(int companyId) {
        mModel.getListServiceOnly(companyId, listener(mView::getListServiceOnlySuccess));
    }

    @Override
    List<TempSales> getTempSalesList() {
        return mModel.getTempSalesList();
    }

    @Override
    void getTempSalesApplyDetailListFromServer(int userType, int tempSalesId) {
        // This load goes through listListener, so the view's load status follows its result.
        mModel.getTempSalesApplyDetailListFromServer(userType, tempSalesId,
                listListener(mView::getTempSalesApplyDetailListFromServerSuccess));
    }

    @Override
    void getTempSalesOrderListFromServer(int id, String state) {
        mModel.getTempSalesOrderListFromServer(id, state, listListener(mView::getTempSalesOrderListFromServerSuccess));
    }

    @Override
    List<Order> getTempSalesOrderList() {
        return mModel.getTempSalesOrderList();
    }

    @Override
    CreateSalesApplyItemPara getCreateSalesApplyItemParameter() {
        return mModel.getCreateSalesApplyItemPara();
    }

    @Override
    void getTempSalesApplyListFromServer() {
        // The list request always asks for ShowTempSalesListFragment.APPLY; there is no other
        // state to choose from here.
        mModel.getTempSalesApplyListFromServer(ShowTempSalesListFragment.APPLY,
                listListener(mView::getTempSalesApplyListFromServerSuccess));
    }

    @Override
    void completeTempSales(int id, int completeType) {
        // completeType is passed to the model as given; its values are not checked here.
        mModel.completeTempSales(id, completeType, listener(mView::completeTempSalesSuccess));
    }

    @Override
    void executeTempSales(int id) {
        mModel.executeTempSales(id, listener(mView::executeTempSalesSuccess));
    }

    @Override
    void searchUsedTempStoreListFromServer(String usedDateE) {
        // The date string is passed on unparsed. A list load, so the load status is set as well.
        mModel.searchUsedTempStoreListFromServer(usedDateE, listListener(mView::searchUsedTempStoreListFromServerSuccess));
    }

    @Override
    List<UsedTempStore> getTempStoreUsedList() {
        return mModel.getTempStoreUsedList();
    }

    @Override
    void setAllUsedTempStoreChecked() {
        // Flags every used stock row in the model's own list; no copy is made.
        for (UsedTempStore usedTempStore : mModel.getTempStoreUsedList()) {
            usedTempStore.isChecked = true;
        }
        // Reuses the search success callback so the view redraws the now all-checked rows. No
        // request is made and the load status is left as it was.
        mView.searchUsedTempStoreListFromServerSuccess();
    }
}
