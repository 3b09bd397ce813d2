/*
 * Collects the relative paths of shared lookup endpoints and static helpers that call them. Each
 * helper builds a Parameter set and passes it, with the expected row type, to Api.get or
 * Api.getDataList, which report back through an MVPApiListener. Many lists arrive as BaseBean rows
 * that fill spinners directly. Two calls do extra work first: the permission call parses the raw
 * body into Function entries and stores them in FunctionCheckManager. The current-user call writes
 * names into Preferences and, after notifying the caller, posts an UpdateListAction on RxBus. The
 * nested classes are the row shapes these calls parse into.
 */
package com.seldetia.application.api;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseCreateActivity;
import com.seldetia.application.base.fragment.ToolbarFragment;
import com.seldetia.application.base.manager.FunctionCheckManager;
import com.seldetia.application.bean.base.BaseDataBeanV2;
import com.seldetia.application.util.common.Preferences;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class CommonApi {


    //获取当前时间的接口
    public final static String COMMON_CURRENTTIME = "api/v2/CommApiForApp/GetMakeDate";

    /**
     * Holds the same path as COMMON_ISDISCOUNT further down, so both names reach one endpoint.
     */
    public final static String COMMON_ISFINANCEHOSPITALANDNODISCOUNT = "api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount";

    public final static String COMMON_GETHOSPITALBYSC = "api/v2/CommApiForApp/GetHospitalBySC";

    public final static String COMMON_COURIEREDTYPE = "api/v2/CommApiForApp/GetCourieredType";

    public final static String COMMON_GET_GOOLEAUTHER_KEY = "api/CommAPI/PSK";

    //获取appVersion的列表
    public final static String COMMON_APP_VERSION_LOG_LIST = "api/v1/Common/GetVersionNoAllDetail";
    //获取最新的appversion
    public final static String COMMON_CURRENT_APP_VERSION_INFO = "api/v1/Common/GetVersionNoDetail";

    public final static String COMMON_GET_ALL_WORKFLOW_LOG = "api/v2/CommApiForApp/GetAllWorkFlowLogAsync";

    //提交位置
    public final static String COMMON_UPLOAD_LOCATION = "api/CommAPI/Increase/GPS";
    //注册
    public final static String COMMON_REGISTER = "api/Register/Register";
    //判断用户是否曾经注册过
    public final static String COMMON_ISREGISTER = "api/Register/IsRegister";
    //获取有权限的公司的接口
    public final static String COMMON_LISTCOMPANYONLY = "api/v2/CommApiForApp/ListCompany";

    //当前用户信息
    public final static String COMMON_CURRENTUSERINFO = "api/Infomation/CurrentUser";

    //单位列表
    public final static String COMMON_GETUNITLIST = "api/CommAPI/getUnitList";

    //根据业务类型id获取客服人员列表
    public final static String COMMON_LISTSERVICEUSERONLY = "api/v2/CommApiForApp/GetServiceUser";

    //根据公司id获取业务类型列表
    public final static String COMMON_LISTSERVICEONLY = "api/v2/CommApiForApp/ListServiceByComapnyId";

    //获取APP权限
    public final static String COMMON_APP_PERMISSION = "api/CommAPI/APPArea";


    public final static String COMMON_HOSPITALDEPT = "api/v2/CommApiForApp/ListHospitalDept";
    public final static String COMMON_HOSPITALDEPTWithAll = "api/v2/CommApiForApp/ListHospitalDeptWithAll";
    /**
     * Holds the same path as COMMON_HOSPITALDEPT.
     */
    public final static String COMMON_DEPARTMENT_LIST_BY_HOSPITAL = "api/v2/CommApiForApp/ListHospitalDept";
    public final static String COMMON_HOSPITALPERSON = "api/v2/CommApiForApp/ListHospitalDeptPerson";

    //根据 公司id(CompanyId) 获取医院列表
    public final static String COMMON_HOSPITAL_LIST_BY_COMPANY = "api/v2/CommApiForApp/ListHospitalByCompany";

    public final static String COMMON_LISTHOSPITAL_BYUSEREXTEND = "api/v1/CommAPI/GetHospitalsByUserExtend";

    //根据公司id和业务类型获取代理商
    public final static String COMMON_LISTAGENTBYSC = "api/v2/CommApiForApp/ListAgentBySC";

    public final static String COMMON_LISTAGENTBYSCP = "api/v2/CommApiForApp/ListAgentBySCP";

    //根据公司id和业务类型获取厂家
    public final static String COMMON_LISTPRODUCERONLY = "api/v2/CommApiForApp/ListProducerBySC";

    //根据库房获取厂商
    public final static String COMMON_LISTPRODUCERONLY_OPERATION = "api/v2/CommApiForApp/GetProducerByStore";

    //根据供应商 和 项目 获得产品名
    public final static String COMMON_LIST_PRODUCT_NAME_BY_PRODUCER = "api/v2/CommApiForApp/GetProductNamesByProducerId";

    public final static String COMMON_LIST_PRODUCT_NAME = "api/CommAPI/ListProductNameOnly";

    /*查询权限内的产品*/
    public final static String COMMON_LISTPRODUCT = "api/CommAPI/ListProductOnly";

    public final static String COMMON_LISTPRODUCTBYBARCODE = "api/CommAPI/ListProductByBarCode";

    /*根据公司id、服务类型id查询医院列表*/
    public final static String COMMON_LISTHOSPITALONLY = "api/v2/CommApiForApp/ListHospital";

    /**
     * Holds the same path as COMMON_LISTHOSPITALONLY. getLoseCommonHosptialList differs from
     * getCommonHosptialList only in its capitalised keys and the extra OperationItemId it sends.
     */
    public final static String COMMON_LOSELISTHOSPITALONLY = "api/v2/CommApiForApp/ListHospital";

    public final static String COMMON_LISTHOSPITALCOMPANY = "api/v2/CommApiForApp/ListHospitalCompany";

    public final static String COMMON_LISTHOSPITALPERSONONLY = "api/v2/CommApiForApp/ListHospitalPerson";
    /**
     * Holds the same path as COMMON_LISTHOSPITALPERSONONLY, so getOperationHosptialPersonList and
     * getCommonHosptialPersonList send identical requests.
     */
    public final static String OPERATION_LISTHOSPITALPERSONONLY = "api/v2/CommApiForApp/ListHospitalPerson";

    public final static String COMMON_LISTCUSTOMERADDRESS = "api/v1/CommAPI/ListCustomerAddress";

    //根据公司id和医院id获取员工数组
    public final static String COMMON_LISTSTAFFPLUS = "api/CommAPI/ListStaffPlus";

    public final static String COMMON_ISDISCOUNT = "api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount";


    /**
     * Asks for the server's current date with no parameters. The reply is parsed as ServerDateV2,
     * whose getData() value is what getParameterValue passes on.
     */
    public static void getServerDate(MVPApiListener<ServerDateV2> listener) {
        Api.get(COMMON_CURRENTTIME, listener, ServerDateV2.class);
    }

    /**
     * Same endpoint, but scoped by a CompanyId parameter.
     */
    public static void getServerDateByCompnay(String companyId, MVPApiListener<ServerDateV2> listener) {
        Api.get(COMMON_CURRENTTIME, new Parameter().addParams("CompanyId", companyId), listener, ServerDateV2.class);
    }

    /**
     * Holds the date as a plain field. toString comes from Object, so a spinner would show the
     * class name and hash, not the date.
     */
    public static class ServerDate implements BaseCreateActivity.SpinnerBean{
        public String ServerDate;

        @Override
        public String getParameterValue() {
            return ServerDate;
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Holds the date string inside the data wrapper. getParameterValue returns that wrapped value.
     */
    public static class ServerDateV2 extends BaseDataBeanV2<String> implements BaseCreateActivity.SpinnerBean{

        @Override
        public String getParameterValue() {
            return getData();
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    //是否紧急的下拉列表
    public static void getIsUrgentList(MVPApiListener<List<BaseBean>> listener) {
        // Built locally with no request: Id 0 is ordinary and Id 1 is urgent. The listener is
        // called on the caller's thread before this method returns.
        List<BaseBean> list = new ArrayList<>();
        list.add(new BaseBean(0, "普通"));
        list.add(new BaseBean(1, "加急"));
        listener.onSuccess(list);
    }

    public static void getCommonUnitList(MVPApiListener<List<Unit>> listener) {
        // Returns Unit rows rather than BaseBean, so the display text and value come from UnitName
        // and UnitId.
        Api.getDataList(COMMON_GETUNITLIST, listener, Unit.class);
    }

    public static void getCommonCompanyList(MVPApiListener<List<BaseBean>> listener) {
        // Uses the overload without a Parameter. getCommonCompany further down reaches the same
        // endpoint with an explicit empty Parameter.
        Api.getDataList(COMMON_LISTCOMPANYONLY, listener, BaseBean.class);
    }

    public static void getCommonServiceList(int companyId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // The company id goes out under both "Id" and "id": companyId 3 sends Id=3 and id=3.
        parameter.addParams("Id", String.valueOf(companyId));
        parameter.addParams("id", String.valueOf(companyId));
        Api.getDataList(COMMON_LISTSERVICEONLY, parameter, listener, BaseBean.class);
    }

    public static final String COMMON_SERVICE_LIST_BY_COMPANY_AND_HOSPITAL = "api/v2/CommApiForApp/ListServiceByComapnyAndHosptial";

    public static void getOperationServiceList(int serviceId, int companyId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("serviceId", String.valueOf(serviceId));
        parameter.addParams("companyId", String.valueOf(companyId));
        // The path is written inline rather than held in a constant. Both ids are sent as strings
        // with lower-case keys.
        Api.getDataList("api/v2/CommApiForApp/GetServicesAllowByServiceId", parameter, listener, BaseBean.class);
    }

    /**
     * Returns ServiceUser rows: the login name is the submitted value and the real name is the
     * display text.
     */
    public static void getCommonServiceUserList(int serviceId, MVPApiListener<List<ServiceUser>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("ServiceId", "" + serviceId);
        Api.getDataList(COMMON_LISTSERVICEUSERONLY, parameter, listener, ServiceUser.class);
    }

    /**
     * Uses lower-case keys, unlike getLoseCommonHosptialList, which calls the same path.
     */
    public static void getCommonHosptialList(int companyId, int serviceId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("companyId", "" + companyId);
        parameter.addParams("serviceId", "" + serviceId);
        Api.getDataList(COMMON_LISTHOSPITALONLY, parameter, listener, BaseBean.class);
    }

    public static void getLoseCommonHosptialList(int companyId, int serviceId, int operationItemId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", "" + companyId);
        parameter.addParams("OperationItemId", "" + operationItemId);
        parameter.addParams("ServiceId", "" + serviceId);
        Api.getDataList(COMMON_LOSELISTHOSPITALONLY, parameter, listener, BaseBean.class);
    }

    public static void getCommonHosptialPersonList(int hospitalId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("HospitalId", "" + hospitalId);
        Api.getDataList(COMMON_LISTHOSPITALPERSONONLY, parameter, listener, BaseBean.class);
    }

    public static void getOperationHosptialPersonList(int hospitalId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("HospitalId", "" + hospitalId);
        Api.getDataList(OPERATION_LISTHOSPITALPERSONONLY, parameter, listener, BaseBean.class);
    }

    /**
     * agentId + "" turns a null agentId into the text "null", which is then sent.
     * getProductNameList leaves a null agent out instead.
     */
    public static void getProducerList(int companyId, int serviceId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", companyId + "");
        parameter.addParams("ServiceId", serviceId + "");
        parameter.addParams("AgentId", agentId + "");
        Api.getDataList(COMMON_LISTPRODUCERONLY, parameter, listener, BaseBean.class);
    }

    /**
     * Sends the same three parameters as getProducerList, but to the store-based producer
     * endpoint.
     */
    public static void getProducerListForOperation(int companyId, int serviceId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        parameter.addParams("CompanyId", companyId + "");
        parameter.addParams("ServiceId", serviceId + "");
        parameter.addParams("AgentId", agentId + "");
        Api.getDataList(COMMON_LISTPRODUCERONLY_OPERATION, parameter, listener, BaseBean.class);
    }

    public static void getStaffList(int companyId, int hospitalId, MVPApiListener<List<BaseBean>> listener) {
        Parameter parameter = new Parameter();
        // Passes the ints straight to the addParams overload that takes a number, with no string
        // conversion.
        parameter.addParams("CompanyId", companyId);
        parameter.addParams("HospitalId", hospitalId);
        Api.getDataList(COMMON_LISTSTAFFPLUS, parameter, listener, BaseBean.class);
    }

    /**
     * Row shape for getCommonServiceUserList. A spinner sends UserName and shows TrueName.
     */
    public static class ServiceUser implements BaseCreateActivity.SpinnerBean {

        public String UserName;
        public String TrueName;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getTrueName() {
            return TrueName;
        }

        public void setTrueName(String trueName) {
            TrueName = trueName;
        }

        @Override
        public String getParameterValue() {
            return UserName;
        }

        @Override
        public String toString() {
            return TrueName;
        }
    }

    public static void getAppPermissions(MVPApiListener<List<String>> mvpApiListener) {
        // The request is typed as String, but its result is handled in parseResponseString, and
        // onSuccess is left empty.
        Api.get(COMMON_APP_PERMISSION, new Parameter(), new MVPApiListener<String>() {
            @Override
            public void onFail(ErrorResult result) {
                if (null != mvpApiListener) {
                    mvpApiListener.onFail(result);
                }
            }

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void parseResponseString(String bodyString) {
                // The base parsing runs first. An error body then goes to onFail before any
                // attempt to read it as a permission array.
                super.parseResponseString(bodyString);
                // An answer that carries errorMsg (e.g. 未登录) is a failure, not the list.
                ErrorResult error = BaseApi.errorOf(bodyString);
                if (error != null) {
                    onFail(error);
                    return;
                }
                // The body must be a bare top-level JSON array of Area/Controller objects, since
                // parseArray is applied to the whole body.
                List<Function> functions = JSON.parseArray(bodyString, Function.class);
                //保存权限
                FunctionCheckManager.saveServerGetFunction(functions);
                if (null != mvpApiListener) {
                    // The caller gets null: it must read permissions from FunctionCheckManager,
                    // not from the callback argument.
                    mvpApiListener.onSuccess(null);
                }
            }
        }, String.class, true);
    }

    /**
     * One permission entry from the APP permission reply, an area and controller pair saved
     * through FunctionCheckManager.
     */
    public static class Function {
        public String Area;
        public String Controller;
    }

    /**
     * CompanyId and ServiceId are always sent. ProducerId and AgentId are added only when not
     * null, so passing null leaves them out of the request.
     */
    public static void getProductNameList(String companyId, String serviceId, String producerId, String agentId, MVPApiListener<List<BaseBean>> listener) {
        Parameter param = new Parameter()
                .addParams("CompanyId", companyId)
                .addParams("ServiceId", serviceId);
        if (null != producerId) {
            param.addParams("ProducerId", producerId);
        }
        if (null != agentId) {
            param.addParams("AgentId", agentId);
        }
        Api.getDataList(COMMON_LIST_PRODUCT_NAME_BY_PRODUCER, param, listener, BaseBean.class);
    }


    public static void getCurrentUserInfo(MVPApiListener<UserInfo> mvpApiListener) {
        Api.get(COMMON_CURRENTUSERINFO, new MVPApiListener<UserInfo>() {

            @Override
            public void onSuccess(UserInfo data) {

                // Names are stored before the caller is notified, so a listener that reads
                // Preferences in onSuccess already sees the new values.
                Preferences.setRealName(data.RealName);
                Preferences.setUserName(data.UserName);

                if (null != mvpApiListener) {
                    mvpApiListener.onSuccess(data);
                }

                // Broadcast only after the caller's own callback has run, and only on success.
                RxBus.getInstance().post(new UpdateListAction(-2));
            }

            @Override
            public void onFail(ErrorResult result) {
                if (null != mvpApiListener) {
                    mvpApiListener.onFail(result);
                }
            }
        }, UserInfo.class);
    }

    public static class UserInfo {
        public String UserName;
        public String RealName;
    }

    public static void getCommonHospitalListByUserExtend(MVPApiListener<List<BaseBean>> listener) {
        // Sends no filters; an empty Parameter is passed explicitly.
        Api.getDataList(COMMON_LISTHOSPITAL_BYUSEREXTEND, new Parameter(), listener, BaseBean.class);
    }

    public static void getCommonCompany(MVPApiListener<List<BaseBean>> listener) {
        Api.getDataList(COMMON_LISTCOMPANYONLY, new Parameter(), listener, BaseBean.class);
    }

    public static void getCommonService(MVPApiListener<List<BaseBean>> listener, int companyId) {
        Parameter parameter = new Parameter();
        // Same request as getCommonServiceList, but the ints go to addParams as numbers and the
        // listener comes first.
        parameter.addParams("Id", companyId);
        parameter.addParams("id", companyId);
        Api.getDataList(COMMON_LISTSERVICEONLY, parameter, listener, BaseBean.class);
    }


    /**
     * Values for the type argument of getProductNoList, sent unchanged as its Type parameter; this
     * set spans 0 to 3.
     */
    public static final int PRODUCTNO_SEARCHTYPE_NO_LIMIT = 0;
    public static final int PRODUCTNO_SEARCHTYPE_STORE_LIMIT = 1;
    public static final int PRODUCTNO_SEARCHTYPE_TEMPSTORE_LIMIT = 2;
    public static final int PRODUCTNO_SEARCHTYPE_ALL_LIMIT = 3;

    public static void getProductNoList(String companyId, String serviceId, String producerId
            , String productNameId, String productNo, String hospitalId, int type
            , MVPApiListener<List<CommonProduct>> listener) {
        // Trace with companyId "1", serviceId "2", productNameId "5", productNo "", type 1 and the
        // other ids null: the request carries CompanyId=1, ServiceId=2, ProductNameId=5 and
        // Type=1.
        Parameter param = new Parameter()
                .addParams("CompanyId", companyId)
                .addParams("ServiceId", serviceId);
        if (null != producerId)//producer 制造商 厂家
            param.addParams("ProducerId", producerId);
        if (null != productNameId)
            param.addParams("ProductNameId", productNameId);
        // An empty productNo is skipped just like null, so "" never reaches the server as a
        // filter.
        if (null != productNo && !productNo.equals(""))
            param.addParams("ProductNo", productNo);
        // The hospital id goes out under the key "HosptialId", which is the name the server must
        // read.
        if (null != hospitalId)
            param.addParams("HosptialId", hospitalId);
        // Type is added on every call, even when every optional filter is absent.
        param.addParams("Type", type);
        Api.getDataList(COMMON_LISTPRODUCT, param, listener, CommonProduct.class);
    }


    @Table(name = "Unit")
    public static class Unit extends ToolbarFragment.SpinnerItem {
        @Column(name = "id", isId = true, autoGen = true)
        public int Id;
        @Column(name = "TypeId")
        public int TypeId;
        @Column(name = "TypeName")
        public String TypeName;
        @Column(name = "UnitId")
        public int UnitId;
        @Column(name = "UnitName")
        public String UnitName;
        @Column(name = "state")
        public String state;

        /**
         * getParameterValue, getId and toString all use the server's unit, not the local table
         * key.
         */
        public String getParameterValue() {
            return "" + UnitId;
        }

        @Override
        public String getName() {
            return UnitName;
        }

        @Override
        public int getId() {
            return UnitId;
        }

        @Override
        public String toString() {
            return UnitName;
        }
    }


    public static class CommonProductContainer extends RowsListContainer<CommonProduct> {
    }

    /**
     * Product row type for getProductNoList. It submits Id as its value and shows ProductNo,
     * falling back to Name.
     */
    public static class CommonProduct implements BaseCreateActivity.SpinnerBean {

        public boolean isChecked;

        public int BookedCount;
        public int StoreCount;
        public int OperationStoreCount;
        public int UsedCount;
        public int TempStoreCount;
        public String ValidDate;
        public int TotalStoreCount;
        public double Price;
        public String TotalPrice;
        public int AdviseBookedCount;
        public String BarCode;
        public String ProductName;
        public String ProducerName;
        public int ProducerId;
        public String AgentName;
        public int Id;
        public int ProductId;
        public int AgentId;
        public String Specification;
        public int Mark;
        public String MarkType;
        public int ExistQuantity;
        public int ApplyLockQuantity;
        public int StoreQuantity;
        public int SalesApplyItemId;

        public boolean haveInited;
        //套餐

        public String Name;
        public int Max;
        public int MaxNum;
        public int MinNum;
        public int Quantity;
        public int ApplyQuantity;
        public int SelQuantity;//在套餐里选择的数量
        public int LockCount;
        public int SentQty;
        public int LockQty;
        public int TaxRate;
        public int ApplyLockCount;
        public int ApplyQty;
        public int LockQuantity;
        public int SuggestedQuantity;
        public int QuantityAndSentQty;
        public int SelectedQty;
        public int No;
        public int StoreLockQuantity;
        public int DetailApplyQuantity;
        public int MaxApplyQuantity;
        public int MaxCount;
        public int MaxOut;
        public int MaxQty;
        public int SalesTaxRate;
        public int SelQty;
        public int ServiceId;
        public String ServiceName;
        public int TempStoreQuantity;
        public int TotalLockStoreCount;

        public String Cost;

        @Override
        public String getParameterValue() {
            return "" + Id;
        }

        @Override
        public String toString() {
            // Falls back to Name only when ProductNo is null, so an empty ProductNo still shows as
            // blank.
            return ProductNo == null ? Name : ProductNo;
        }

        public String Code;

        public String Maxnum_Minnum;

        public int Count;
        public String ProductNo;
    }
}
