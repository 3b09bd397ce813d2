/*
 * Caches the pick lists for creating a temp-store record header and submits the new record. Each
 * FromServer method fetches a list, swaps it into the matching cached list, and then passes the
 * same list to the caller's listener. Failures go straight to the caller and leave the cache
 * untouched. createTempStoreRecordItem chains two requests: a post that adds the record, then a
 * first-page list fetch whose first row becomes the current record. Only after that does the
 * caller hear the post's result. That current record is shared with saveTempStoreRecord and
 * getTempStoreRecord.
 */
package com.seldetia.application.function.tempstorage.markused.create_update.head;

import android.util.Log;

import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseBean;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.util.DBUtil;
import com.seldetia.application.util.okhttp.Parameter;

import java.util.ArrayList;
import java.util.List;

public class CreateAndUpdateModel implements CreateAndUpdateContract.Model {
  /**
   * Current record. It is null until saveTempStoreRecord runs or a create is followed by a
   * non-empty refetch, and each of those overwrites it.
   */
  private TempStoreRecord tempStoreRecord;
  /**
   * The getters hand out these same list instances, and fetches refill them in place with clear
   * plus addAll. A caller that holds a reference therefore sees the new contents after every
   * successful fetch.
   */
  private ArrayList<BaseBean> companyList=new ArrayList<>();
  private ArrayList<BaseBean> serviceList=new ArrayList<>();
  private ArrayList<BaseBean> hospitalList=new ArrayList<>();
  private ArrayList<BaseBean> departmentList=new ArrayList<>();
  

  @Override
  public List<BaseBean> getCompanyList() {
   return companyList;
  }
  @Override
  public List<BaseBean> getServiceList() {
    return serviceList;
  }

  @Override
  public List<BaseBean> getHospitalList() {
    return hospitalList;
  }

  @Override
  public List<BaseBean> getDepartment() {
    return departmentList;
  }

  @Override
  public void getCompanyListFromServer(final MVPApiListener<List<BaseBean>> mvpApiListener) {
    CommonApi.getCommonCompanyList(new MVPApiListener<List<BaseBean>>() {
      @Override
      public void onSuccess(List<BaseBean> list) {
        // Clearing first means the list holds only the latest response instead of appending it to
        // the previous one.
        companyList.clear();
        companyList.addAll(list);
        mvpApiListener.onSuccess(list);
      }
      @Override
      public void onFail(ErrorResult errorResult) {
        mvpApiListener.onFail(errorResult);
      }
    });
  }
  @Override
  public void getServiceListFromServer(int companyId, final MVPApiListener<List<BaseBean>> mvpApiListener) {
    Parameter parameter=new Parameter();
    // The company id goes out as text under the name "id", so companyId 12 is sent as id=12.
    parameter.addParams("id",""+companyId);

    Api.getDataList("api/SClientSell/ClientCTempSalesApply/ListServiceOnly", parameter, new MVPApiListener<List<BaseBean>>() {
      @Override
      public void onSuccess(List<BaseBean> list) {
        serviceList.clear();
        serviceList.addAll(list);
        mvpApiListener.onSuccess(list);
      }
      @Override
      public void onFail(ErrorResult errorResult) {
        mvpApiListener.onFail(errorResult);
      }
    },BaseBean.class);
  }
  @Override
  public void getHospitalFromServer(int companyId, int ServiceId,
      final MVPApiListener<List<BaseBean>> mvpApiListener) {
    CommonApi.getCommonHosptialList(companyId, ServiceId, new MVPApiListener<List<BaseBean>>() {
      @Override
      public void onSuccess(List<BaseBean> list) {
        hospitalList.clear();
        hospitalList.addAll(list);
        mvpApiListener.onSuccess(list);
      }
      @Override
      public void onFail(ErrorResult errorResult) {
        mvpApiListener.onFail(errorResult);
      }
    });

  }
  @Override
  public void getDepartmentFromServer(int hospitalId,
      final MVPApiListener<List<BaseBean>> mvpApiListener) {
    Parameter parameter=new Parameter();
    // The hospital id is sent as text, so the department list depends only on the chosen unit.
    parameter.addParams("HospitalId",""+hospitalId);

    Api.getDataList("api/v2/CommApiForApp/ListHospitalDept", parameter, new MVPApiListener<List<BaseBean>>() {
      @Override
      public void onSuccess(List<BaseBean> list) {
        departmentList.clear();
        departmentList.addAll(list);
        mvpApiListener.onSuccess(list);
      }
      @Override
      public void onFail(ErrorResult errorResult) {
        mvpApiListener.onFail(errorResult);
      }
    },BaseBean.class);

  }
  @Override
  public void createTempStoreRecordItem(String time, int companyId, int hospitalId, int serviceId, int deptId, String PM
  , final MVPApiListener<BaseSuccessResult> mvpApiListener) {
    Parameter parameter=new Parameter();
    // Fields are sent as strings: time as given, ids through Integer.toString, and the note from
    // PM unchanged.
    parameter.addParams("BillDate",time);
    parameter.addParams("CompanyId",Integer.toString(companyId));
    parameter.addParams("HospitalId",Integer.toString(hospitalId));
    parameter.addParams("ServiceId",Integer.toString(serviceId));
    parameter.addParams("HospitalDepartId",Integer.toString(deptId));
    parameter.addParams("note",PM);
    Api.post("api/v2/SClientTempStore/ClientTempStoreRecordApi/AddTempStoreRecordAsync", parameter, new MVPApiListener<BaseSuccessResult>() {
      @Override
      public void onSuccess(final BaseSuccessResult baseSuccessResult) {
        //重新查询单据列表，取第一条作为刚创建的单据
        Parameter parameter=new Parameter();
        // Only the first page is requested, and its first row is treated as the new record. This
        // holds only if the server lists the newest record first.
        parameter.addParams("page",1);
        parameter.addParams("rows", CommonConstant.MODULE_LIST_ROWS);
        Api.get("api/v2/SClientTempStore/ClientTempStoreRecordApi/GetTempStoreRecordAsync", parameter, new MVPApiListener<TempStoreRecord.TempStoreRecordContainer>() {
          @Override
          public void onSuccess(TempStoreRecord.TempStoreRecordContainer container) {
            List<TempStoreRecord> list = container.getRows();
            // If the page is empty, the current record keeps its old value, but success is still
            // reported.
            if(!list.isEmpty())
            {
              TempStoreRecord lastTempStoreRecord = list.get(0);
              int id=lastTempStoreRecord.getId();
              CreateAndUpdateModel.this.tempStoreRecord=lastTempStoreRecord;
              Log.i("test2", "创建的id:" + id);
            }
            // The caller gets the add result rather than the refetched record, which must be read
            // afterwards with getTempStoreRecord.
            mvpApiListener.onSuccess(baseSuccessResult);
          }
          @Override
          public void onFail(ErrorResult errorResult) {
            // When the refetch fails, the caller sees a failure even though the add itself already
            // succeeded.
            mvpApiListener.onFail(errorResult);
          }
        }, TempStoreRecord.TempStoreRecordContainer.class);
      }

      @Override
      public void onFail(ErrorResult errorResult) {
        mvpApiListener.onFail(errorResult);
      }
    },BaseSuccessResult.class);
  }
  @Override
  public void delLocalTempStoreRecord(int id, final int positionAt, final DBUtil.DBResultListener<BaseSuccessResult> dbResultListener) {
  }
  @Override
  public void saveTempStoreRecord(TempStoreRecord tempStoreRecord) {
    // Overwrites any record set by an earlier create.
    this.tempStoreRecord=tempStoreRecord;
  }
  @Override
  public TempStoreRecord getTempStoreRecord() {
    return tempStoreRecord;
  }
}
