/*
 * Collects relative endpoint paths as String constants, grouped into nested static classes by
 * business area and, inside an area, by step such as APPLY, VERIFY, AUDIT or OUTBILL. Nothing here
 * builds a request or joins a path. No literal carries a scheme, host or leading slash, so
 * whatever reads these fields must supply the base address. Most fields are static final
 * compile-time constants. The rest are plain static fields, set once when their nested class is
 * first initialized and read at run time, and one of them copies another field. Many action names
 * recur in several groups on different controllers, so the fully qualified field, not its simple
 * name, identifies an endpoint.
 */
package com.seldetia.application.api;

/**
 * Serves only as a namespace: it has no methods and no instance state, and its nested classes are
 * static, so a path is read as Urls.GROUP.STEP.NAME without creating any object. Simple class
 * names such as APPLY, VERIFY, AUDIT and OUTBILL recur in many groups, so importing two of them by
 * simple name does not compile. Qualify through the outer group instead, e.g.
 * Urls.SALES_BACK.APPLY.ITEM_LIST versus Urls.IN_RETURNGOODS.APPLY.ITEM_LIST.
 */
public class Urls {

    /**
     * All five lookups sit on one api/JKWMS/ThirdStoreList controller with no version segment and
     * differ only in their last segment, so moving that controller means editing all five
     * literals.
     */
    public static class THIRD_STORE_QUERY {
        /**
         * SERVICE_URL, like every static final field here that is initialized from a literal, is a
         * compile-time constant. javac copies its text into each class that reads it, so after a
         * value is edited here those classes must be recompiled, or they keep sending the old
         * path.
         */
        public static final String SERVICE_URL = "api/JKWMS/ThirdStoreList/ListServiceOnly";
        public static final String PRODUCER_URL = "api/JKWMS/ThirdStoreList/ListProducerOnly";
        public static final String PRODUCT_NAME_URL = "api/JKWMS/ThirdStoreList/ListProductNameOnly";
        public static final String PRODUCT_TYPE_URL = "api/JKWMS/ThirdStoreList/ListProductTypeOnly";
        public static final String SEARCH_RESULT = "api/JKWMS/ThirdStoreList/SearchResult";
    }

    /**
     * All three nested classes name an AdvanceFundBusinessApply controller, but OVERVIEW uses
     * api/v1 without the SCFBusiness segment, while AUDIT and QUERY use api/v2/SCFBusiness.
     */
    public static class CONSIGNMENT {

        /**
         * 一览
         */
        public static class OVERVIEW {
            /**
             * Shares the controller name AdvanceFundBusinessApplyAuditApi with AUDIT below but
             * under a different prefix, so the two resolve to different routes and changing one
             * prefix leaves the other as it is.
             */
            public static final String GET_ALL_DATA = "api/v1/AdvanceFundBusinessApplyAuditApi/ListForApp";
        }

        /**
         * 审核菜单
         */
        public static class AUDIT {
            /**
             * The field names GET_LIST, AUDIT and CANCEL_AUDIT recur in SALES_FOR_B.AUDIT and
             * INCREASE_BUSINESS.AUDIT with other paths, so the enclosing class, not the field
             * name, decides which server action a caller reaches.
             */
            public static final String GET_LIST = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/GetAdvanceFundBusinessApplyAuditAsync";
            public static final String AUDIT = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveAgreeAsync";
            /**
             * CANCEL_AUDIT maps to the SaveRejectAsync action; searching the server side for a
             * Cancel action will not find it.
             */
            public static final String CANCEL_AUDIT = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/SaveRejectAsync";

        }

        /**
         * 寄售申请
         */
        public static class QUERY {
            /**
             * QUERY's only path reads from AdvanceFundBusinessApplyApi, a different controller
             * from the audit one that AUDIT and OVERVIEW use.
             */
            public static final String QUERY_LIST = "api/v2/SCFBusiness/AdvanceFundBusinessApplyApi/GetAdvanceFundBusinessApplyAsync";
        }
    }

    /**
     * The two counters sit on different v1 controllers: SALESCOUNT on SalesStatistics and
     * VERIFICATION on TempStoreOut. Their relatives live elsewhere:
     * SalesStatistics.GET_SALES_STATISTICS (GetListForApp) uses the same SalesStatistics
     * controller, and SEARCHFUNCTION.VERIFICATION_ITEM and VERIFICATION_DETAIL use TempStoreOut.
     */
    public static class COUNTFUNCTION {
        //销售计数
        public static final String SALESCOUNT = "api/v1/SalesStatistics/GetList";
        public static final String VERIFICATION = "api/v1/TempStoreOut/GetStatisticsList";//今日核销统计
    }

    //销售统计
    public static final class SalesStatistics {
        /**
         * This nested class is declared final, unlike most groups here, which only stops
         * subclassing; callers read its static fields the same way. Both paths use the v1
         * SalesStatistics controller shared with COUNTFUNCTION.SALESCOUNT, but they call ...ForApp
         * actions.
         */
        public static final String GET_SALES_LIST = "api/v1/SalesStatistics/GetDetailsForApp";
        public static final String GET_SALES_STATISTICS = "api/v1/SalesStatistics/GetListForApp";
    }

    /**
     * A flat list with no further nesting that spans many controllers and versions. Most entries
     * are v1, several have no version segment (the SClientProduct, SClientStoreOut, SClientSell
     * and Operation ones), and OPERATION_STORELOCATION and OPERATION_GETSERVICEDROP are v2.
     * Because every search path shares this one class, field names must stay unique across all of
     * them.
     */
    public static class SEARCHFUNCTION {
        //库存查询
        public static final String STOCKINQUIRY="api/v1/Store/GetSearchResultAPI";
        //调拨查询_详情
        public static final String ALLOCATIONSEARCHDETAIL="api/v1/StoreChange/GetDetailsForAPI";
        //调拨查询_结果列表
        public static final String ALLOCATIONSEARCHRESULT="api/v1/StoreChange/GetSearchListForAPI";
        //入库查询类型下拉列表
        public static final String STOCRAGELOOKUPTYPE="api/v1/CommAPI/ListInTypeOnly";
        //入库查询结果列表
        public static final String STOCRAGELOOKUPRESULT="api/v1/StoreIn/NewAppStoreInSearchItem";
        //入库查询详情
        public static final String STOCRAGELOOKUPDETAIL="api/v1/StoreIn/NewAppStoreInSearchItemDetail";
        //出库信息查询
        public static final String STOREOUTSEARCHDETAIL = "api/v1/StoreOutSearch/SearchDetailResultAPI";
        //出库信息查询列表
        public static final String STOREOUTSEARCHRESULT = "api/v1/StoreOutSearch/SearchResultAPI";
        //出库类型下拉
        public static final String STOREOUTSEARCHTYPE = "api/v1/CommAPI/ListOutTypeOnly";
        //寄售查询
        public static final String BASEWARNING= "api/SClientProduct/TempOutWarning/List";

        //挂网阈值编辑搜索结果
        public static final String STORERANGEWARNSEARCH = "api/SClientProduct/ClientStoreRangeWarn/Search";
        //出库查询结果
        public static final String OUTBOUNDLIST= "api/SClientStoreOut/StoreOutServiceApplyItemSearch/SearchResult";
        //核销统计
        public static final String VERIFICATION_ITEM = "api/v1/TempStoreOut/GetSearchListForAPI";//结果一览
        /**
         * VERIFICATION_ITEM and this detail path share the v1 TempStoreOut controller with
         * COUNTFUNCTION.VERIFICATION. The two lookups that follow switch to the unversioned
         * SClientSell/ClientTempSalesApply controller.
         */
        public static final String VERIFICATION_DETAIL = "api/v1/TempStoreOut/GetTempStoreOutDetailsForAPI";//结果详情
        /**
         * TEMPSTOREWRITEOFF.VERIFY.PRODUCER_URL calls the same ListProducerOnly action on a
         * different controller (v2 ClientTempSalesAuditApi), and THIRD_STORE_QUERY.PRODUCER_URL
         * calls it on ThirdStoreList, so the three are not interchangeable.
         */
        public static final String VERIFICATION_LISTPRODUCERONLY = "api/SClientSell/ClientTempSalesApply/ListProducerOnly";//生产商下拉列表
        public static final String VERIFICATION_LISTPRODUCTNAMEONLY = "api/SClientSell/ClientTempSalesApply/ListProductNameOnly";//品名下拉列表
        //实时库存查询
        public static final String TEMPSTORE = "api/v1/TempStore/GetTempStoreSearchnewAppTempStoreSearch";//结果一览
        /**
         * The department list uses the same v1 TempStore controller as TEMPSTORE above and as both
         * DETAILLISTFUNCTION paths.
         */
        public static final String TEMPSTORE_DEPARTMENT = "api/v1/TempStore/GetTempStoreSearchListHospitalDeptOnly";//科室下拉列表
        //实时卖场库存预警
        public static final String TEMPSTORE_EARLYWARNING_QUERY_DEFAULT = "api/v1/TempStore/GetTempStoreWarnSearch";//第一次点击时默认预警状态
        /**
         * The warning search has two entry points on v1 TempStore: the default path above and this
         * one, which adds ByHospital to the action name. Nothing here selects between them; the
         * caller reads whichever field it needs.
         */
        public static final String TEMPSTORE_EARLYWARNING_QUERY_RESULT = "api/v1/TempStore/GetTempStoreWarnSearchByHospital";//查询预警专柜
        //实时库存查询详情
        public static final String STOCK_TREE_SEARCH_URL = "api/v1/TempStoreRecordQuery/GetAppSearchDetailResult";//实时库存查询详情
        //实时库存盘点查询:
        public static final String STOCKTAKE_ITEM_SEARCH_URL = "api/v1/TempStoreRecordQuery/GetSearchResult";//实时库存盘点查询
        //库存预警状态查询
        public static final String EarlyWarningStock = "api/v1/Store/GetStoreWarnSearchResult";//库存预警状态查询
        /**
         * EarlyWarningStock and this detail path use the v1 Store controller, the same one
         * STOCKINQUIRY uses. Their field names are mixed case, unlike the upper-case names around
         * them, and references must match them exactly.
         */
        public static final String EarlyWarningStockDetail = "api/v1/Store/GetStoreWarnSearchDetailResultAPI";//库存预警状态查询详情
        //实时特定库存查询
        public static final String TEMPSTORECHANGE_ITEM = "api/v1/TempStoreChangeQuery/GetSearchResult";//特定查询列表
        /**
         * The TempStoreChangeQuery entries all use one v1 controller: one list, two detail
         * variants that differ only in Search versus Apply in the action name, and two lookups
         * below.
         */
        public static final String TEMPSTORECHANGE_DETAIL_AUDIT = "api/v1/TempStoreChangeQuery/GetSearchDetailResult";//审核结果明细
        public static final String TEMPSTORECHANGE_DETAIL_APPLY = "api/v1/TempStoreChangeQuery/GetApplyDetailResult";//申请结果明细
        /**
         * TEMPSTORECHANGE_INHOSPITAL and TEMPSTORECHANGE_OUTHOSPITAL carry no note of their own.
         * They call GetListHospitalDeptPersonOnly and GetListHospitalOnly on the same controller
         * as the three paths above.
         */
        public static final String TEMPSTORECHANGE_INHOSPITAL = "api/v1/TempStoreChangeQuery/GetListHospitalDeptPersonOnly";
        public static final String TEMPSTORECHANGE_OUTHOSPITAL = "api/v1/TempStoreChangeQuery/GetListHospitalOnly";
        //盘点统计
        public static final String Inventory_Analysis_Statistics = "api/v1/InventoryAnalysis/StatisticsForApp";
        /**
         * The three InventoryAnalysis paths are ...ForApp actions on one v1 controller. With no
         * nested class of their own, only the Inventory_Analysis_ prefix of their names keeps them
         * apart from the other search entries.
         */
        public static final String Inventory_Analysis_StatisticsProductName = "api/v1/InventoryAnalysis/StatisticsProductNameForApp";
        public static final String Inventory_Analysis_StatisticsDetail = "api/v1/InventoryAnalysis/StatisticsDetailForApp";

        /**
         * The OPERATION_ entries reach the operation module through several prefixes: v1
         * Operation, an SClientOperation path, v2 SClientOperation/OperationForApp, unversioned
         * api/Operation/LoseProduct and v2 CommApiForApp. The larger set of operation paths is in
         * OPERATION_AT_STAGE.
         */
        public static final String OPERATION_ITEM = "api/v1/Operation/GetOperationAllData";//手术信息查询
        public static final String OPERATION_DETAIL = "api/v1/Operation/GetDetailsForApp";//手术信息查询
        public static final String OPERATION_GET_SIGN_INFO = "api/v1/Operation/GetOperationSignInfo";//获取签收信息
        public static final String OPERATION_GET_SIGN_DETAIL = "api/v1/Operation/GetSignDetail";//获取签收详情信息
        /**
         * Unlike every other path in this file, this literal does not begin with api/, so joined
         * to the same base it resolves outside the api/ tree the rest share.
         */
        public static final String OPERATION_SIGN_SHOW_FILE = "SClientOperation/SignInfo/ShowFile";//查看附件图片
        public static final String OPERATION_STORELOCATION = "api/v2/SClientOperation/OperationForApp/ViewStoreInStorelactionInfo";//查看库位信息
        public static final String OPERATION_GETNOTICE = "api/Operation/LoseProduct/GetNotice";//获取提示消息
        /**
         * Uses the v2 CommApiForApp controller, as do SALES_OUT.APPLY.PROPPLUS_LIST,
         * OPERATION_AT_STAGE.OPERATIONBILL.RELATE_HOSPITAL_LIST and the TEMPSTOREWRITEOFF
         * SALESPROPPLUS_LIST fields. It sits among the operation lookups only by grouping.
         */
        public static final String OPERATION_GETSERVICEDROP = "api/v2/CommApiForApp/GetServicesAllowByServiceId";//获取服务公司
    }

    /**
     * A one-field group. TYPE_INVOICE holds exactly the same text as
     * INVOICE.DISPATCHING.scrawlconverttoPDf, but the two are separate fields, so editing one
     * leaves the other on the old path.
     */
    public static class SCRAWLCONVERTOPDF {

        public static final String TYPE_INVOICE = "api/Invoice/ConverToPdf/ConvertToPdfInvoice";

    }

    /**
     * Two alternative queries on the v1 TempStore controller, calling
     * GetTempSearchSearchByHispitalId and GetTempSearchSearchByStatus. The caller picks one by
     * reading that field; the class makes no choice.
     */
    public static class DETAILLISTFUNCTION {
        //自定义科室查询临时库存
        public static final String TEMPSTORE_TYPE_HAVEALLHOSPIAL = "api/v1/TempStore/GetTempSearchSearchByHispitalId";
        //历史科室查询临时库存
        public static final String TEMPSTORE_TYPE_HAVENOTHAVEALLHOSPIAL = "api/v1/TempStore/GetTempSearchSearchByStatus";
    }

    /**
     * Holds three nested classes, OUTBILL, VERIFY and APPLY. Most paths are on v2 ParkOut...
     * controllers, but the PREZZIE variants, OUTBILL.CHECKSEND and VERIFY.AUDIT use unversioned
     * controllers, so a version change cannot be made by editing one prefix.
     */
    public static class DELEGATEOUT {
        //委托出库
        public static class OUTBILL {
            /**
             * All ten OUTBILL fields form five pairs, each a plain path and its ..._PREZZIE twin
             * on a separate controller: ITEM_LIST, DETAIL_LIST, SEND_GPS, CHECKSEND and
             * PANDECT_LIST. Nothing here links a twin to its partner; callers choose one or the
             * other.
             */
            public static final String ITEM_LIST_PREZZIE = "api/SClientStoreOut/PrezzieOutForApp/List"; //赠品出库Ui一览界面
            public static final String ITEM_LIST = "api/v2/SClientStoreOut/ParkOutForApp/List"; //点击Ui出库菜单时去查询一览
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/ParkOutForApp/Details"; //一览查询之后点击某一条去获取某一条的详情
            public static final String DETAIL_LIST_PREZZIE = "api/SClientStoreOut/PrezzieOutForApp/StoreOutDetail"; //赠品出库详情key
            /**
             * SEND_GPS and its twin differ in controller name as well as version: v2 ParkOutForApp
             * here, unversioned PrezzieForApp (not PrezzieOutForApp) for the twin.
             * SENDBILL.DELEGATE_PICK_FINISH calls EndSend on this same v2 ParkOutForApp
             * controller.
             */
            public static final String SEND_GPS = "api/v2/SClientStoreOut/ParkOutForApp/CreateSend"; //结束拣货的时候调用,带着发送人的gps发到后台，然后返回UUID
            public static final String SEND_GPS_PREZZIE = "api/SClientStoreOut/PrezzieForApp/CreateSend"; //赠品发送gps
            /**
             * CHECKSEND is the only non-PREZZIE OUTBILL entry off ParkOutForApp: it goes to the
             * unversioned api/ParkStore/StoreOut controller.
             */
            public static final String CHECKSEND = "api/ParkStore/StoreOut/CheckCreateSend";  //点击确定结束拣货去校验库存状态
            public static final String CHECKSEND_PREZZIE = "api/SClientStoreOut/PrezzieOutForApp/CheckCreateSend";//赠品确定是否可结束拣货
            /**
             * Of the five non-PREZZIE OUTBILL paths, only PANDECT_LIST puts an Item segment before
             * its action (Item/GroupDetails).
             */
            public static final String PANDECT_LIST = "api/v2/SClientStoreOut/ParkOutForApp/Item/GroupDetails"; //总览界面
            public static final String PANDECT_LIST_PREZZIE = "api/SClientStoreOut/PrezzieOutForApp/Products"; //赠品出库 总览界面
        }

        //核销审核
        public static class VERIFY {
            /**
             * List, detail, submit and cancel use v2 ParkOutApplyCheckForApp, while AUDIT uses the
             * unversioned ParkOutApplyCheck controller, so AUDIT does not follow a version change
             * made to the others.
             */
            public static final String ITEM_LIST = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/List"; //点击核销审核后获取一览界面
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Detail";
            public static final String AUDIT = "api/SClientStoreOut/ParkOutApplyCheck/Audit";
            public static final String AUDIT_Submit = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Submit";
            public static final String AUDIT_Cancel = "api/v2/SClientStoreOut/ParkOutApplyCheckForApp/Cancel";
        }

        //委托申请
        public static class APPLY {
            /**
             * Unlike OUTBILL and VERIFY, every field in APPLY is a plain static, not final. Its
             * value is read at run time, any class can reassign it and every later reader sees the
             * change. It cannot be used where a compile-time constant is required, such as a
             * switch case label or an annotation value. The same holds for every non-final group
             * below.
             */
            public static String ITEM_LIST = "api/v2/SClientStoreOut/ParkOutApplyForApp/List";//点击委托申请后获取一览界面数据
            public static String ITEM_CREATE = "api/v2/SClientStoreOut/ParkOutApplyForApp/Create";//创建申请单
            public static String ITEM_COMMIT = "api/v2/SClientStoreOut/ParkOutApplyForApp/Submit";//提交申请单
            public static String ITEM_CANCEL = "api/v2/SClientStoreOut/ParkOutApplyForApp/Cancel";//作废申请单
            public static String ITEM_DEL = "api/v2/SClientStoreOut/ParkOutApplyForApp/Delete";//删除申请单
            public static String DETAIL_LIST = "api/v2/SClientStoreOut/ParkOutApplyForApp/Detail";//一览界面点击某一条获取该条item的详情List
            /**
             * One path covers both adding and updating a product line (AddOrUpdateProduct).
             * TEMPSTORE_OUT.APPLY.DETAIL_EDIT_UPDATE_CREATE and
             * ORDER_ENTRUST_BACK.APPLY.DETAIL_CREATE call the same action name on their own
             * controllers.
             */
            public static String DETAIL_EDIT_UPDATE_CREATE = "api/v2/SClientStoreOut/ParkOutApplyForApp/AddOrUpdateProduct";//更新或者添加申请单详情
            public static String DETAIL_DEL = "api/v2/SClientStoreOut/ParkOutApplyForApp/DeleteDetail";//删除申请单详情
            /**
             * The SearchProductNo action name recurs in TEMPSTORE_OUT.APPLY.PRODUCTNO_SEARCH,
             * ORDER_ENTRUST_BACK.APPLY.PRODUCT_SEARCH and
             * RETURNGOODSOUT.APPLY.PRODUCT_SEARCH_LIST, each on its own controller.
             */
            public static String PRODUCTNO_SEARCH = "api/v2/SClientStoreOut/ParkOutApplyForApp/SearchProductNo";//其他主模块搜索调取商品资料子模块
        }
    }

    /**
     * Both nested classes use v2 SClientStoreIn controllers (OrderForApp and OrderAuditForApp),
     * and all their fields are final compile-time constants.
     */
    public static class ORDER_ENTRUST {
        //代管入库
        public static class APPLY {
            public static final String BILLTYPE_LIST = "api/v2/SClientStoreIn/OrderForApp/ListInType"; //获取单据类型 Dropdown控件
            public static final String ITEM_LIST = "api/v2/SClientStoreIn/OrderForApp/List"; //代管入库订单列表
            public static final String DETAIL_LIST = "api/v2/SClientStoreIn/OrderForApp/ListDetail"; //代管入库订单详情列表
            /**
             * Product lookups come in Suggest and Quick variants. PRODUCTNAME_LSIT and
             * EDIT_INIT_LIST call the ...ForSuggest actions, while PRODUCTNAME_LSIT2 and
             * PRODUCTNO_WITHOUTBASE_LIST call the ...ForQuick ones. Only the literals show this
             * pairing; the field names do not.
             */
            public static final String PRODUCTNAME_LSIT = "api/v2/SClientStoreIn/OrderForApp/GetProductNameListForSuggest";
            public static final String PRODUCTNAME_LSIT2 = "api/v2/SClientStoreIn/OrderForApp/GetProductNameListForQuick"; //入库申请代管搜索产品信息
            public static final String PRODUCTNO_WITHOUTBASE_LIST = "api/v2/SClientStoreIn/OrderForApp/GetProductListForQuick";
            public static final String EDIT_INIT_LIST = "api/v2/SClientStoreIn/OrderForApp/GetProductListForSuggest";
            /**
             * Detail lines use three separate actions, CreateApplyDetail, UpdateApplyDetail and
             * DelDetail. In DELEGATEOUT.APPLY, by contrast, one AddOrUpdateProduct path covers
             * both create and update.
             */
            public static final String DETAIL_UPDATE = "api/v2/SClientStoreIn/OrderForApp/UpdateApplyDetail";
            public static final String DETAIL_DEL = "api/v2/SClientStoreIn/OrderForApp/DelDetail";
            public static final String DETAIL_CREATE = "api/v2/SClientStoreIn/OrderForApp/CreateApplyDetail";
            public static final String ITEM_SUBMIT = "api/v2/SClientStoreIn/OrderForApp/Submit";
            public static final String ITEM_CREATE = "api/v2/SClientStoreIn/OrderForApp/Create";
            public static final String ITEM_CANCEL = "api/v2/SClientStoreIn/OrderForApp/Cancel";
            public static final String ITEM_DEL = "api/v2/SClientStoreIn/OrderForApp/Del";

        }

        /**
         * Holds list, detail and one Audit action. Unlike SALES_FOR_B.AUDIT, this class has no
         * separate cancel path.
         */
        public static class VERIFY {
            public static final String ITEM_LIST = "api/v2/SClientStoreIn/OrderAuditForApp/List";
            public static final String DETAIL_LIST = "api/v2/SClientStoreIn/OrderAuditForApp/ListDetail";
            public static final String ITEM_VERIFY = "api/v2/SClientStoreIn/OrderAuditForApp/Audit";

        }
    }

    /**
     * Both classes use unversioned SClientStoreIn controllers (SalesReturnForB and
     * SalesReturnForBAudit), and every field is a non-final static read at run time.
     */
    public static class SALESBACKFORB {
        public static class APPLY {
            public static String ITEM_LIST = "api/SClientStoreIn/SalesReturnForB/ListForApp";             //退货一览
            public static String ITEM_CREATE = "api/SClientStoreIn/SalesReturnForB/Create";              //创建单据头
            public static String ITEM_COMMIT = "api/SClientStoreIn/SalesReturnForB/Submit";              //提交单据
            /**
             * ITEM_EXECUTE is the only APPLY entry without a trailing note. It calls Execute on
             * the same controller, an action that the otherwise similar SALES_BACK.APPLY does not
             * define.
             */
            public static String ITEM_EXECUTE = "api/SClientStoreIn/SalesReturnForB/Execute";
            public static String ITEM_DEL = "api/SClientStoreIn/SalesReturnForB/Del";                    //删除单据头
            public static String ITEM_REVOKE = "api/SClientStoreIn/SalesReturnForB/Cancel";         //作废单据
            public static String DETAIL_DEL = "api/SClientStoreIn/SalesReturnForB/DelDetail";      //删除单据明细
            public static String DETAIL_LIST = "api/SClientStoreIn/SalesReturnForB/ListDetail";
            public static String BILLTYPE_LIST = "api/SClientStoreIn/SalesReturnForB/ListInType";
            /**
             * DETAIL_CREATE is the only APPLY path off SalesReturnForB: it targets
             * api/TempStore/TempInApply/Create instead.
             */
            public static String DETAIL_CREATE = "api/TempStore/TempInApply/Create";              //添加单据明细
            /**
             * SALESBILL_DETAIL calls GetStoreoutDetails, the same action name that
             * IN_RETURNGOODS.APPLY.DETAIL_SEARCH and SALES_BACK.APPLY.DETAIL_SEARCH call on their
             * v2 controllers.
             */
            public static String SALESBILL_DETAIL = "api/SClientStoreIn/SalesReturnForB/GetStoreoutDetails";              //系统单据详情

        }

        /**
         * Only ITEM_LIST calls a ...ForApp action (ListForApp), like APPLY.ITEM_LIST. DETAIL_LIST
         * and ITEM_VERIFY call ListDetail and Audit.
         */
        public static class VERIFY {
            public static String ITEM_LIST = "api/SClientStoreIn/SalesReturnForBAudit/ListForApp";          //一览
            public static String DETAIL_LIST = "api/SClientStoreIn/SalesReturnForBAudit/ListDetail";        //单据详情
            public static String ITEM_VERIFY = "api/SClientStoreIn/SalesReturnForBAudit/Audit";            //单据审核
        }

    }

    /**
     * Shares its shape with SALES_BACK. APPLY is on v2 ReturnForApp and VERIFY on v2
     * ReturnAuditForApp, all fields are non-final, and the header and detail actions line up name
     * for name: List, Create, Del, Edit, Submit, Cancel, ListInType, ListDetail,
     * UpdateApplyDetail, DelDetail and GetStoreoutDetails.
     */
    public static class IN_RETURNGOODS {
        public static class APPLY {
            public static String ITEM_CREATE = "api/v2/SClientStoreIn/ReturnForApp/Create";                     //创建单据
            public static String ITEM_DEL = "api/v2/SClientStoreIn/ReturnForApp/Del";                           //删除单据
            public static String ITEM_EDIT = "api/v2/SClientStoreIn/ReturnForApp/Edit";                         //编辑单据
            public static String ITEM_COMMIT = "api/v2/SClientStoreIn/ReturnForApp/Submit";                     //提交单据
            public static String ITEM_LIST = "api/v2/SClientStoreIn/ReturnForApp/List";                         //单据一览
            public static String DETAIL_DEL = "api/v2/SClientStoreIn/ReturnForApp/DelDetail";                   //删除单据明细
            public static String ITEM_REVOKE = "api/v2/SClientStoreIn/ReturnForApp/Cancel";                //作废单据
            public static String BILLTYPE_LIST = "api/v2/SClientStoreIn/ReturnForApp/ListInType";         //获取单据类型Dropdownlist
            /**
             * DETAIL_CREATE and PRODUCT_SEARCH_LIST are the only APPLY paths off v2 ReturnForApp.
             * Both go to the unversioned SalesReturnForL controller.
             */
            public static String DETAIL_CREATE = "api/SClientStoreIn/SalesReturnForL/CreateApplyDetail";  //添加单据明细
            public static String PRODUCT_SEARCH_LIST = "api/SClientStoreIn/SalesReturnForL/GetProductList";  //根据条码获取商品资料
            public static String DETAIL_LIST = "api/v2/SClientStoreIn/ReturnForApp/ListDetail";           //单据详情查询
            public static String DETAIL_UPDATE = "api/v2/SClientStoreIn/ReturnForApp/UpdateApplyDetail";  //编辑单据详情
            public static String DETAIL_SEARCH = "api/v2/SClientStoreIn/ReturnForApp/GetStoreoutDetails"; //系统单新增
        }

        public static class VERIFY {
            public static String ITEM_LIST = "api/v2/SClientStoreIn/ReturnAuditForApp/List";                       //一览
            public static String DETAIL_LIST = "api/v2/SClientStoreIn/ReturnAuditForApp/ListDetail";               //单据详情
            public static String ITEM_VERIFY = "api/v2/SClientStoreIn/ReturnAuditForApp/Audit";                    //单据审核
        }
    }

    /**
     * Like IN_RETURNGOODS, all fields are non-final. APPLY uses v2 SalesReturnForApp and VERIFY
     * uses v2 SalesReturnAuditForApp.
     */
    public static class SALES_BACK {
        public static class APPLY {
            public static String ITEM_LIST = "api/v2/SClientStoreIn/SalesReturnForApp/List";                    //退货一览
            public static String ITEM_CREATE = "api/v2/SClientStoreIn/SalesReturnForApp/Create";                  //创建单据
            public static String ITEM_COMMIT = "api/v2/SClientStoreIn/SalesReturnForApp/Submit";                  //提交单据
            public static String ITEM_DEL = "api/v2/SClientStoreIn/SalesReturnForApp/Del";                       //删除单据
            public static String ITEM_EDIT = "api/v2/SClientStoreIn/SalesReturnForApp/Edit";                     //编辑单据
            public static String ITEM_REVOKE = "api/v2/SClientStoreIn/SalesReturnForApp/Cancel";           //作废单据
            public static String BILLTYPE_LIST = "api/v2/SClientStoreIn/SalesReturnForApp/ListInType";     //获取单据类型Dropdownlist
            /**
             * DETAIL_CREATE and PRODUCT_SEARCH_LIST go to the unversioned SalesReturn controller.
             * The matching pair in IN_RETURNGOODS goes to SalesReturnForL, so the two groups reach
             * different routes even where their action names agree.
             */
            public static String DETAIL_CREATE = "api/SClientStoreIn/SalesReturn/CreateApplyDetail";       //创建单据详情
            public static String DETAIL_DEL = "api/v2/SClientStoreIn/SalesReturnForApp/DelDetail";         //删除单据详情
            public static String DETAIL_LIST = "api/v2/SClientStoreIn/SalesReturnForApp/ListDetail";
            public static String DETAIL_UPDATE = "api/v2/SClientStoreIn/SalesReturnForApp/UpdateApplyDetail"; //更新单据详情
            public static String PRODUCT_SEARCH_LIST = "api/SClientStoreIn/SalesReturn/GetProductList";      //根据条码获取商品资料
            public static String DETAIL_SEARCH = "api/v2/SClientStoreIn/SalesReturnForApp/GetStoreoutDetails";
        }

        public static class VERIFY {
            public static String ITEM_LIST = "api/v2/SClientStoreIn/SalesReturnAuditForApp/List";                         //退货一览
            public static String DETAIL_LIST = "api/v2/SClientStoreIn/SalesReturnAuditForApp/ListDetail";                 //退货一览详情
            public static String ITEM_VERIFY = "api/v2/SClientStoreIn/SalesReturnAuditForApp/Audit";                      //退货单审核
        }
    }

    //销售订单(B)审核
    public static class SALES_FOR_B {
        /**
         * Matches SALES_OUT.VERIFY action for action (GetAuditList, ListDetail, Audit,
         * CancelAudit) but on ClientSalesForBApi instead of ClientSalesApi. Reading the wrong
         * enclosing class sends a caller to the other controller with no compile error.
         */
        public static class AUDIT {
            public static final String GET_LIST = "api/v2/SClientSell/ClientSalesForBApi/GetAuditList";
            public static final String GET_DETAIL = "api/v2/SClientSell/ClientSalesForBApi/ListDetail";
            public static final String AUDIT = "api/v2/SClientSell/ClientSalesForBApi/Audit";
            public static final String CANCEL_AUDIT = "api/v2/SClientSell/ClientSalesForBApi/CancelAudit";
        }
    }

    /**
     * Both classes use v2 BackToAgent... controllers, apart from one unversioned APPLY lookup.
     */
    public static class ORDER_ENTRUST_BACK {
        /**
         * OUTBILL mixes modifiers. ITEM_LIST, DETAIL_LIST and PANDECT_LIST are non-final and read
         * at run time, while SEND_GPS and CHECKSEND are final constants copied into callers. Its
         * check action is CheckSend, where the other OUTBILL groups call CheckCreateSend.
         */
        public static class OUTBILL {
            public static String ITEM_LIST = "api/v2/SClientStoreOut/BackToAgentForApp/List";                                      //代管返还一览
            public static String DETAIL_LIST = "api/v2/SClientStoreOut/BackToAgentForApp/Details";
            public static String PANDECT_LIST = "api/v2/SClientStoreOut/BackToAgentForApp/GroupDetails";
            public static final String SEND_GPS = "api/v2/SClientStoreOut/BackToAgentForApp/CreateSend";
            public static final String CHECKSEND = "api/v2/SClientStoreOut/BackToAgentForApp/CheckSend";
        }

        /**
         * Every APPLY action sits on v2 BackToAgentApplyForApp except PRODUCE_LIST, which goes to
         * the unversioned SClientStoreOut/BackToAgentApply controller.
         */
        public static class APPLY {
            public static String ITEM_LIST = "api/v2/SClientStoreOut/BackToAgentApplyForApp/List";                //代管返还申请一览
            public static String ITEM_CREATE = "api/v2/SClientStoreOut/BackToAgentApplyForApp/Create";             //代管返还申请创建头信息
            public static String ITEM_EDIT = "api/v2/SClientStoreOut/BackToAgentApplyForApp/Update";               //代管返还申请修改头信息
            public static String ITEM_DEL = "api/v2/SClientStoreOut/BackToAgentApplyForApp/Delete";                //代管返还申请删除头信息
            public static String ITEM_COMMIT = "api/v2/SClientStoreOut/BackToAgentApplyForApp/Submit";             //代管返还申请提交头信息
            public static String ITEM_REVOKE = "api/v2/SClientStoreOut/BackToAgentApplyForApp/Cancel";             //代管返还申请作废头信息
            public static String DETAIL_LIST = "api/v2/SClientStoreOut/BackToAgentApplyForApp/Detail";            //代管返还申请详情一览
            public static String DETAIL_CREATE = "api/v2/SClientStoreOut/BackToAgentApplyForApp/AddOrUpdateProduct";   //代管返还申请创建详情信息 （提交)
            public static String DETAIL_DEL = "api/v2/SClientStoreOut/BackToAgentApplyForApp/DeleteDetail";         //代管返还申请删除详情
            public static String PRODUCT_SEARCH = "api/v2/SClientStoreOut/BackToAgentApplyForApp/SearchProductNo";   //代管返还申请详情根据条码获取信息
            public static String PRODUCE_LIST = "api/SClientStoreOut/BackToAgentApply/GetProduce";                    //根据代理商获取手术名称

        }
    }

    /**
     * Both classes use v2 SCStoreChange controllers (StoreChangeApplyApi and StoreChangeAuditApi),
     * and all fields are non-final.
     */
    public static class STORETRANSFER {
        public static class APPLY {
            public static String ITEM_LIST = "api/v2/SCStoreChange/StoreChangeApplyApi/List"; //调拨申请一览
            public static String ITEM_CREATE = "api/v2/SCStoreChange/StoreChangeApplyApi/Create";  //创建单据
            /**
             * Some field names map to differently named actions: ITEM_COMMIT calls DetailOk and
             * ITEM_REVOKE calls BackAudit. Searching the server side for Submit or Cancel will not
             * find them.
             */
            public static String ITEM_COMMIT = "api/v2/SCStoreChange/StoreChangeApplyApi/DetailOk";  //提交单据
            public static String ITEM_REVOKE = "api/v2/SCStoreChange/StoreChangeApplyApi/BackAudit"; //撤回审核
            public static String ITEM_DEL = "api/v2/SCStoreChange/StoreChangeApplyApi/Del";  // 删除单据
            public static String PRODUCT_SEARCH_LIST = "api/v2/SCStoreChange/StoreChangeApplyApi/GetProductList";  //根据条码获取商品资料
            public static String IN_SERVICE = "api/v2/SCStoreChange/StoreChangeApplyApi/GetServiceIn";  //入库公司接口
            public static String OUT_SERVICE = "api/v2/SCStoreChange/StoreChangeApplyApi/GetServiceOut";   //出库公司接口
            public static String DETAIL_LIST = "api/v2/SCStoreChange/StoreChangeApplyApi/ListDetail";  //单据明细一览
            /**
             * DETAIL_DEL is the only APPLY action with an Async suffix (DelDetailAsync), and
             * DETAIL_EDIT is the only one ending in ForApp; the other actions have bare names.
             */
            public static String DETAIL_DEL = "api/v2/SCStoreChange/StoreChangeApplyApi/DelDetailAsync";    //删除单据明细
            public static String DETAIL_EDIT = "api/v2/SCStoreChange/StoreChangeApplyApi/EditDetailForApp";   //编辑单据明细
            public static String DETAIL_CREATE = "api/v2/SCStoreChange/StoreChangeApplyApi/CreateDetail"; //提交单据明细
        }

        /**
         * The reject path is Cancel, and the detail path is GetWaitAuditProductList under the name
         * MORE_DETAIL_LIST. Every other VERIFY group in this file names its detail path
         * DETAIL_LIST.
         */
        public static class VERIFY {
            public static String ITEM_LIST = "api/v2/SCStoreChange/StoreChangeAuditApi/List";         //审核一览
            public static String ITEM_VERIFY_AGREE = "api/v2/SCStoreChange/StoreChangeAuditApi/Audit";     //同意
            public static String ITEM_VERIFY_DISAGREE = "api/v2/SCStoreChange/StoreChangeAuditApi/Cancel";      //不同意
            public static String MORE_DETAIL_LIST = "api/v2/SCStoreChange/StoreChangeAuditApi/GetWaitAuditProductList"; //审核单详情
        }
    }

    /**
     * Mostly unversioned TempStore/TempStoreTransfer paths, all non-final. APPLY.EXECUTE is the
     * group's one v2 entry.
     */
    public static class TEMPSTORE_TRANSFER {
        public static class APPLY {
            public static String ITEM_LIST = "api/TempStore/TempStoreTransfer/ListForApp";
            public static String ITEM_CREATE = "api/TempStore/TempStoreTransfer/Create";
            public static String ITEM_COMMIT = "api/TempStore/TempStoreTransfer/Submit";
            public static String ITEM_REVOKE = "api/TempStore/TempStoreTransfer/Cancel";
            public static String ITEM_DEL = "api/TempStore/TempStoreTransfer/Del";
            /**
             * BILLTYPE_LIST comes from the StoreIn/TempInApply controller, not from
             * TempStoreTransfer like its siblings.
             */
            public static String BILLTYPE_LIST = "api/StoreIn/TempInApply/ListInType";    //获取申请营业部列表
            public static String DETAIL_LIST = "api/TempStore/TempStoreTransfer/ListDetail";
            public static String DETAIL_DEL = "api/TempStore/TempStoreTransfer/DelDetail";
            public static String DETAIL_IN_APPLY = "api/TempStore/TempStoreTransfer/CreateDetailList";
            public static String GET_IN_COMPANY_LIST = "api/TempStore/TempStoreTransfer/ListToCompanyOnly";
            public static String DETAIL_CREATE_BYSCAN = "api/TempStore/TempStoreTransfer/GetTempStoreList";  //根据条码获取详情
            /**
             * This flow has two execute paths: this v2 TempStoreTransferApi/ExecuteAsync and
             * VERIFY.EXECUTE on the unversioned TempStoreTransfer/Execute. They are different
             * routes, and the caller's choice of field decides which one runs.
             */
            public static String EXECUTE = "api/v2/TempStore/TempStoreTransferApi/ExecuteAsync";  //执行
        }

        /**
         * VERIFY reads lists and details from TempStoreTransferAudit and approves or rejects with
         * SaveAgree and SaveReject. TEMPSTORE_CHANGE.VERIFY and TEMPSTOREINITIALIZATION call the
         * same two action names on their own controllers.
         */
        public static class VERIFY {
            public static String ITEM_LIST = "api/TempStore/TempStoreTransferAudit/GetTempStoreTransfer";  //一览
            public static String DETAIL_LIST = "api/TempStore/TempStoreTransferAudit/GetTempStoreTransferDetail";     //审核详情
            public static String ITEM_AGREE = "api/TempStore/TempStoreTransferAudit/SaveAgree"; //同意
            public static String ITEM_REJECT = "api/TempStore/TempStoreTransferAudit/SaveReject";   //拒绝
            /**
             * VERIFY.EXECUTE goes to the TempStoreTransfer controller that APPLY uses, not to the
             * audit controller of its own class.
             */
            public static String EXECUTE = "api/TempStore/TempStoreTransfer/Execute";
        }
    }

    /**
     * All fields are non-final. APPLY is on v2 TempReturnForApp apart from two unversioned
     * SClientStoreIn/TempInApply paths, and VERIFY is on v2 TempReturnAuditForApp.
     */
    public static class TEMPSTORE_BACK {
        public static class APPLY {
            public static String ITEM_LIST = "api/v2/SClientStoreIn/TempReturnForApp/List";               //退货一览
            public static String ITEM_CREATE = "api/v2/SClientStoreIn/TempReturnForApp/Create";           //创建单据
            public static String ITEM_COMMIT = "api/v2/SClientStoreIn/TempReturnForApp/Submit";           //提交单据
            public static String ITEM_REVOKE = "api/v2/SClientStoreIn/TempReturnForApp/Cancel";           //作废单据
            public static String DETAIL_DEL = "api/v2/SClientStoreIn/TempReturnForApp/DelDetail";         //删除单据明细
            public static String ITEM_DEL = "api/v2/SClientStoreIn/TempReturnForApp/Del";                 //删除单据
            public static String BILLTYPE_LIST = "api/v2/SClientStoreIn/TempReturnForApp/ListInType";     //获取单据退货类型
            public static String DETAIL_LIST = "api/v2/SClientStoreIn/TempReturnForApp/ListDetail";       //系统单明细
            /**
             * TEMPSTORE_LIST and DETAIL_CREATE are the only APPLY paths on the unversioned
             * TempInApply controller; every other APPLY value is a v2 TempReturnForApp path.
             */
            public static String TEMPSTORE_LIST = "api/SClientStoreIn/TempInApply/ListProduct";           //临库单明细
            public static String DETAIL_IN_APPLY = "api/v2/SClientStoreIn/TempReturnForApp/CreateDetailsList";       //提交临库单详情
            /**
             * Initialized from DETAIL_IN_APPLY rather than from a literal, so it starts as the
             * same String object (...CreateDetailsList). Both fields are non-final, so the copy is
             * taken once, when TEMPSTORE_BACK.APPLY is initialized, and reassigning either field
             * afterwards leaves the other unchanged. DETAIL_IN_APPLY must stay declared above this
             * line; moved below it, this initializer becomes an illegal forward reference and the
             * class no longer compiles.
             */
            public static String DETAIL_IN_APPLY_THIRD_TEMP = DETAIL_IN_APPLY;        //提交第三方临库单详情
            public static String DETAIL_CREATE_BYSCAN = "api/v2/SClientStoreIn/TempReturnForApp/GetTempStoreList";   //根据扫描条码获取商品资料详情
            public static String ADD_DETAIL_FOR_PRODUCT_ID = "api/v2/SClientStoreIn/TempReturnForApp/AddTempListForProductId";             //根据产品编号添加退货明细
            /**
             * The ..._THIRD variants differ from their partners only by Third in the action name
             * (AddThirdTempListForProductId, GetThirdTempStoreListForNoBarCode).
             * DETAIL_IN_APPLY_THIRD_TEMP is the exception: it shares its partner's path.
             */
            public static String ADD_DETAIL_FOR_PRODUCT_ID_THIRD = "api/v2/SClientStoreIn/TempReturnForApp/AddThirdTempListForProductId";  //根据产品编号查询可退货产品明细 （第三方退货）
            public static String GET_DETAIL_LIST_FOR_NO_BARCODE = "api/v2/SClientStoreIn/TempReturnForApp/GetTempStoreListForNoBarCode";   //获取关键字查询商品资料
            public static String GET_DETAIL_LIST_FOR_NO_BARCODE_THIRD = "api/v2/SClientStoreIn/TempReturnForApp/GetThirdTempStoreListForNoBarCode";    //获取关键字查询商品资料 （第三方退货）
            public static String ALLOW_NO_BARCODE = "api/v2/SClientStoreIn/TempReturnForApp/AllowNoBarCode";//是否允许不扫条码（科室下拉列表true/false）
            /**
             * DETAIL_BATHCREATE has the same text as DETAIL_IN_APPLY but its own literal. Equal
             * string literals are interned, so DETAIL_IN_APPLY, DETAIL_IN_APPLY_THIRD_TEMP and
             * this field all start out referring to one String object, yet each can be reassigned
             * on its own.
             */
            public static String DETAIL_BATHCREATE = "api/v2/SClientStoreIn/TempReturnForApp/CreateDetailsList";
            public static String DETAIL_CREATE = "api/SClientStoreIn/TempInApply/CreateDetail";
        }

        public static class VERIFY {
            public static String ITEM_LIST = "api/v2/SClientStoreIn/TempReturnAuditForApp/List";  //一览
            public static String DETAIL_LIST = "api/v2/SClientStoreIn/TempReturnAuditForApp/ListDetail";
            public static String ITEM_VERIFY = "api/v2/SClientStoreIn/TempReturnAuditForApp/Audit";
        }
    }

    /**
     * Mixes three kinds of path: the SendItemFilter lookups, a staff list, and EndSend finish
     * actions whose controllers are the ones that the OUTBILL groups use for CreateSend. Nothing
     * here ties a finish action to its flow; callers must read the matching field.
     */
    public static class SENDBILL {
        /**
         * This list is a v2 SendItemFilterForApp action, as is SALSE_PICK_FINISH2. SEARCH_URL,
         * TRANSFERID and MAP_POINT_LIST use the unversioned SendItemFilter controller.
         */
        public static final String SALES_PICK_ITEM_LSIT = "api/v2/SClientStoreOut/SendItemFilterForApp/List";
        public static final String SEARCH_URL = "api/SClientStoreOut/SendItemFilter/List2";//发货地图查询
        public static final String TRANSFERID = "api/SClientStoreOut/SendItemFilter/Transfer";//补打配送单号
        public static final String MAP_POINT_LIST = "api/SClientStoreOut/SendItemFilter/GPS";//所有地图坐标点

        /**
         * SEND_USER_URL calls ListStaffPlus on v1 CommAPI. ORDER_SELPURCHASE.APPLY.STAFF_LIST and
         * both TEMPSTOREWRITEOFF LISTSTAFFPLUS_LIST fields call the same action name on other
         * controllers.
         */
        public static final String SEND_USER_URL = "api/v1/CommAPI/ListStaffPlus";  //配送人员一览
        public static final String SALSE_PICK_FINISH = "api/v2/SClientStoreOut/SalesStoreOutForApp/EndSend"; //销售出库拣货完成
        public static final String SALSE_PICK_FINISH2 = "api/v2/SClientStoreOut/SendItemFilterForApp/UpdateSendPhoto"; //现场签收句柄
        /**
         * Holds exactly the text of INVOICE.DISPATCHING.REUPLOADINVOICEPHOTO. The two are separate
         * fields, so a path change must be made in both.
         */
        public static final String SALSE_PICK_REUPLOADINVOICEPHOTO = "api/v2/SClientFinance/OutNew/ReUploadInvoicePhoto"; //二次上传发票

        /**
         * All four ..._PICK_FINISH fields call EndSend on a v2 controller. DELEGATE uses
         * ParkOutForApp, the controller of DELEGATEOUT.OUTBILL.SEND_GPS. TEMPSTORE uses
         * TempOutForApp, that of TEMPSTORE_OUT.OUTBILL.SEND_GPS. SALSE_PICK_FINISH uses
         * SalesStoreOutForApp, that of SALES_OUT.OUTBILL.SEND_GPS. PREZZIE uses v2
         * PrezzieOutForApp, whereas DELEGATEOUT.OUTBILL.SEND_GPS_PREZZIE calls the unversioned
         * PrezzieForApp.
         */
        public static final String DELEGATE_PICK_FINISH = "api/v2/SClientStoreOut/ParkOutForApp/EndSend"; //代托出库拣货完成
        public static final String PREZZIE_PICK_FINISH = "api/v2/SClientStoreOut/PrezzieOutForApp/EndSend"; //赠品出库拣货完成
        public static final String TEMPSTORE_PICK_FINISH = "api/v2/SClientStoreOut/TempOutForApp/EndSend"; //临时库存出库拣货完成
    }

    /**
     * Shared paths with no step nesting: a task list on v1 CommAPI, three actions on the
     * api/Information controller, a registration path and an SClientWeChat path.
     */
    public static class COMMON {
        public static final String MY_TASK_LIST = "api/v1/CommAPI/ListTask";
        public static final String MESSAGELIST = "api/Information/SearchResult";
        public static final String MESSAGE_READ = "api/Information/Read";
        public static final String MESSAGE_READ_ALL = "api/Information/ReadAll";
        public static final String GETUIREGISTER = "api/Infomation/AppUser/Register";
        public static final String URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID = "api/SClientWeChat/LotterySave/SaveOpenID";
    }

    /**
     * Audit paths on the unversioned Sell/IncreaseBusinessAudit controller. The field names match
     * CONSIGNMENT.AUDIT and SALES_FOR_B.AUDIT, so only the enclosing class tells them apart.
     */
    public static class INCREASE_BUSINESS {
        public static class AUDIT {
            public static final String GET_LIST = "api/Sell/IncreaseBusinessAudit/List";
            public static final String AUDIT = "api/Sell/IncreaseBusinessAudit/Audit";
            public static final String CANCEL_AUDIT = "api/Sell/IncreaseBusinessAudit/CancelAudit";
        }
    }

    /**
     * Three areas, SUPPLIER, PRODUCT and PURCHASE, each split into APPROVAL and AUDIT classes on
     * v2 FirstApprove controllers; SUPPLIER adds BUSINESS_MASTER_APPROVAL. The same field name can
     * map to different actions across these classes, so check the literal, not the name.
     */
    public static class FIRST_MARKETING_AUDIT {
        public static class SUPPLIER {
            /**
             * APPROVAL and BUSINESS_MASTER_APPROVAL hold the same seven field names with the same
             * action names in the same order. They differ only in controller,
             * AgentFirstApproveForApp here versus AgentBusinessMasterApproval.
             */
            public static class APPROVAL {
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/NewListRange";
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/OldListRange";
                public static final String GET_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/GetItemListAsync";
                public static final String GET_LIST_PRODUCER_AND_CUSTOMER = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCompanysAndHospital";
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentFirstApproveForApp/ListAgentInfo";
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentFirstApproveForApp/ListCert";
                public static final String SUBMIT = "api/v2/FirstApprove/AgentFirstApproveForApp/Submit";
            }
            /**
             * AUDIT repeats the NewListRange, OldListRange, GetItemListAsync, ListCert and
             * ListAgentInfo actions on AgentFirstAuditForApp. It adds GetApproveInfo, CreateAudit,
             * SubmitApproval and CancelAudit, and has no ListCompanysAndHospital path.
             */
            public static class AUDIT {
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/NewListRange";
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/OldListRange";
                public static final String GET_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/GetItemListAsync";
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentFirstAuditForApp/ListCert";
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentFirstAuditForApp/ListAgentInfo";
                public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/AgentFirstAuditForApp/GetApproveInfo";
                public static final String DATA_REVIEW = "api/v2/FirstApprove/AgentFirstAuditForApp/CreateAudit";
                /**
                 * Here SUBMIT_APPROVAL calls SubmitApproval, but in PRODUCT and PURCHASE the field
                 * with the same name calls Submit. Equal field names do not mean equal actions.
                 */
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/AgentFirstAuditForApp/SubmitApproval";
                /**
                 * CANCEL_SUBMIT maps to the CancelAudit action.
                 */
                public static final String CANCEL_SUBMIT = "api/v2/FirstApprove/AgentFirstAuditForApp/CancelAudit";

            }
            public static class BUSINESS_MASTER_APPROVAL {
                public static final String NEW_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/NewListRange";
                public static final String OLD_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/OldListRange";
                public static final String GET_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/GetItemListAsync";
                public static final String GET_LIST_PRODUCER_AND_CUSTOMER = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCompanysAndHospital";
                public static final String GET_BASE_INFO = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListAgentInfo";
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/AgentBusinessMasterApproval/ListCert";
                public static final String SUBMIT = "api/v2/FirstApprove/AgentBusinessMasterApproval/Submit";
            }

            }
        /**
         * PRODUCT has no NEW_LIST or OLD_LIST paths, unlike SUPPLIER and PURCHASE. Both of its
         * classes start from GET_LIST (GetItemListAsync).
         */
        public static class PRODUCT {
            public static class APPROVAL {
                public static final String GET_LIST = "api/v2/FirstApprove/ProductFirstApproveForApp/GetItemListAsync";
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/ProductFirstApproveForApp/Submit";
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/ProductFirstApproveForApp/ListCert";

            }
            /**
             * Calls GetItemListAsync, GetApproveInfo, CreateAudit, Submit and ListCert, which are
             * PURCHASE.AUDIT's actions without its two range lists.
             */
            public static class AUDIT {
                public static final String GET_LIST = "api/v2/FirstApprove/ProductFirstAuditForApp/GetItemListAsync";
                public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/ProductFirstAuditForApp/GetApproveInfo";
                public static final String DATA_REVIEW = "api/v2/FirstApprove/ProductFirstAuditForApp/CreateAudit";
                public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/ProductFirstAuditForApp/Submit";
                public static final String GET_CERT_LIST = "api/v2/FirstApprove/ProductFirstAuditForApp/ListCert";
            }

        }

        /**
         * PURCHASE follows PRODUCT but adds NEW_LIST and OLD_LIST to both APPROVAL and AUDIT, on
         * PurchaseFirstApproveForApp and PurchaseFirstAuditForApp.
         */
        public static class PURCHASE {
                public static class APPROVAL {
                    public static final String NEW_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/NewListRange";
                    public static final String OLD_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/OldListRange";
                    public static final String GET_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/GetItemListAsync";
                    public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/PurchaseFirstApproveForApp/Submit";
                    public static final String GET_CERT_LIST = "api/v2/FirstApprove/PurchaseFirstApproveForApp/ListCert";

                }

                public static class AUDIT {
                    public static final String NEW_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/NewListRange";
                    public static final String OLD_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/OldListRange";
                    public static final String GET_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetItemListAsync";
                    public static final String GET_APPROVE_INFO = "api/v2/FirstApprove/PurchaseFirstAuditForApp/GetApproveInfo";
                    public static final String DATA_REVIEW = "api/v2/FirstApprove/PurchaseFirstAuditForApp/CreateAudit";
                    public static final String SUBMIT_APPROVAL = "api/v2/FirstApprove/PurchaseFirstAuditForApp/Submit";
                    public static final String GET_CERT_LIST = "api/v2/FirstApprove/PurchaseFirstAuditForApp/ListCert";
                }

        }

    }

    /**
     * APPLY is on the unversioned Purchase/SelfPurchase controller, while AUDITOR and APPROVE read
     * from api/StoreIn controllers.
     */
    public static class ORDER_SELPURCHASE {
        /**
         * Every APPLY path except PRODUCTNAME_LSIT_BY_QUICK begins with the same literal prefix up
         * to the action name. Editing that prefix means editing each of those literals with
         * identical text.
         */
        public static class APPLY {
            public static final String ITEM_LIST = "api/Purchase/SelfPurchase//ListForApp";              //一览
            public static final String ITEM_CREATE = "api/Purchase/SelfPurchase//Create";                //创建单据头
            public static final String ITEM_DEL = "api/Purchase/SelfPurchase//Del";                      //删除单据头
            public static final String ITEM_SUBMIT = "api/Purchase/SelfPurchase//Submit";                //提交单据头
            public static final String ITEM_CANCEL = "api/Purchase/SelfPurchase//Cancel";                //作废单据头
            public static final String ITEM_AUDIT = "api/Purchase/SelfPurchase//Audit";                  //审核单据头
            public static final String DETAIL_LIST = "api/Purchase/SelfPurchase//ListDetail";            //单据详情一览
            public static final String DETAIL_CREATE = "api/Purchase/SelfPurchase//CreateApplyDetail";   //添加单据详情（不提交）
            public static final String DETAIL_EDIT_AND_UPDATE = "api/Purchase/SelfPurchase//SubmitAndUpdateDetails";  //添加由体系内供应商提供的单据详情（提交）
            public static final String DETAIL_DEL = "api/Purchase/SelfPurchase//DelDetail";              //删除产品明细
            public static final String AGENT_LIST = "api/Purchase/SelfPurchase//ListAgentPlus";      //获取营业部列表供用户选择
            public static final String STAFF_LIST = "api/Purchase/SelfPurchase//ListStaffPlus";           //获取厂方人员列表供用户选择
            public static final String PRODUCTNAME_LSIT_BY_SUGGEST = "api/Purchase/SelfPurchase//ListProductNamePlus"; //基于建议产品清单获取商品名称供用户选择。
            /**
             * PRODUCTNAME_LSIT_BY_QUICK is the only APPLY path under api/StoreIn/SelfPurchase. It
             * calls ListProductNamePlus2, while its partner PRODUCTNAME_LSIT_BY_SUGGEST calls
             * ListProductNamePlus on the Purchase controller.
             */
            public static final String PRODUCTNAME_LSIT_BY_QUICK = "api/StoreIn/SelfPurchase/ListProductNamePlus2"; //基于快速创建获取商品名称供用户选择。
            public static final String PRODUCTNO_LIST = "api/Purchase/SelfPurchase//ListProductNoPlus";            //获取商品信息列表供用户选择。
            /**
             * PRODUCTNO_WITHOUTBASE_LIST and EDIT_INIT_LIST differ only by the trailing 2 in
             * GetStoreRangeListForApp2.
             */
            public static final String PRODUCTNO_WITHOUTBASE_LIST = "api/Purchase/SelfPurchase//GetStoreRangeListForApp2";    //获取商品信息列表供用户选择。(不基于既有商品清单）
            public static final String EDIT_INIT_LIST = "api/Purchase/SelfPurchase//GetStoreRangeListForApp";    //获取商品信息列表（要修改的时候先拿出来基于所有商品资料）
            public static final String BILLTYPE_LIST = "api/Purchase/SelfPurchase//ListInType";  //获取单据类型Dropdownlist
            public static final String SERVER_DATETIME = "api/Purchase/SelfPurchase//GetCurrentDateTime";
        }

        /**
         * AUDITOR and APPROVE have identical field names (LIST, AGREE, DETAIL) and identical
         * action names (ListForApp, Audit, ListDetail), differing only in controller,
         * SelfPurchaseAudit versus SelfPurchaseApprove. Both AGREE fields call Audit, as does
         * APPLY.ITEM_AUDIT on a third controller.
         */
        public static class AUDITOR {
            public static final String LIST = "api/StoreIn/SelfPurchaseAudit/ListForApp";   //一览
            public static final String AGREE = "api/StoreIn/SelfPurchaseAudit/Audit";    // 同意(审核）
            public static final String DETAIL = "api/StoreIn/SelfPurchaseAudit/ListDetail";  //明细一览
        }

        public static class APPROVE {
            public static final String LIST = "api/StoreIn/SelfPurchaseApprove/ListForApp";   //一览
            public static final String AGREE = "api/StoreIn/SelfPurchaseApprove/Audit";    // 同意(审核）
            public static final String DETAIL = "api/StoreIn/SelfPurchaseApprove/ListDetail";  //明细一览
        }
    }

    /**
     * All eleven paths go to the v2 ClientTempStoreInitApi controller, with actions that mix an
     * Async suffix (AddTempStoreInitAsync, ExecuteAsync) and bare names (GetGroupTempStoreList,
     * GroupTempStoreInitDetailList). UPDATETEMPSTORE calls ExecuteAsync. ITEM_CREATE shares its
     * name with TEMPSTOREMARKUSED.ITEM_CREATE, which is a different path.
     */
    public static class TEMPSTOREREPLACE {
        /**
         * 创建盘点记录
         */
        public static final String ITEM_CREATE = "api/v2/SClientTempStore/ClientTempStoreInitApi/AddTempStoreInitAsync";
        /**
         * 获取未完成盘点记录
         */
        public static final String TEMPSTORERECORDITEMLIST = "api/v2/SClientTempStore/ClientTempStoreInitApi/GetTempStoreInitAsync";
        /**
         * 更新未完成盘点记录到缓存
         */
        public static final String UPDATETEMPSTOREINIT = "api/v2/SClientTempStore/ClientTempStoreInitApi/UpDateTempStoreInitAsync";
        /**
         * 删除单条盘点记录
         */
        public static final String DELTEMPSTORERECORDITEM = "api/v2/SClientTempStore/ClientTempStoreInitApi/DeleteInitAsync";
        /**
         * 获取临时盘点的条码结果
         */
        public static final String SUMTEMPSTORELISTRETURNBARQTY = "api/v2/SClientTempStore/ClientTempStoreInitApi/GetGroupTempStoreList";
        /**
         * 添加临时盘点的明细
         */
        public static final String CREATETEMPSTOREINITDETAIL = "api/v2/SClientTempStore/ClientTempStoreInitApi/AddTempStoreInitDetailAsync";
        /**
         * 获取盘点ID对应的数据
         */
        public static final String GROUPTEMPSTOREINITDETAILLIST = "api/v2/SClientTempStore/ClientTempStoreInitApi/GroupTempStoreInitDetailList";
        /**
         * 删除盘点
         */
        public static final String DELTEMPSTOREINITDETAIL = "api/v2/SClientTempStore/ClientTempStoreInitApi/DeleteInitDetailAsync";
        /**
         * 获取盘点数据
         */
        public static final String UPDATETEMPSTORE = "api/v2/SClientTempStore/ClientTempStoreInitApi/ExecuteAsync";
        /**
         * 创建临时盘点二维码接口
         */
        public static final String CREATESCANBARCODE = "api/v2/SClientTempStore/ClientTempStoreInitApi/CreateScanBarCodeAsync";
        /**
         * 获取出库商品资料
         */
        public static final String GETTEMPSTOREPRODUCTNOLIST = "api/v2/SClientTempStore/ClientTempStoreInitApi/GetTempStoreProductNoList";


    }

    //实时库存导入
    public static class TEMPSTOREINITIALIZATION {
        /**
         * 实时库存导入申请一览获取
         */
        public static final String LIST = "api/v2/SClientTempStore/ClientTempStoreImportApi/GetTempStoreImportAsync";
        /**
         * 创建单据头明细
         */
        public static final String ADDTEMPSTOREIMPORT = "api/v2/SClientTempStore/ClientTempStoreImportApi/AddTempStoreImportAsync";
        /**
         * 删除实时库存导入申请头明细
         */
        public static final String DeleteImport = "api/v2/SClientTempStore/ClientTempStoreImportApi/DeleteImportAsync";
        /**
         * 获取单据头明细
         */
        public static final String GetImportDetail = "api/v2/SClientTempStore/ClientTempStoreImportApi/GetTempStoreImportDetailAsync";
        /**
         * 添加实时库存导入申请详情
         */
        public static final String SUIMPORTDETAIL = "api/v2/SClientTempStore/ClientTempStoreImportApi/AddTempStoreImportDetailAsync";
        /**
         * 删除实时库存导入申请详情
         */
        public static final String DeleteImportDetail = "api/v2/SClientTempStore/ClientTempStoreImportApi/DeleteImportDetailAsync";
        /**
         * 批量删除实时库存导入申请详情
         */
        public static final String BatchDeleteDetail = "api/v2/SClientTempStore/ClientTempStoreImportApi/BatchDeleteImportDetailAsync";
        /**
         * 作废实时库存导入申请详情
         */
        public static final String CancelAudit = "api/v2/SClientTempStore/ClientTempStoreImportApi/CancelAuditAsync";
        /**
         * 提交实时库存导入申请详情
         */
        public static final String SubmitAudit = "api/v2/SClientTempStore/ClientTempStoreImportApi/SubmitAuditAsync";
        /**
         * 设备号码单据转换接口
         */
        public static final String BarCodeAnalysis = "api/v2/SClientTempStore/ClientTempStoreImportApi/BarCodeAsync";
        /**
         * 实施实时库存导入（APP调用；实时库存导入用）
         */
        public static final String ImplementImport = "api/v2/SClientTempStore/ClientTempStoreImportApi/ExecuteAsync";
        /**
         * 编辑修改实时库存导入
         */
        public static final String EditDetail = "api/v2/SClientTempStore/ClientTempStoreImportApi/EditDetail";
        /**
         * 科室医生接口下拉接口
         */
        public static final String HOSPITALDEPT = "api/SClientTempStore/TempStoreImport/ListHospitalDeptOnly";
        /**
         * 导入科室医生接口下拉接口
         */
        public static final String HOSPITALPERSON = "api/SClientTempStore/TempStoreImport/ListHospitalPersonOnly";
        //实时库存导入审核
        public static final String SaveAgree = "api/SClientTempStore/TempStoreImportAudit/SaveAgree";
        /**
         * The four audit paths, SaveAgree above and the three below, use the unversioned
         * TempStoreImportAudit controller. Every other field of TEMPSTOREINITIALIZATION is on v2
         * ClientTempStoreImportApi, apart from HOSPITALDEPT and HOSPITALPERSON on the unversioned
         * TempStoreImport controller. ImplementImport calls ExecuteAsync.
         */
        public static final String SaveReject = "api/SClientTempStore/TempStoreImportAudit/SaveReject";
        /**
         * GetImportAuditDetail calls GetImportDetail, while the field named GetImportDetail above
         * calls GetTempStoreImportDetailAsync on the other controller. Here field names follow
         * action names only loosely.
         */
        public static final String GetImportAuditDetail = "api/SClientTempStore/TempStoreImportAudit/GetImportDetail";
        /**
         * GetTempStoreImport calls the audit controller's GetTempStoreImport, while LIST calls
         * GetTempStoreImportAsync on the v2 controller.
         */
        public static final String GetTempStoreImport = "api/SClientTempStore/TempStoreImportAudit/GetTempStoreImport";
    }

    /**
     * Every path is on the v2 ClientTempStoreRecordApi controller. ITEM_CREATE and DETAIL_CREATE
     * reuse names from TEMPSTOREREPLACE and TEMPSTORE_BACK.APPLY but point elsewhere. The summary
     * paths differ only in their action suffix.
     */
    public static class TEMPSTOREMARKUSED {
        /**
         * 实时库存标记使用的一览
         */
        public static final String ITEM_LIST = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetTempStoreRecordAsync";
        /**
         * 盘点清单
         */
        public static final String DETAIL_LIST = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetTempStoreRecordDetailAsync";
        /**
         * 创建盘点记录
         */
        public static final String ITEM_CREATE = "api/v2/SClientTempStore/ClientTempStoreRecordApi/AddTempStoreRecordAsync";
        /**
         * 执行盘点，比较表中产品条形码和数量和盘点收集到的条形码和数量
         */
        public static final String FINISH_ITEM = "api/v2/SClientTempStore/ClientTempStoreRecordApi/ExecuteAsync";

        /**
         * 汇总盘点结果
         */
        public static final String SUMTEMPSTORELISTGetGroupGetGroupTempStoreListNew = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetGroupTempStoreListNew";
        /**
         * 汇总盘点结果
         */
        public static final String SUMTEMPSTORELISTGetGroupTempStoreListCount = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetGroupTempStoreListCount";

        /**
         * The only field in this class without a Javadoc; it calls GetGroupTempStoreListByQty. The
         * two summary fields above share one description but call GetGroupTempStoreListNew and
         * GetGroupTempStoreListCount.
         */
        public static final String SUMTEMPSTORELISTGetGroupTempStoreListByQty = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetGroupTempStoreListByQty";
        /**
         * 汇总盘点结果(未盘)
         */
        public static final String SUMTEMPSTORELISTGetGroupTempStoreCount = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetGroupTempStoreCount";
        /**
         * 临时盘点结果添加数量
         */
        public static final String DETAIL_CREATE_INCREASE = "api/v2/SClientTempStore/ClientTempStoreRecordApi/CreateInCreaseTempStoreRecordDetail";

        /**
         * 添加临时盘点的明细
         */
        public static final String DETAIL_CREATE = "api/v2/SClientTempStore/ClientTempStoreRecordApi/CreateTempStoreRecordDetail";
        /**
         * 生成PDF
         */
        public static final String SAVE_PDF = "api/v2/SClientTempStore/ClientTempStoreRecordApi/SavePdf";

        /**
         * 盘点可用原
         */
        public static final String SAVE_ERROR_DATA = "api/v2/SClientTempStore/ClientTempStoreRecordApi/SaveErrorInfoAsync";
        /**
         * 删除实时库存盘点记录
         */
        public static final String ITEM_DELETE = "api/v2/SClientTempStore/ClientTempStoreRecordApi/DeleteRecordAsync";
        /**
         * 实时库存盘点汇总
         */
        public static final String SYNCHRONIZED_DATA = "api/v2/SClientTempStore/ClientTempStoreRecordApi/GetGroupTempStoreListForApp";
        /**
         * 上传图片
         */
        public static final String UPLOAD_IMAGE = "api/v2/SClientTempStore/ClientTempStoreRecordApi/UploadFilesToAzure";
        /**
         * 图片一览
         */
        public static final String IMAGE_LIST = "api/v2/SClientTempStore/ClientTempStoreRecordApi/ImageList";

    }

    /**
     * Both APPLY and VERIFY use the same v2 TempStoreChangeServiceApi controller, and all their
     * fields are final. The split into nested classes groups the fields; it does not follow any
     * server route.
     */
    public static class TEMPSTORE_CHANGE {
        public static class APPLY {
            public static final String ITEM_LIST = "api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreChange"; //调整申请一览
            public static final String ITEM_CREATE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/AddTempStoreChangeAsync";  //创建单据
            public static final String ITEM_REVOKE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/CancelAudit"; //作废单据
            public static final String ITEM_DEL = "api/v2/SClientTempStore/TempStoreChangeServiceApi/DeleteChange";  // 删除单据
            public static final String PRODUCT_SEARCH = "api/v2/SClientTempStore/TempStoreChangeServiceApi/GetProduct";  //根据条码获取商品资料
            public static final String DETAIL_LIST = "api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreChangeDetail";  //单据明细一览
            public static final String DETAIL_DEL = "api/v2/SClientTempStore/TempStoreChangeServiceApi/DelToDetail";    //删除单据明细
            public static final String DETAIL_CREATE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/CreateToDetail"; //提交单据明细
            /**
             * The barcode block calls DelBarCodeDetail, ListDetailBarCode, BarCodeCheck,
             * BarCodeAnalysis and BarCodeFinish. VERIFY.BARCODE_CANCEL (BarCodeCancel) is the only
             * barcode action outside APPLY.
             */
            public static final String SCANDETAIL_DEL = "api/v2/SClientTempStore/TempStoreChangeServiceApi/DelBarCodeDetail";    //删除已扫描明细

            public static final String SCANDETAIL_LIST = "api/v2/SClientTempStore/TempStoreChangeServiceApi/ListDetailBarCode";   //已扫描的明细信息
            public static final String CHECK69HALFCODE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/BarCodeCheck";   //检测69码是否已经存在
            public static final String BARCODE_ANALYSIZ = "api/v2/SClientTempStore/TempStoreChangeServiceApi/BarCodeAnalysis";   //传输69码数据
            public static final String SCAN_FINISH = "api/v2/SClientTempStore/TempStoreChangeServiceApi/BarCodeFinish";   //扫描完毕
            /**
             * DETAIL_EDITANDCOMMIT calls SubmitEditDetail and APPLY_DETAIL_EDIT calls EditDetail.
             * TEMPSTOREINITIALIZATION.EditDetail calls the same EditDetail action name on a
             * different controller.
             */
            public static final String DETAIL_EDITANDCOMMIT = "api/v2/SClientTempStore/TempStoreChangeServiceApi/SubmitEditDetail";  //编辑提交单据明细
            public static final String APPLY_DETAIL_EDIT = "api/v2/SClientTempStore/TempStoreChangeServiceApi/EditDetail";  //编辑单据明细

        }

        public static class VERIFY {
            public static final String LIST = "api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreChangeAudit";       //调整单审核一览
            public static final String DETAIL_LIST = "api/v2/SClientTempStore/TempStoreChangeServiceApi/GetChangeDetail";      //调整单审核详情一览
            public static final String AGREE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/SaveAgree"; //调整单审核同意
            public static final String DISAGREE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/SaveReject"; //调整单审核拒绝
            /**
             * VERIFY.PRODUCT_SEARCH calls GetTempStoreProduct, while APPLY.PRODUCT_SEARCH calls
             * GetProduct. The two share a field name and a trailing note but not an action.
             */
            public static final String PRODUCT_SEARCH = "api/v2/SClientTempStore/TempStoreChangeServiceApi/GetTempStoreProduct";  //根据条码获取商品资料
            /**
             * ADJUST_DETAIL calls CreateFromDetail, where APPLY.DETAIL_CREATE calls
             * CreateToDetail.
             */
            public static final String ADJUST_DETAIL = "api/v2/SClientTempStore/TempStoreChangeServiceApi/CreateFromDetail"; //提交单据明细
            public static final String BARCODE_CANCEL = "api/v2/SClientTempStore/TempStoreChangeServiceApi/BarCodeCancel";   //取消条码
            /**
             * SUBMIT_CONFIRM calls Execute; there is no Submit action in this group.
             */
            public static final String SUBMIT_CONFIRM = "api/v2/SClientTempStore/TempStoreChangeServiceApi/Execute"; //执行调整

        }

    }

    /**
     * Holds four nested classes, and every one of them contains v2 OperationForApp paths, so the
     * class split does not follow the server controller. A few paths in APPLY and OPERATIONBILL
     * use unversioned SClientOperation controllers, and part of AUDIT uses OperationTempAudit.
     */
    public static class OPERATION_AT_STAGE {
        //分阶段手术（耗材消耗）
        public static class ADD {
            /**
             * Every ADD path is on v2 OperationForApp. Related actions come in pairs: ADD_OUT_ITEM
             * and DETAIL_ITEM call AddOutItem and DeleteOutItem, and OPERATION_ADD_DETAIL and
             * OPERATION_ADD_DELETE_DETAIL call OperationOutDetail and DeleteOperationOutDetail.
             */
            public static final String ITEM_LIST = "api/v2/SClientOperation/OperationForApp/GetOperationItemList";   // 获取手术列表（单据头）
            public static final String OPERATION_ADD_CANCEL = "api/v2/SClientOperation/OperationForApp/CancelOperationOutItem";  //撤销分阶段手术申请
            public static final String DETAIL_ITEM= "api/v2/SClientOperation/OperationForApp/DeleteOutItem";   // 删除单头
            public static final String ADD_OUT_ITEM = "api/v2/SClientOperation/OperationForApp/AddOutItem"; //提交新房单头
            public static final String ADD_OUT_DETAIL = "api/v2/SClientOperation/OperationForApp/AddProduct";  //创建分阶段明细
            public static final String OPERATION_ADD_DETAIL = "api/v2/SClientOperation/OperationForApp/OperationOutDetail";  // 根据手术号获得对应明细List明细
            public static final String OPERATION_ADD_DELETE_DETAIL = "api/v2/SClientOperation/OperationForApp/DeleteOperationOutDetail";  // 删除具体明细
            /**
             * OPERATION_OUT_ITEMS and OPERATION_ADD_SUBMIT carry no trailing note. They call
             * GetOperaitonOutItem and SubmitPick.
             */
            public static final String OPERATION_OUT_ITEMS = "api/v2/SClientOperation/OperationForApp/GetOperaitonOutItem";
            public static final String OPERATION_ADD_SUBMIT = "api/v2/SClientOperation/OperationForApp/SubmitPick";
            /**
             * PRODUCTNO_SEARCH exists in both ADD and APPLY with different actions:
             * GetProductInfoForAddProduct here, SearchProductInfoInStore in APPLY.
             */
            public static final String PRODUCTNO_SEARCH = "api/v2/SClientOperation/OperationForApp/GetProductInfoForAddProduct";    //扫码获取商品资料S


        }

        //手术申请(正常流程)
        public static class APPLY {
            /**
             * The header and detail actions are List, Create, Del, Submit, Revoke, ListDetail,
             * CreateDetails, DelDetail and Edit. ITEM_CANCEL maps to Revoke and DETAIL_UPDATE maps
             * to Edit.
             */
            public static final String ITEM_LIST = "api/v2/SClientOperation/OperationForApp/List";                                    //手术申请一览
            public static final String ITEM_CREATE = "api/v2/SClientOperation/OperationForApp/Create";                                //创建手术申请申请单
            public static final String ITEM_DEL = "api/v2/SClientOperation/OperationForApp/Del";                                      //删除手术申请申请单
            public static final String ITEM_COMMIT = "api/v2/SClientOperation/OperationForApp/Submit";                                //提交手术申请申请单
            public static final String ITEM_CANCEL = "api/v2/SClientOperation/OperationForApp/Revoke";                                //作废手术申请申请单
            public static final String DETAIL_LIST = "api/v2/SClientOperation/OperationForApp/ListDetail";                            //查询手术申请申请单产品明细
            public static final String DETAIL_CREATE = "api/v2/SClientOperation/OperationForApp/CreateDetails";                      //添加手术申请申请单产品明细信息
            public static final String DETAIL_DEL = "api/v2/SClientOperation/OperationForApp/DelDetail";                             //删除手术申请申请单产品明细信息
            public static final String DETAIL_UPDATE = "api/v2/SClientOperation/OperationForApp/Edit";                               //修改手术申请申请单产品明细信息
            public static final String PRODUCTNO_SEARCH = "api/v2/SClientOperation/OperationForApp/SearchProductInfoInStore";         //扫码获取商品资料
            /**
             * PRODUCTNAME_SEARCH, OPERATIONAPPLYINIT and COMPANYFROMSERVICE use the unversioned
             * SClientOperation/OperationApply controller; every other APPLY path is on v2
             * OperationForApp.
             */
            public static final String PRODUCTNAME_SEARCH = "api/SClientOperation/OperationApply/ProductName";                        //搜索商品
            public static final String OPERATIONAPPLYINIT = "api/SClientOperation/OperationApply/ApplyInit";                          //分析信息获取手术列表（手术完成）
            public static final String STRAFFLIST = "api/v2/SClientOperation/OperationForApp/GetOperationCompanyUsers";        //点击配送人员让其进行选择
            public static final String OPERATION_TEMPLATELSIT = "api/v2/SClientOperation/OperationForApp/GetCurrentUserTemplate";       //点击手术模板的时候获取手术模板
            public static final String TEMPLATE_DETAILLIST = "api/v2/SClientOperation/OperationForApp/GetProductInfoByTemplateIds";    //获取模板明细
            public static final String COMPANYFROMSERVICE = "api/SClientOperation/OperationApply/ListComanyByServiceId";
            public static final String COMMON_OPERATIONLOSEUPLOAD = "api/v2/SClientOperation/OperationForApp/UploadLoseFile";                   //耗材消耗（现场签收）上传图片
            public static final String COMMON_OPERATIONLOSEDETAIL = "api/v2/SClientOperation/OperationForApp/CreateLoseDetail";               //耗材消耗（现场签收）新增明细
            public static final String COMMON_OPERATIONLOSEDETAILSAVE = "api/v2/SClientOperation/OperationForApp/UpdateLoseDetailQty";        //耗材消耗（现场签收）新增明细信息
            /**
             * Holds the same text as AUDIT.ITEM_AUDIT_LOSELIST (GetLoseItem). They are independent
             * fields, so editing one does not move the other.
             */
            public static final String COMMON_OPERATIONLOSEDETAILDOWN="api/v2/SClientOperation/OperationForApp/GetLoseItem";        //获取具体的丢失单详情  第三个tab
            /**
             * Holds the same OperationToSales path as OPERATIONBILL.OPERATION_SALES. The _CHECK
             * field below calls OperationToSaleCheckHospital on the same controller.
             */
            public static final String COMMON_OPERATIONSignatureANDDETAIL = "api/v2/SClientOperation/OperationForApp/OperationToSales";
            public static final String COMMON_OPERATIONSIGNATUREANDDETAIL_CHECK = "api/v2/SClientOperation/OperationForApp/OperationToSaleCheckHospital";
        }

        //手术审核（手术订单审核）
        public static class AUDIT {
            /**
             * AUDIT mixes two controllers. The first four paths use v2 OperationTempAudit
             * (GetAuditList, Details, Confirm, RollBack), and every path from ITEM_WITHDRAW on
             * uses v2 OperationForApp.
             */
            public static final String ITEM_LIST = "api/v2/SClientOperation/OperationTempAudit/GetAuditList";                         //获得一览
            public static final String DETAIL_LIST = "api/v2/SClientOperation/OperationTempAudit/Details";                            //查询详情清单
            public static final String ITEM_VERIFY = "api/v2/SClientOperation/OperationTempAudit/Confirm";                            //审核
            public static final String ITEM_REJECT = "api/v2/SClientOperation/OperationTempAudit/RollBack";                           //拒绝
            public static final String ITEM_WITHDRAW = "api/v2/SClientOperation/OperationForApp/RevokeOperationTempItem";             // 撤销分阶段申请
            public static final String ITEM_AUDIT_LIST = "api/v2/SClientOperation/OperationForApp/GetOperationItemForLoseProductCheck";       //获取审核丢失单list
            public static final String ITEM_AUDIT_LOSELIST = "api/v2/SClientOperation/OperationForApp/GetLoseItem"; //核销丢失品单
            /**
             * Holds the same GetLoseDeail path as OPERATIONBILL.OPERATIONLOSTDETAILFORLIST. The
             * submit and cancel fields that follow call AuditOK and AuditNo.
             */
            public static final String ITEM_AUDIT_LOSEDETAIL = "api/v2/SClientOperation/OperationForApp/GetLoseDeail"; //审核界面点击明细按钮的时候
            public static final String ITEM_AUDIT_SUBMIT= "api/v2/SClientOperation/OperationForApp/AuditOK";         //核销丢失品单
            public static final String ITEM_AUDIT_CANCEL = "api/v2/SClientOperation/OperationForApp/AuditNo";       //审核的时候点击不同意
        }

        //手术时须申请
        public static class OPERATIONBILL {
            /**
             * The largest nested class of OPERATION_AT_STAGE. Most entries are v2 OperationForApp,
             * but FINISH, DETAILS_LIST, UPDATE_LIST, OPERATION_TEMP_UPDATE and SCANRESULT_COMMIT
             * use the unversioned SClientOperation/Temp controller. OPERATIONLOSTDELCODE and
             * OPERATIONLOSTHANDLEDETAIL use SClientOperation/LoseProduct, and RELATE_HOSPITAL_LIST
             * uses v2 CommApiForApp.
             */
            public static final String ITEM_LIST = "api/v2/SClientOperation/OperationForApp/NoneFinishOperationItemList";                     //实现一览的未完成
            public static final String NONEPICK = "api/v2/SClientOperation/OperationForApp/NonePickOperationItemList";                     //未发货手术手术
            public static final String DETAIL_LIST = "api/v2/SClientOperation/OperationForApp/LookDetail";                          //获得清单
            public static final String CREATE = "api/v2/SClientOperation/OperationForApp/AddOperationTempItem";                          // 生成单据头明细
            public static final String Edit = "api/v2/SClientOperation/OperationForApp/EditTempItem";                                    // 编辑单据头
            public static final String GET_OPERATION_TEMP_DETAIL = "api/v2/SClientOperation/OperationForApp/GetOperationTempDetail";     // 获取单据详情
            public static final String DEL_OPERATION_ITEM = "api/v2/SClientOperation/OperationForApp/DelOperationTempItem";                  // 删除手术单头
            public static final String CHECK_CAN_OPERATION = "api/v2/SClientOperation/OperationForApp/CheckOperationTemp";                 //手术手术可操作
            public static final String FINISH = "api/SClientOperation/Temp/Item/Finish";                                                //作废
            public static final String DETAILS_LIST = "api/SClientOperation/Temp/OperationDetails";                                     //点击了某一条手术申请的时候获取该条手术申请的详情
            public static final String UPDATE_LIST = "api/SClientOperation/Temp/UpdateList";                                          //查询修改列表
            /**
             * OPERATION_TEMP_UPDATE is UPDATE_LIST's path with one more segment, update, so the
             * two differ only in that suffix.
             */
            public static final String OPERATION_TEMP_UPDATE= "api/SClientOperation/Temp/UpdateList/update";                          //手术模板删除行数
            public static final String SUBMIT_SCAN_BARCODE_DATA = "api/v2/SClientOperation/OperationForApp/SubmitScanBarcodeData";
            public static final String SCANRESULT_COMMIT = "api/SClientOperation/Temp/SubmitProduct";                                //提交手术模板数据
            public static final String OPERATION_TEMP = "api/v2/SClientOperation/OperationForApp/OperationToTemp";                     //收样和上传图片
            public static final String OPERATION_USED = "api/v2/SClientOperation/OperationForApp/OperationToUsed";                   //手术使用
            public static final String OPERATION_SALES = "api/v2/SClientOperation/OperationForApp/OperationToSales";                   //开台
            public static final String SURPLUS_LIST = "api/v2/SClientOperation/OperationForApp/GetOperationItemForLoseProduct";              //获取点完台后核销的list  第二次显示
            public static final String OPERATIONLOSTCREATE = "api/v2/SClientOperation/OperationForApp/AddLoseItem";             //添加剩余品
            public static final String OPERATIONLOSTSUBMIT= "api/v2/SClientOperation/OperationForApp/SubmitLoseItem";           //提交核销单
            public static final String OPERATIONLOSTDETAIL = "api/v2/SClientOperation/OperationForApp/GetLeftProduct";           //获取剩余品详情
            public static final String OPERATIONLOSTDETAILFORLIST = "api/v2/SClientOperation/OperationForApp/GetLoseDeail";       //根据剩余品号查找具体明细
            public static final String OPERATIONLOSTDELETE = "api/v2/SClientOperation/OperationForApp/DelLoseItem";             //删除剩余品
            /**
             * OPERATIONLOSTDELCODE and OPERATIONLOSTHANDLEDETAIL hold the same LeftDetails path,
             * under notes for two different steps. Keeping them equal requires editing both
             * literals.
             */
            public static final String OPERATIONLOSTDELCODE="api/SClientOperation/LoseProduct/LeftDetails";                      //点击剩余品删除进去显示明细，剩余品删除确认环节
            public static final String OPERATIONLOSTHANDLEDETAIL="api/SClientOperation/LoseProduct/LeftDetails";                 //点击剩余品处理进去显示明细，剩余品处理环节
            public static final String OPERATIONLOSTDETAILDELETE="api/v2/SClientOperation/OperationForApp/DelLoseDetail";       //点击剩余品处理进去显示明细，剩余品处理环节，点击删除明细
            public static final String OPERATIONLOSTPHOTOS="api/v2/SClientOperation/OperationForApp/GetLoseFiles";               //剩余品处理界面点击附件获取相应的photo

            public static final String UPLOAD_SIGN_FILES="api/v2/SClientOperation/OperationForApp/UploadSignFile";    //上传手术的文件

            /**
             * TRANSFERLIST, TRANSFER, OPERATIONDISPATCHDETAIL_LIST and RETRANSFER form one set on
             * OperationForApp, calling GetTransferList, Transfer, GetTransferDetail and
             * ReTransfer.
             */
            public static final String TRANSFERLIST = "api/v2/SClientOperation/OperationForApp/GetTransferList";              //调剂界面的get
            public static final String TRANSFER = "api/v2/SClientOperation/OperationForApp/Transfer";                  //调剂的界面的确定调剂
            public static final String OPERATIONDISPATCHDETAIL_LIST = "api/v2/SClientOperation/OperationForApp/GetTransferDetail";     //手术申请调拨 最后一组汇总数量  收货方点击调剂的时候请求的list
            public static final String RETRANSFER = "api/v2/SClientOperation/OperationForApp/ReTransfer";                              //重新生成具体手术的调剂订单
            /**
             * RELATIVE_LIST_ keeps its trailing underscore, which references must reproduce. It
             * calls GroupDetail, singular, unlike the GroupDetails action of the OUTBILL groups.
             */
            public static final String RELATIVE_LIST_ = "api/v2/SClientOperation/OperationForApp/GroupDetail";
            public static final String RELATE_HOSPITAL_LIST = "api/v2/CommApiForApp/ListHospital";                                        //关联医院列表
        }


    }

    /**
     * OUTBILL is mostly v2 SalesStoreOutForApp, while VERIFY and APPLY both use v2 ClientSalesApi.
     * All fields are final.
     */
    public static class SALES_OUT {
        public static class OUTBILL {
            /**
             * SALES_OUT_ITEMLIST is the only OUTBILL path not on v2 SalesStoreOutForApp: it reads
             * api/SClientSell/StoreOut/Item/ForApp. Its name also differs from the ITEM_LIST used
             * by the other OUTBILL groups.
             */
            public static final String SALES_OUT_ITEMLIST = "api/SClientSell/StoreOut/Item/ForApp";       //销售出库一览
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/SalesStoreOutForApp/Details";        //销售出库单出库单详情
            /**
             * SEND_GPS and CHECKSEND use the CreateSend and CheckCreateSend pair that DELEGATEOUT
             * and TEMPSTORE_OUT also use. The EndSend call on this controller is
             * SENDBILL.SALSE_PICK_FINISH.
             */
            public static final String SEND_GPS = "api/v2/SClientStoreOut/SalesStoreOutForApp/CreateSend";   // 生成UUID
            public static final String CHECKSEND = "api/v2/SClientStoreOut/SalesStoreOutForApp/CheckCreateSend";   // 根据UUID检查是否可添加UUID
            public static final String PANDECT_LIST = "api/v2/SClientStoreOut/SalesStoreOutForApp/GroupDetails";   // 销售出库总览界面
        }

        /**
         * Here the reject field is named DISAGREE; SALES_FOR_B.AUDIT names the same CancelAudit
         * action CANCEL_AUDIT.
         */
        public static class VERIFY {
            public static final String LIST = "api/v2/SClientSell/ClientSalesApi/GetAuditList";                          // 销售订单审核一览
            public static final String DETAIL_LIST = "api/v2/SClientSell/ClientSalesApi/ListDetail";                       //销售订单审核一览详情
            public static final String AGREE = "api/v2/SClientSell/ClientSalesApi/Audit";                                 //销售订单审核单据审核
            public static final String DISAGREE = "api/v2/SClientSell/ClientSalesApi/CancelAudit";  //作废
        }

        /**
         * ITEM_REVOKE calls BackAudit, as STORETRANSFER.APPLY.ITEM_REVOKE does. DETAIL_LIST calls
         * AppListDetail, while VERIFY.DETAIL_LIST calls ListDetail on the same controller.
         */
        public static class APPLY {
            public static final String ITEM_LIST = "api/v2/SClientSell/ClientSalesApi/List";                                //加别名List
            public static final String ITEM_CREATE = "api/v2/SClientSell/ClientSalesApi/Create";                            //创建销售单据
            public static final String ITEM_COMMIT = "api/v2/SClientSell/ClientSalesApi/Submit";                           //提交销售单据
            public static final String ITEM_DEL = "api/v2/SClientSell/ClientSalesApi/Del";                                   //删除销售单据
            public static final String ITEM_REVOKE = "api/v2/SClientSell/ClientSalesApi/BackAudit";                          //撤回销售单据
            public static final String DETAIL_LIST = "api/v2/SClientSell/ClientSalesApi/AppListDetail";                  //销售单据详情明细
            public static final String DETAIL_CREATE = "api/v2/SClientSell/ClientSalesApi/CreateDetail";                    //新增销售单据详情明细
            public static final String DETAIL_EDIT = "api/v2/SClientSell/ClientSalesApi/EditDetail";                        //编辑销售单据详情明细
            public static final String DETAIL_DEL = "api/v2/SClientSell/ClientSalesApi/DelDetail";                        //删除销售单据详情明细
            public static final String PRODUCT_SEARCH = "api/v2/SClientSell/ClientSalesApi/GetProductNo";                    //根据条码获取绑定该条码上的商品资料
            /**
             * Holds the same text as the SALESPROPPLUS_LIST fields in TEMPSTOREWRITEOFF.APPLY and
             * VERIFY: three separate fields with one path.
             */
            public static final String PROPPLUS_LIST = "api/v2/CommApiForApp/ListSalesPropPlus";                                     //新增销售单据获取下拉筛选
        }
    }

    //临时库存核销
    public static class TEMPSTOREWRITEOFF {
        /**
         * APPROVAL uses only the unversioned TempSalesApplyAccountAudit controller. Its
         * CANCELAUDIT2 differs from APPLY.ITEM_EXECUTE_BACK, which calls CancelAudit2 on
         * TempSalesApplyAudit.
         */
        public static class APPROVAL {
            public static final String ITEM_LIST = "api/SClientSell/TempSalesApplyAccountAudit/List";
            public static final String LISTDETAIL = "api/SClientSell/TempSalesApplyAccountAudit/ListDetail";
            public static final String LISTOUTDETAIL = "api/SClientSell/TempSalesApplyAccountAudit/ListOutDetail";
            public static final String EXECUTE = "api/SClientSell/TempSalesApplyAccountAudit/Execute";
            public static final String CANCELAUDIT2 = "api/SClientSell/TempSalesApplyAccountAudit/CancelAudit2";
        }

        /**
         * APPLY spreads over four controllers. Most entries use v2 ClientTempSalesApi. ITEM_EDIT,
         * ITEM_EXECUTE, ITEM_COMPLETE, LISTSTAFFPLUS_LIST and SERVICE_LIST use the unversioned
         * ClientCTempSalesApply. ITEM_EXECUTE_BACK and DETAIL_EXECUTE use TempSalesApplyAudit, and
         * SALESPROPPLUS_LIST uses v2 CommApiForApp.
         */
        public static class APPLY {
            public static final String ITEM_LIST = "api/v2/SClientSell/ClientTempSalesApi/List";
            public static final String ITEM_CREATE = "api/v2/SClientSell/ClientTempSalesApi/Create";
            public static final String ITEM_DEL = "api/v2/SClientSell/ClientTempSalesApi/Del";
            public static final String ITEM_EDIT = "api/SClientSell/ClientCTempSalesApply/Edit";
            public static final String ITEM_EXECUTE = "api/SClientSell/ClientCTempSalesApply/Execute";
            public static final String ITEM_EXECUTE_BACK = "api/SClientSell/TempSalesApplyAudit/CancelAudit2";
            public static final String ITEM_COMPLETE = "api/SClientSell/ClientCTempSalesApply/Complete";
            /**
             * There are two submit paths on v2 ClientTempSalesApi: COMMIT_TO_CLIENT calls
             * SubmitClient and COMMIT_TO_COUNTER calls Submit. The caller decides which one runs
             * by the field it reads.
             */
            public static final String COMMIT_TO_CLIENT = "api/v2/SClientSell/ClientTempSalesApi/SubmitClient";
            public static final String COMMIT_TO_COUNTER = "api/v2/SClientSell/ClientTempSalesApi/Submit";
            /**
             * In APPLY, DETAIL_LIST calls ListOutDetail and OUTDETAIL_LIST calls ListDetail. In
             * VERIFY each of the two fields calls the action matching its own name, so compare
             * literals, not names, when moving code between the classes.
             */
            public static final String DETAIL_LIST = "api/v2/SClientSell/ClientTempSalesApi/ListOutDetail";
            public static final String DETAIL_LISTFORMARKONE = "api/v2/SClientSell/ClientTempSalesApi/ListOutDetailMarkForOne";
            public static final String DETAIL_CREATE = "api/v2/SClientSell/ClientTempSalesApi/CreateOutDetail";
            public static final String BATCH_DETAIL_CREATE = "api/v2/SClientSell/ClientTempSalesApi/BatchCreate";
            public static final String DETAIL_DEL = "api/v2/SClientSell/ClientTempSalesApi/DelOutDetail";
            public static final String DETAIL_EXECUTE = "api/SClientSell/TempSalesApplyAudit/ListDetail";
            /**
             * DETAIL_LOCK and DETAIL_SELECTANDSPLIT hold the same UpDateOutDetailType text. Equal
             * literals are interned, so DETAIL_LOCK == DETAIL_SELECTANDSPLIT is true.
             * DETAIL_UNLOCK uses the separate UpDateSinglerOutDetailType action.
             */
            public static final String DETAIL_LOCK = "api/v2/SClientSell/ClientTempSalesApi/UpDateOutDetailType";
            public static final String DETAIL_SELECTANDSPLIT = "api/v2/SClientSell/ClientTempSalesApi/UpDateOutDetailType";
            public static final String DETAIL_UNLOCK = "api/v2/SClientSell/ClientTempSalesApi/UpDateSinglerOutDetailType";
            public static final String OUTDETAIL_LIST = "api/v2/SClientSell/ClientTempSalesApi/ListDetail";
            public static final String LISTSTAFFPLUS_LIST = "api/SClientSell/ClientCTempSalesApply/ListStaffPlus";
            public static final String SALESPROPPLUS_LIST = "api/v2/CommApiForApp/ListSalesPropPlus";
            public static final String SALESTYPE_LIST = "api/v2/SClientSell/ClientTempSalesApi/ListSalesType";
            public static final String SERVICE_LIST = "api/SClientSell/ClientCTempSalesApply/ListServiceOnly";
            public static final String USED_TEMPSTORE_SEARCH = "api/v2/SClientSell/ClientTempSalesApi/SearchTempStore";
        }

        /**
         * VERIFY mixes v2 ClientTempSalesAuditApi with the unversioned ClientTempSalesApply, a
         * different controller from APPLY's ClientCTempSalesApply. ClientTempSalesApply serves
         * ITEM_CREATE, ITEM_DEL, ITEM_EDIT, ITEM_EXECUTE, ITEM_SUBMIT, DETAIL_CREATE, DETAIL_DEL,
         * LISTSTAFFPLUS_LIST, SALESTYPE_LIST, SERVICE_LIST and USED_TEMPSTORE_SEARCH.
         */
        public static class VERIFY {
            public static final String ITEM_LIST = "api/v2/SClientSell/ClientTempSalesAuditApi/List";
            public static final String ITEM_CREATE = "api/SClientSell/ClientTempSalesApply/Create";
            public static final String ITEM_DEL = "api/SClientSell/ClientTempSalesApply/Del";
            public static final String ITEM_EDIT = "api/SClientSell/ClientTempSalesApply/Edit";
            public static final String ITEM_EXECUTE = "api/SClientSell/ClientTempSalesApply/Execute";
            public static final String ITEM_SUBMIT = "api/SClientSell/ClientTempSalesApply/Submit";
            /**
             * ITEM_BACK calls CancelAudit and ITEM_COMPLETE calls CompleteClient on
             * ClientTempSalesAuditApi, whereas APPLY.ITEM_COMPLETE calls Complete on
             * ClientCTempSalesApply.
             */
            public static final String ITEM_BACK = "api/v2/SClientSell/ClientTempSalesAuditApi/CancelAudit";
            public static final String ITEM_COMPLETE = "api/v2/SClientSell/ClientTempSalesAuditApi/CompleteClient";
            public static final String DETAIL_LIST = "api/v2/SClientSell/ClientTempSalesAuditApi/ListDetail";
            public static final String DETAIL_CREATE = "api/SClientSell/ClientTempSalesApply/CreateOutDetail";
            public static final String DETAIL_DEL = "api/SClientSell/ClientTempSalesApply/DelOutDetail";
            public static final String OUTDETAIL_LIST = "api/v2/SClientSell/ClientTempSalesAuditApi/ListOutDetail";
            public static final String OUTDETAIL_DEL = "api/v2/SClientSell/ClientTempSalesAuditApi/DelDetail";
            public static final String EDIT_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/EditDetail";
            public static final String MAKEUPANDEXCHNAGEGOODS_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/CreateChangeDetail";
            /**
             * From Agent_URL through PRODUCT_URL every action ends in Only except BARCODE_URL
             * (ListProductBarCode). PRODUCER_URL and PRODUCT_NAME_URL share action names with
             * THIRD_STORE_QUERY and SEARCHFUNCTION entries on other controllers.
             */
            public static final String Agent_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListAgentOnly";
            public static final String BARCODE_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListProductBarCode";
            public static final String PRICE_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListPriceOnly";
            public static final String PRODUCER_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListProducerOnly";
            public static final String PRODUCT_NAME_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListProductNameOnly";
            public static final String PRODUCT_URL = "api/v2/SClientSell/ClientTempSalesAuditApi/ListProductOnly";
            public static final String LISTSTAFFPLUS_LIST = "api/SClientSell/ClientTempSalesApply/ListStaffPlus";
            public static final String SALESPROPPLUS_LIST = "api/v2/CommApiForApp/ListSalesPropPlus";
            public static final String SALESTYPE_LIST = "api/SClientSell/ClientTempSalesApply/ListSalesType";
            public static final String SERVICE_LIST = "api/SClientSell/ClientTempSalesApply/ListServiceOnly";
            public static final String USED_TEMPSTORE_SEARCH = "api/SClientSell/ClientTempSalesApply/SearchTempStore";
        }
    }

    /**
     * A single APPLY class with non-final fields on the unversioned api/Store/ReturnToAgentApply
     * controller. ITEM_LIST, ITEM_CREATE and DETAIL_LIST put an extra Item segment before the
     * action; the others do not.
     */
    public static class RETURNGOODSOUT {
        public static class APPLY {
            public static String ITEM_LIST = "api/Store/ReturnToAgentApply/Item/List";          //退货出库一览
            public static String ITEM_CREATE = "api/Store/ReturnToAgentApply/Item/Create";       //创建申请
            public static String ITEM_DEL = "api/Store/ReturnToAgentApply/Delete";              //删除申请单据
            public static String ITEM_COMMIT = "api/Store/ReturnToAgentApply/Submit";           //提交申请单据
            public static String ITEM_EDIT = "api/Store/ReturnToAgentApply/Update";             //编辑申请单据头
            public static String ITEM_REVOKE = "api/Store/ReturnToAgentApply/Cancel";           //作废申请单据
            public static String DETAIL_LIST = "api/Store/ReturnToAgentApply/Item/Detail";      //基于申请单据头查询详情
            public static String DETAIL_DEL = "api/Store/ReturnToAgentApply/DeleteDetail";      //删除单据详情
            public static String DETAIL_CREATE = "api/Store/ReturnToAgentApply/CreateDetail";   //添加单据详情
            public static String PRODUCT_SEARCH_LIST = "api/Store/ReturnToAgentApply/SearchProductNo";     //根据条码获取商品资料
        }
    }

    /**
     * Each of the three classes uses its own v2 controller, TempOutForApp, TempOutApplyCheckForApp
     * and TempOutApplyForApp, and all fields are final. It has the same OUTBILL, VERIFY and APPLY
     * layout as DELEGATEOUT.
     */
    public static class TEMPSTORE_OUT {
        //临时库存出库

        public static class OUTBILL {
            /**
             * All five OUTBILL paths are on v2 TempOutForApp, and SENDBILL.TEMPSTORE_PICK_FINISH
             * calls EndSend on the same controller.
             */
            public static final String ITEM_LIST = "api/v2/SClientStoreOut/TempOutForApp/List";
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/TempOutForApp/Details";
            public static final String SEND_GPS = "api/v2/SClientStoreOut/TempOutForApp/CreateSend";
            public static final String CHECKSEND = "api/v2/SClientStoreOut/TempOutForApp/CheckCreateSend";
            public static final String PANDECT_LIST = "api/v2/SClientStoreOut/TempOutForApp/GroupDetails";

        }

        //临时库存出库核销审核

        public static class VERIFY {
            /**
             * Unlike DELEGATEOUT.VERIFY, where AUDIT is on an unversioned controller, all five
             * VERIFY paths here, AUDIT included, are on v2 TempOutApplyCheckForApp.
             */
            public static final String ITEM_LIST = "api/v2/SClientStoreOut/TempOutApplyCheckForApp/List";
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/TempOutApplyCheckForApp/Detail";
            public static final String AUDIT_SUBMIT = "api/v2/SClientStoreOut/TempOutApplyCheckForApp/Submit";
            public static final String AUDIT_CANCEL="api/v2/SClientStoreOut/TempOutApplyCheckForApp/Cancel";
            public static final String AUDIT = "api/v2/SClientStoreOut/TempOutApplyCheckForApp/Audit";
        }

        //临时库存出库申请
        public static class APPLY {
            /**
             * Every APPLY path is on v2 TempOutApplyForApp except DETAIL_EDIT_INIT, which goes to
             * api/TempStore/Item/UpdateDetailInit. This APPLY has a SUBMIT field instead of the
             * ITEM_COMMIT found in most APPLY groups.
             */
            public static final String ITEM_LIST = "api/v2/SClientStoreOut/TempOutApplyForApp/List";          //临时库存出库申请一览
            public static final String ITEM_CREATE = "api/v2/SClientStoreOut/TempOutApplyForApp/Create";       //创建申请单据
            public static final String ITEM_DEL = "api/v2/SClientStoreOut/TempOutApplyForApp/Delete";          //删除临时库存申请
            public static final String ITEM_CANCEL = "api/v2/SClientStoreOut/TempOutApplyForApp/Cancel";        //作废临时库存申请
            public static final String DETAIL_LIST = "api/v2/SClientStoreOut/TempOutApplyForApp/Detail";        //基于临时库存出库申请单据头查询详情
            public static final String DETAIL_DEL = "api/v2/SClientStoreOut/TempOutApplyForApp/DeleteDetail";   //删除临时库存出库申请单据详情
            public static final String DETAIL_EDIT_UPDATE_CREATE = "api/v2/SClientStoreOut/TempOutApplyForApp/AddOrUpdateProduct"; //更新/创建临时库存出库申请单据详情
            public static final String PRODUCTNO_SEARCH = "api/v2/SClientStoreOut/TempOutApplyForApp/SearchProductNo";//其他主模块搜索调取商品资料子模块
            public static final String DETAIL_EDIT_INIT = "api/TempStore/Item/UpdateDetailInit";  //临时库存编辑详情一览
            public static final String SHOW_LOCATION = "api/v2/SClientStoreOut/TempOutApplyForApp/ShowStoreLocation"; //查看库存
            public static final String CANADD_STORE_LIST = "api/v2/SClientStoreOut/TempOutApplyForApp/SearchSuggestedProductNo"; //查看可推荐产品
            public static final String SUBMIT = "api/v2/SClientStoreOut/TempOutApplyForApp/Submit"; //直接提交申请单据

        }


    }

    /**
     * INVOICE is final and nests seven classes. They span v2 Finance/TaxDetailsForApp, v2
     * SClientFinance controllers and several unversioned ones.
     */
    public static final class INVOICE {

        public static class CIRCULATION {
            /**
             * CIRCULATION's single path is on SClientWeChat/LotteryInquiry, the same SClientWeChat
             * prefix that COMMON.URL_BIND_HOSPITAL_PERSON_WITH_WECHAT_ID uses.
             */
            public static final String CIRCULATION_SEARCH = "api/SClientWeChat/LotteryInquiry/SearchByInvoiceID";  //弹框
        }

        /**
         * INVOICERELEASE and INVOICEMAKE share the v2 Finance/TaxDetailsForApp controller. Every
         * ...ForPublish action is in INVOICERELEASE, while INVOICEMAKE.SAVE_TAX_DETAIL calls
         * SaveTaxDetail.
         */
        public static class INVOICERELEASE {
            //发票发布
            public static final String GET_INVOICE_RELEASE_LIST = "api/v2/Finance/TaxDetailsForApp/GetTaxForPublish"; //发票发布获取发布的list
            public static final String CANCEL_SPLIT_DETAIL = "api/v2/Finance/TaxDetailsForApp/CancelSplitDetail";  //点击取消拆分
            public static final String GET_INVOICE_RELEASE_DETAIL = "api/v2/Finance/TaxDetailsForApp/GetTaxDetailForPublish";
            public static final String SAVE_TAX_DETAIL_PUBLISH = "api/v2/Finance/TaxDetailsForApp/SaveTaxDetailForPublish"; //保存对应拆分信息
            public static final String SPLIT_DETAIL_PUBLISH = "api/v2/Finance/TaxDetailsForApp/SplitDetailForPublish"; //拆分
            public static final String DELETE_TAX_PUBLISH = "api/v2/Finance/TaxDetailsForApp/DeleteTaxForPublish"; //删除
            public static final String PUBLISH_CANCEL_PUBLISH_TAX = "api/v2/Finance/TaxDetailsForApp/PublishAndCancelPublishTax"; //发布或者取消发布
            public static final String SET_TAX_DETAIL_GUID_PUBLISH = "api/v2/Finance/TaxDetailsForApp/SetTaxDetailGuidForPublish"; //在调用合并成发票明细的时候 传一个guid

            /**
             * UPDATE_IMAGE calls UploadAttachFile, the only INVOICERELEASE action without Publish
             * or Split in its name.
             */
            public static final String UPDATE_IMAGE = "api/v2/Finance/TaxDetailsForApp/UploadAttachFile";  //上传图片设置
        }


        public static class INVOICEMAKE {
            //开票
            public static final String GET_HOSPITALS_LST = "api/v2/Finance/TaxDetailsForApp/GetHospitalsLst"; //点击开票菜单出现所有的未处理的开票一览列表
            public static final String GET_SALES_DETAIL = "api/v2/Finance/TaxDetailsForApp/GetSalesDetail";  //获取对应的开票明细
            public static final String GET_INVOICE_CREDITLST = "api/v2/Finance/TaxDetailsForApp/GetReInvoiceCreditLst";  //点击某一条开票一览的时候去获取发票的list
            public static final String MERGE_PN = "api/v2/Finance/TaxDetailsForApp/MergeByPN";  //根据PN号进行开票明细合并
            public static final String MERGE_PN_SPEC = "api/v2/Finance/TaxDetailsForApp/MergeByPNAndSpec"; //根据PN号和规格进行开票明细合并
            public static final String SAVE_TAX_DETAIL = "api/v2/Finance/TaxDetailsForApp/SaveTaxDetail";   //保存单据的操作
        }

        /**
         * EARLYWARING's two paths use the unversioned SClientFinance/OutWarning controller, while
         * the SClientFinance paths in DISPATCHING and INVOICENUMBER are v2.
         */
        public static class EARLYWARING {
            public static final String INVOICE_EARLYWARING_LIST = "api/SClientFinance/OutWarning/List";  //库存预警一览
            public static final String INVOICE_EARLYWARING_DETAIL_LIST = "api/SClientFinance/OutWarning/CreditList";  //库存预警医院需要开出的预警品号单
        }

        /**
         * DISPATCHING is final. It mixes v2 SClientFinance/OutNew actions with three unversioned
         * Invoice paths: SCRAWLUPLOAD, ENDSEND and scrawlconverttoPDf.
         */
        public static final class DISPATCHING {
            //配送
            public static final String NONEPICKLIST = "api/v2/SClientFinance/OutNew/GetInvoiceNonePick"; //获取未发生货物的一览
            public static final String NONESEND = "api/v2/SClientFinance/OutNew/GetNoneSendItem"; //获取已发生货但未配送的
            public static final String NONSEND_DETAIL = "api/v2/SClientFinance/OutNew/GetLeftSendInvoiceDetail"; //获取未配送的详情的list
            /**
             * Holds the same text as SENDBILL.SALSE_PICK_REUPLOADINVOICEPHOTO.
             * BATCH_REUPLOADINVOICEPHOTO calls ReBatchUploadInvoicePhoto, a separate action.
             */
            public static final String REUPLOADINVOICEPHOTO = "api/v2/SClientFinance/OutNew/ReUploadInvoicePhoto";  //配送中列表界面的上传图片
            public static final String BATCH_BATCH_UPLOAD_HOSPITAL_SETTLEMENT_PHOTO = "api/v2/SClientFinance/OutNew/BatchUploadHospitalSettlementPhoto";  //批量上传结算单的图片
            public static final String BATCH_REUPLOADINVOICEPHOTO = "api/v2/SClientFinance/OutNew/ReBatchUploadInvoicePhoto";  //批量上传发票图片
            public static final String CHECKSEND = "api/v2/SClientFinance/OutNew/CheckSend";  //只有是自己的才能发送
            public static final String SCRAWLUPLOAD = "api/Invoice/Out/Sign";  //上传签名地址
            public static final String TAKEOVERUSER = "api/v2/SClientFinance/OutNew/GetTakeOverUser";  //更换配送人员时获取配送人列表相关
            /**
             * There are three end actions: ENDSEND on the unversioned Invoice/Out controller, and
             * SENDINVOICEEND and SENDINVOICEENDWHENNEEDDELIVERY on v2 OutNew (EndSendInvoice and
             * EndSendInvoiceForExpress). Their trailing notes are identical; only the literals
             * tell them apart.
             */
            public static final String ENDSEND = "api/Invoice/Out/EndSend"; //结束配送的操作
            public static final String SENDINVOICEEND = "api/v2/SClientFinance/OutNew/EndSendInvoice"; //结束配送的操作
            public static final String SENDINVOICEENDWHENNEEDDELIVERY = "api/v2/SClientFinance/OutNew/EndSendInvoiceForExpress"; //结束配送的操作
            /**
             * The only lower-case field in DISPATCHING; it holds the same text as
             * SCRAWLCONVERTOPDF.TYPE_INVOICE.
             */
            public static final String scrawlconverttoPDf = "api/Invoice/ConverToPdf/ConvertToPdfInvoice"; //签名转换成pdf
            /**
             * SEND_GPS here calls CreateSendForUUID on OutNew, not the CreateSend action of the
             * OUTBILL groups' SEND_GPS fields.
             */
            public static final String SEND_GPS = "api/v2/SClientFinance/OutNew/CreateSendForUUID"; //开始配送
        }

        /**
         * Every INVOICENUMBER path is on v2 NewReceiveInvoiceForApp except GET_BATCH_ADD, which
         * goes to the unversioned Finance/NewReceiveInvoice controller.
         */
        public static class INVOICENUMBER {
            //新建发票
            public static final String IMAGELIST = "api/v2/SClientFinance/NewReceiveInvoiceForApp/GetNewReceiveImages";
            public static final String NEWRECEIVEINVOICEINVOICE = "api/v2/SClientFinance/NewReceiveInvoiceForApp/GetNewReceiveInvoice";
            public static final String NEWRECEIVEINVOICEADDORUPDATE = "api/v2/SClientFinance/NewReceiveInvoiceForApp/AddOrUpdate";
            public static final String NEWRECEIVEINVOICEDELETE = "api/v2/SClientFinance/NewReceiveInvoiceForApp/NewReceiveInvoiceDelete";
            public static final String NEWRECEIVEINVOICENONEFINISH = "api/v2/SClientFinance/NewReceiveInvoiceForApp/GetNewReceiveInvoiceNoneFinish"; //未通过的list
            public static final String COMMIT = "api/v2/SClientFinance/NewReceiveInvoiceForApp/NewReceiveInvoiceSubmit";  //发票提交操作
            public static final String UPLOADFILES = "api/v2/SClientFinance/NewReceiveInvoiceForApp/UploadPic"; //上传图片
            public static final String IMAGE_DEL = "api/v2/SClientFinance/NewReceiveInvoiceForApp/DeletePic";   //删除图片的操作
            public static final String GET_BATCH_ADD = "api/Finance/NewReceiveInvoice/BatchAdd";   //批量添加
            public static final String GET_GETINVOICELEFT = "api/v2/SClientFinance/NewReceiveInvoiceForApp/GetInvoiceLeft";   //获取invoice的剩余值 当创建发票内容时就去调用这个API
            public static final String GET_FULLRECEIVE = "api/v2/SClientFinance/NewReceiveInvoiceForApp/GetReceiveInvoiceLeftValue";//判断是否通过了新发票或者查询
        }

        /**
         * All four paths share the api/APII/TJXKHospital prefix, which no other INVOICE path uses.
         */
        public static class CHEST_DEPARTMENT {
            /**
             * 获取所有申请单
             */
            public static final String CHEST_DEPARTMENT_HOSPITAL = "api/APII/TJXKHospital/GetTempStoreOutApplyList";
            /**
             * 获取具体ID的相关信息
             */
            public static final String CHEST_DEPARTMENT_DETAIL = "api/APII/TJXKHospital/GetApplyDetails";
            /**
             * 同步HIS的相关信息
             */
            public static final String CHEST_DEPARTMENT_DETAIL_SYNCHRONIZE = "api/APII/TJXKHospital/SynchronousToHis";
            /**
             * 根据申请单据ID获得下架单据ID
             */
            public static final String CHEST_DEPARTMENT_DETAIL_STOREOUTINFO = "api/APII/TJXKHospital/GetZXStoreOutInfo";

        }

    }
}
