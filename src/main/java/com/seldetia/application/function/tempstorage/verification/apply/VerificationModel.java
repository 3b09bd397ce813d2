/*
 * Holds the state and server calls behind a temporary-sales verification screen: one current
 * TempSales, a create-request parameter object, cached lookup lists (companies, staff, services,
 * service users, hospitals, hospital persons, sales props and types), and result lists for temp
 * sales, their details, usable temp stores and orders. Every getter creates its object or list on
 * first use, so callers never receive null and can keep the returned reference. Each fetch method
 * calls Api or CommonApi and, on success, clears the matching cached list, refills that same list
 * object and passes the result on to the caller's listener. The temp-store search, out-detail
 * creation, edit and order-list calls read the current TempSales, so initTempSales should run
 * first; otherwise a freshly created, empty TempSales supplies their values.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.CommonMVPApiListener;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.bean.parameters.CreateSalesApplyItemPara;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VerificationModel implements VerificationContract.Model{

    /**
     * Values for completeType in completeTempSales, which sends the number unchanged as the
     * WfStatus parameter.
     */
    public static final int COMPLETETYPE_CONFUSE = 0;
    public static final int COMPLETETYPE_AGREE = 1;

    /**
     * The record being worked on; null until initTempSales or getTempSales sets it, and read by
     * several requests below.
     */
    private TempSales tempSales;
    /**
     * Filled in by callers through its getter and serialized whole to JSON by
     * createSalesApplyItem.
     */
    private CreateSalesApplyItemPara createSalesApplyItemPara;

    /**
     * Lookup caches; each successful fetch clears and refills the same list object, so anyone
     * holding the reference sees the new contents without re-fetching it.
     */
    private List<BaseBean> companyList;
    private List<BaseBean> staffPlusList;
    private List<BaseBean> serviceList;
    private List<CommonApi.ServiceUser> serviceStaffList;
    private List<BaseBean> hospitalList;
    private List<BaseBean> hospitalPersonList;
    private List<BaseBean> salesPropList;
    private List<BaseBean> salesTypeList;

    /**
     * The temp-sales, detail and used-store lists are CopyOnWriteArrayList because the delete
     * callbacks remove entries while iterating them with for-each; a copy-on-write iterator walks
     * a snapshot, so remove inside the loop does not throw ConcurrentModificationException.
     * orderList is a plain ArrayList and is only cleared and refilled.
     */
    private List<TempSales> tempSalesList;
    private List<TempSalesDetail> tempSalesDetailList;
    private List<UsedTempStore> usedTempStoreList;
    private List<Order> orderList;


    @Override
    public void initTempSales(TempSales tempSales) {
        // Accepts null; a later getTempSales then creates a new empty TempSales.
        this.tempSales = tempSales;
    }

    @Override
    public TempSales getTempSales() {
        // Returns the same instance on every call, so field changes made by callers are what the
        // requests below send.
        if(tempSales == null){
            tempSales = new TempSales();
        }
        return tempSales;
    }

    @Override
    public CreateSalesApplyItemPara getCreateSalesApplyItemPara() {
        // Created once and reused, so values set between calls accumulate until
        // createSalesApplyItem posts them.
        if(createSalesApplyItemPara == null)
            createSalesApplyItemPara = new CreateSalesApplyItemPara();
        return createSalesApplyItemPara;
    }

    @Override
    public List<BaseBean> getCompanyList() {
        if(companyList == null){
            companyList = new ArrayList<>();
        }
        return companyList;
    }

    @Override
    public List<BaseBean> getStaffPlusList() {
        if(staffPlusList == null){
            staffPlusList = new ArrayList<>();
        }
        return staffPlusList;
    }

    @Override
    public List<BaseBean> getServiceList() {
        if(serviceList == null){
            serviceList = new ArrayList<>();
        }
        return serviceList;
    }

    @Override
    public List<CommonApi.ServiceUser> getServiceStaffList() {
        if(serviceStaffList == null){
            serviceStaffList = new ArrayList<>();
        }
        return serviceStaffList;
    }

    @Override
    public List<BaseBean> getHospitalList() {
        if(hospitalList == null){
            hospitalList = new ArrayList<>();
        }
        return hospitalList;
    }

    @Override
    public List<BaseBean> getHospitalPersonList() {
        if(hospitalPersonList == null){
            hospitalPersonList = new ArrayList<>();
        }
        return hospitalPersonList;
    }

    @Override
    public List<BaseBean> getSalesPropList() {
        if(salesPropList == null){
            salesPropList = new ArrayList<>();
        }
        return salesPropList;
    }

    @Override
    public List<BaseBean> getSalesTypeList() {
        if(salesTypeList == null){
            salesTypeList = new ArrayList<>();
        }
        return salesTypeList;
    }

    @Override
    public List<TempSales> getTempSalesList() {
        // Created lazily as copy-on-write so delectTempSales can remove from it during iteration.
        if(tempSalesList == null){
            tempSalesList = new CopyOnWriteArrayList<>();
        }
        return tempSalesList;
    }

    @Override
    public List<TempSalesDetail> getTempSalesDetailList() {
        if(tempSalesDetailList == null){
            tempSalesDetailList = new CopyOnWriteArrayList<>();
        }
        return tempSalesDetailList;
    }

    @Override
    public List<UsedTempStore> getTempStoreUsedList() {
        if(usedTempStoreList == null){
            usedTempStoreList = new CopyOnWriteArrayList<>();
        }
        return usedTempStoreList;
    }

    @Override
    public List<Order> getTempSalesOrderList() {
        if(orderList == null){
            orderList = new ArrayList<>();
        }
        return orderList;
    }

    @Override
    public void getListCompanyOnly(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // clear then addAll keeps the cached list's identity; the caller's listener receives the
        // server's own result list, not the cache.
        CommonApi.getCommonCompanyList(new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getCompanyList().clear();
                getCompanyList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getListStaffPlus(int companyId, int hospitalId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Staff are requested for a company and hospital pair; the cache holds only the most
        // recent pair's result.
        CommonApi.getStaffList(companyId, hospitalId, new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getStaffPlusList().clear();
                getStaffPlusList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getListServiceOnly(int companyId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        CommonApi.getCommonServiceList(companyId, new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getServiceList().clear();
                getServiceList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getListServiceStaffPlus(int serviceId, final MVPApiListener<List<CommonApi.ServiceUser>> mvpApiListener) {
        // Users of one service; a new serviceId replaces the previous service's users in the
        // cache.
        CommonApi.getCommonServiceUserList(serviceId, new CommonMVPApiListener<List<CommonApi.ServiceUser>>(mvpApiListener) {
            @Override
            public void onSuccess(List<CommonApi.ServiceUser> result) {
                getServiceStaffList().clear();
                getServiceStaffList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getListHospitalOnly(int companyId, int serviceId,final MVPApiListener<List<BaseBean>> mvpApiListener) {
        CommonApi.getCommonHosptialList(companyId, serviceId, new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getHospitalList().clear();
                getHospitalList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getListHospitalPersonOnly(int hospitalId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
        CommonApi.getCommonHosptialPersonList(hospitalId, new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getHospitalPersonList().clear();
                getHospitalPersonList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        });
    }

    @Override
    public void getListSalesPropPlus(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // Api.getDataList yields the list directly, unlike getListSalesType, whose endpoint
        // answers with a container that must be unwrapped through getRows.
        Api.getDataList("api/v2/CommApiForApp/ListSalesPropPlus", new CommonMVPApiListener<List<BaseBean>>(mvpApiListener) {
            @Override
            public void onSuccess(List<BaseBean> result) {
                getSalesPropList().clear();
                getSalesPropList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        }, BaseBean.class);
    }

    @Override
    public void getListSalesType(final MVPApiListener<List<BaseBean>> mvpApiListener) {
        // The response is parsed as a BaseBeanContainer; both the cache and the caller receive its
        // rows.
        Api.get("api/v2/SClientSell/ClientTempSalesApi/ListSalesType", new CommonMVPApiListener<BaseBean.BaseBeanContainer>(mvpApiListener) {
            @Override
            public void onSuccess(BaseBean.BaseBeanContainer result) {
                getSalesTypeList().clear();
                getSalesTypeList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, BaseBean.BaseBeanContainer.class);
    }

    @Override
    public void createSalesApplyItem(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Calling the getter guarantees a non-null object, so with nothing filled in an empty
        // parameter object is serialized and posted. The result goes straight to the caller and no
        // cached list changes.
        createSalesApplyItemPara = getCreateSalesApplyItemPara();
        Api.postJsonStr("api/v2/SClientSell/ClientTempSalesApi/Create", JSON.toJSONString(createSalesApplyItemPara), mvpApiListener, BaseSuccessResult.class);
    }


    @Override
    public void getTempSalesApplyListFromServer(int type, final MVPApiListener<List<TempSales>> mvpApiListener) {
        // Always page 1 with CommonConstant.MODULE_LIST_ROWS rows, so only the first page is
        // fetched and it replaces the whole cached list.
        Parameter parameter = new Parameter();
        parameter.addParams("page", 1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        String url = null;
        // Only APPLY and EXECUTE choose an endpoint. Any other type leaves url null when it reaches
        // Api.getDataList.
        if(type == ShowTempSalesListFragment.APPLY){
            url = "api/v2/SClientSell/ClientTempSalesApi/List";
        }else if(type == ShowTempSalesListFragment.EXECUTE){
            url = "api/v2/SClientSell/ClientTempSalesAuditApi/List";
        }

        // A plain MVPApiListener with an explicit onFail that hands the error to the caller
        // unchanged.
        Api.getDataList(url, parameter, new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> result) {
                getTempSalesList().clear();
                getTempSalesList().addAll(result);
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        }, TempSales.class);
    }


    @Override
    public void getTempSalesApplyDetailListFromServer(int userType, int tempSalesId, final MVPApiListener<List<TempSalesDetail>> mvpApiListener) {
        Parameter parameter = new Parameter();
        // The same id goes out twice, as OperationItemId in string form and as Id in int form.
        parameter.addParams("OperationItemId",""+tempSalesId).addParams("Id", tempSalesId);
        String url = null;
        // userType 0 selects the ClientTempSalesApi out-detail list; every other value selects the
        // audit API's detail list.
        if(userType == 0){
            url = "api/v2/SClientSell/ClientTempSalesApi/ListOutDetail";
        }else{
            url = "api/v2/SClientSell/ClientTempSalesAuditApi/ListDetail";
        }
        Api.get(url, parameter, new CommonMVPApiListener<TempSalesDetail.TempSalesDetailContainer>(mvpApiListener) {
            @Override
            public void onSuccess(TempSalesDetail.TempSalesDetailContainer result) {
                // Thousands separators are stripped from Price and UnitPrice before caching, for
                // example "1,234.50" becomes "1234.50"; null prices stay null.
                for(TempSalesDetail tempSalesDetail:result.getRows()){
                    if(tempSalesDetail.Price != null)
                        tempSalesDetail.Price = tempSalesDetail.Price.replace(",","");
                    if(tempSalesDetail.UnitPrice != null)
                        tempSalesDetail.UnitPrice = tempSalesDetail.UnitPrice.replace(",","");
                }
                getTempSalesDetailList().clear();
                getTempSalesDetailList().addAll(result.getRows());
                mvpApiListener.onSuccess(result.getRows());
            }
        }, TempSalesDetail.TempSalesDetailContainer.class);
    }

    @Override
    public void searchUsedTempStoreListFromServer(String usedDateE, MVPApiListener<List<UsedTempStore>> mvpApiListener) {

        // getTempSales never returns null, so if initTempSales was not called the query is built
        // from a new TempSales with default field values.
        TempSales tempSales = getTempSales();

        Parameter parameter = new Parameter();
        // CompanyId, ServiceId, HospitalId and SalesApplyItemId are sent as strings built with ""
        // plus the field, while Id, HospitalPersonId and CheckDept are passed as they are.
        parameter.addParams("CompanyId",""+tempSales.CompanyId);
        parameter.addParams("ServiceId",""+tempSales.ServiceId);
        parameter.addParams("HospitalId",""+tempSales.HospitalId);
        parameter.addParams("SalesApplyItemId",""+tempSales.Id);
        parameter.addParams("UsedDateE",usedDateE);
        parameter.addParams("Id", tempSales.Id);
        parameter.addParams("HospitalPersonId",tempSales.HospitalPersonId);
        // The CheckDept parameter takes its value from the record's NeedOtherDepart field.
        parameter.addParams("CheckDept",tempSales.NeedOtherDepart);
        Api.getDataList("api/v2/SClientSell/ClientTempSalesApi/SearchTempStore", parameter, new CommonMVPApiListener<List<UsedTempStore>>(mvpApiListener) {
            @Override
            public void onSuccess(List<UsedTempStore> result) {
                getTempStoreUsedList().clear();
                getTempStoreUsedList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        }, UsedTempStore.class);
    }

    @Override
    public void getTempSalesOrderListFromServer(int id, String wfstatus, final MVPApiListener<List<Order>> mvpApiListener) {
        Parameter parameter = new Parameter();
        String url = null;
        // getTempSales always returns an object, so the condition below is always true and the id
        // argument is always replaced by the current TempSales Id.
        TempSales tempSales = getTempSales();

        id = tempSales != null ? tempSales.Id : id;
        // Only the exact string WFSTATUS_EXECUTE picks the non-v2 audit endpoint; null or any
        // other status uses the v2 ClientTempSalesApi detail list.
        if (wfstatus != null && wfstatus.equals("WFSTATUS_EXECUTE") == true) {
            url = "api/SClientSell/TempSalesApplyAudit/ListDetail";
        }else{
            url = "api/v2/SClientSell/ClientTempSalesApi/ListDetail";
        }

        parameter.addParams("OperationItemId", id).addParams("Id",id);
        Api.getDataList(url, parameter, new CommonMVPApiListener<List<Order>>(mvpApiListener) {
            @Override
            public void onSuccess(List<Order> result) {
                getTempSalesOrderList().clear();
                getTempSalesOrderList().addAll(result);
                mvpApiListener.onSuccess(result);
            }
        }, Order.class);
    }

    @Override
    public void createSalesApplyDetail(final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Only rows the user checked are sent, and each is cloned so the field rewrites below
        // apply to copies rather than to the cached search results. A row whose clone throws is
        // printed and skipped.
        List<UsedTempStore> list = new ArrayList<>();
        for(UsedTempStore usedTempStore:getTempStoreUsedList()){
            if(usedTempStore.isChecked){
                try {
                    list.add((UsedTempStore) usedTempStore.clone());
                }catch (CloneNotSupportedException e){
                    e.printStackTrace();
                }
            }
        }
        // With no checked rows, the listener fails with code 1 and the message shown, and no
        // request is made.
        if(list.isEmpty()){
            mvpApiListener.onFail(new ErrorResult(1,"请先选中要创建的条目!"));
            return;
        }

        TempSales tempSales = getTempSales();

        // Each copy is mapped onto the create request: its own Id becomes TempStoreId and its
        // Price becomes UnitPrice, while SalesApplyItemId, HospitalId and CompanyId come from the
        // current TempSales.
        for(UsedTempStore usedTempStore:list){
            usedTempStore.TempStoreId =  usedTempStore.Id;
            usedTempStore.UnitPrice = usedTempStore.Price;

            usedTempStore.SalesApplyItemId = tempSales.Id;
            usedTempStore.HospitalId = tempSales.HospitalId;
            usedTempStore.CompanyId = tempSales.CompanyId;
        }

        // The whole list goes in one JSON array, so the server creates every checked row in a
        // single call.
        Api.postJsonStr("api/v2/SClientSell/ClientTempSalesApi/CreateOutDetail", JSON.toJSONString(list), new CommonMVPApiListener<BaseSuccessResult>(mvpApiListener) {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                mvpApiListener.onSuccess(result);
            }
        },BaseSuccessResult.class);
    }

    @Override
    public void editTempSalesApply(MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Serializes the entire current TempSales, so every field the caller changed through
        // getTempSales is posted.
        Api.postJsonStr("api/SClientSell/ClientCTempSalesApply/Edit", JSON.toJSONString(getTempSales()), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void delectTempSales(final int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // OperationItemId and Id carry the same value.
        Api.post("api/v2/SClientSell/ClientTempSalesApi/Del", new Parameter().addParams("OperationItemId",id).addParams("Id",id), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // The cache changes only after the server confirms; every entry with a matching Id
                // is removed, not just the first.
                for(TempSales tempSales:getTempSalesList()){
                    if(tempSales.Id == id){
                        getTempSalesList().remove(tempSales);
                    }
                }
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void delectTempSalesDetail(final int id, final MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Unlike delectTempSales, only Id is sent, with no OperationItemId.
        Api.post("api/v2/SClientSell/ClientTempSalesApi/DelOutDetail", new Parameter().addParams("Id",id), new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                // Removes every cached detail whose Id matches, relying on the copy-on-write list
                // to allow removal during the loop.
                for(TempSalesDetail tempSalesDetail:getTempSalesDetailList()){
                    if(tempSalesDetail.Id == id){
                        getTempSalesDetailList().remove(tempSalesDetail);
                    }
                }
                mvpApiListener.onSuccess(result);
            }

            @Override
            public void onFail(ErrorResult error) {
                mvpApiListener.onFail(error);
            }
        }, BaseSuccessResult.class);
    }

    @Override
    public void completeTempSales(int id, int completeType, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // completeType is posted as WfStatus, for example COMPLETETYPE_AGREE sends WfStatus 1 and
        // COMPLETETYPE_CONFUSE sends 0; no cached list is updated here.
        Api.post("api/SClientSell/ClientCTempSalesApply/Complete", new Parameter().addParams("OperationItemId",id).addParams("Id",id).addParams("WfStatus", completeType), mvpApiListener, BaseSuccessResult.class);
    }

    @Override
    public void executeTempSales(int id, MVPApiListener<BaseSuccessResult> mvpApiListener) {
        // Posts Id and OperationItemId with the same value and leaves every cached list as it is;
        // the result goes straight to the caller's listener.
        Api.post("api/SClientSell/ClientCTempSalesApply/Execute", new Parameter().addParams("Id",id).addParams("OperationItemId",id), mvpApiListener, BaseSuccessResult.class);
    }
}
