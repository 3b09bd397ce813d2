/*
 * Defines the string keys that screens use to put and read Intent extras and Bundle arguments. A
 * sender stores a value under one of these keys, and the receiving Activity or Fragment reads it
 * back with the same constant. Only the string value travels in the Bundle, so matching is exact
 * and case-sensitive. The values mix styles exactly as written, such as bill_type, ModuleType,
 * StartDate and IS_PUSH_JUMP. The interface declares nothing itself and only serves as a namespace
 * for its companion object. Every value here is distinct and must stay so, because a second extra
 * put under an equal string in one Bundle replaces the first.
 */
package com.seldetia.application.common

/**
 *  跳转Activity时，启动Intent的key
 */
interface IntentConstant {

    /**
     * Each entry is a const val, a compile-time String that is copied into every Kotlin and Java
     * call site, so a changed value takes effect only in code rebuilt against it. Java reads these
     * as static fields, for example IntentConstant.IS_OPERATION as in that key's comment. A key
     * does not fix the type stored under it: going by their comments, IS_OPERATION carries a
     * Boolean and STRING_LIST a string array. A reader that uses a getter of another type, such as
     * getString on a Boolean entry, gets null or the default instead of the value.
     */
    companion object {

        /**
         * 单据类型
         */
        const val BILL_TYPE = "bill_type"

        /**
         * 单据编号
         */
        const val BILL_CODE = "bill_code"

        /**
         * 页面类型
         * AddAlertFragment.java
         */
        const val PAGE_TYPE = "page_type"

        /**
         * 模块type，SelectInventoryActivity.java
         */
        const val MODULE_TYPE = "ModuleType"

        /**
         * 当时选择终端信息dialog显示的是右边功能区域，还是左边功能区域
         */
        const val CLICK_RIGHT_ITEM_TYPE: String = "click_right_item_type"

        /**
         * 是否自动点击右边功能项
         */
        const val IS_AUTO_CLICK_RIGHT_ITEM: String = "is_auto_click_right_item"

        /**
         * 续费代理商id
         * RenewalVipActivity.class
         */
        const val AGENT_ID: String = "agent_id"

        /**
         * History/SearchStoreActivity.java
         * 过滤显示类型
         */
        const val OUT_STORE_TYPE: String = "out_store_type"

        /**
         * 厂商列表 模块中，每一个可被选中的item（act，CompetGoodsActivity.java），或者客户模块（ClientFragment.java）
         */
        const val PRODUCT_NAME_ID = "product_name_id"

        /**
         * act，CompetGoodsActivity.java
         * 厂商列表 模块中，每一个可被选中的item（productNameId）
         */
        const val PRODUCT_ID = "product_id"

        /**
         * Pick/OrderActivity.java
         * 拣货类型：拣货，复核
         */
        const val PICK_TYPE: String = "pick_type"

        /**
         * DrivermanageFragment.java
         * 是否是临时第三仓库
         */
        const val IS_TEMP_THIRD = "is_temp_third"

        /**
         * TempCollateActivity.java
         * 已交款(交使发车)
         */
        const val HEADER_PARCELABLE_BEAN = "header_parcelable_bean"

        /**
         * DeviceListActivity.java
         * - act，DeviceListActivity.java
         * item单位信息
         * - frag，ThirdParam5Fragment.java
         * 保存frag，ThirdParam5Fragment.java的定义的recyclerViewColumn参数（item项）
         */
        const val ITEM_COLUMN_VIEWS = "item_column_views"

        /**
         * AddSalesTempDetailFragment和TempStoreRecordsFragment
         * 又扫码出库/退货/入库
         */
        const val PARCELABLE_BEAN = "parcelable_bean"

        /**
         * 出库明细项
         */
        const val PARCELABLE_BEAN_OUT_ITEM = "parcelable_bean_out_item"

        /**
         * 出库总览
         */
        const val PARCELABLE_BEAN_OUT_PANDECT = "parcelable_bean_out_pandect"

        /**
         * InvoiceNumberActivity.java
         * 选中的key
         */
        const val INVOICE_BILL = "invoice_bill"

        /**
         * ScanStoreDetailActivity.java
         * SaveStoreAdapter.java
         * （入库类型）OutTypeBean.java实体类中，普通出库的类型，即exchange_and=0
         */
        const val OUT_CODE = "out_code"

        /**
         * 入库类型编码
         */
        const val IN_TYPE_CODE = "in_type_code"

        /**
         * Driver/TempClientSearchActivity.java
         * Driver/ThirdClientSearchActivity.java
         */
        const val START_DATE = "StartDate"

        /**
         * Driver/TempClientSearchActivity.java
         * Driver/ThirdClientSearchActivity.java
         */
        const val END_DATE = "EndDate"


        /**
         * StarUtils.createStar(...)
         */
        const val CREATE_BEAN_HASH = "create_bean_hash"

        /**
         * ChecksActivity.java
         * BasicChecksFragment.java
         * outSheetTypeList：ArrayList集合,OutSheetTypeBean，出库类型数据
         */
        const val PARCELABLE_BEAN_ARRAY_LIST = "parcelable_bean_array_list"

        /**
         * AddPlanOrderBasicFrag
         */
        const val SCAN_TYPE = "scan_type"

        /**
         * AssetsTransferActivity.java
         * OutRecordActivity.java
         * 是否为编辑，编辑时给值
         */
        const val IS_EDIT = "is_edit"

        /**
         * MenuListActivity.java，默认菜单
         * act，DeviceListActivity.java onActivityResult(...)
         * 默认菜单项
         */
        const val DEFAULT_ITEM_COLUMN_VIEWS = "default_item_column_views"

        /**
         * BrandExtractionOrderActivity.java,
         * 已交款(交使发车)，调整为
         */
        const val PARCELABLE_BEAN_TEMP_SALES_DETAIL = "parcelable_bean_temp_sales_detail"

        /**
         * BrandExtractionOrderActivity.java,
         * 批号，出库时需要提供
         */
        const val MARK = "mark"

        /**
         * extras.putBoolean(IntentConstant.IS_OPERATION, true);
         * ShowCodeInfoFragment.java,
         * 普通出库，true：可操作
         * 第三仓库出库，false：不可操作
         */
        const val IS_OPERATION = "is_operation"

        /**
         * Main2Activity.java
         * 扫码记录
         */
        const val IS_PUSH_JUMP: String = "IS_PUSH_JUMP"

        /**
         * Driver模块添加仓库，调用AddStoreFragment.java
         */
        const val IS_TEMP_STORE_REPLACE_SCAN = "is_temp_store_replace_scan"

        /**
         * TempSnailSalesFragment.java, CommonScanCodeUtils.scanCode(...)
         * 字符串数组
         */
        const val STRING_LIST = "STRING_LIST"

        /**
         * TempAddSnailNewContent.java
         * 标题字符串数组
         */
        const val TITLE_STRING_ARRAY = "title_string_array"

        /**
         * TempAddSnailNewContent.java
         * Activity的toolbar title
         */
        const val TITLE = "title"

        /**
         * 隐藏Scancode，根据App隐藏权限
         */
        const val IS_DELETE = "is_delete"

        /**
         * ClientParam1Fragment.java
         * 客户
         */
        const val HOSPITAL_PERSON_ID = "hospital_person_id"

        /**
         * ClientParam1Fragment.java
         * 客户
         */
        const val COMPANY_ID = "company_id"

        /**
         * ClientParam1Fragment.java
         * 客户
         */
        const val HOSPITAL_ID = "hospital_id"

        /**
         * 根据key，获取String
         */
        const val STRING = "string"

        /**
         * 消息Fragment
         * 获取地址
         */
        const val URL = "url"

        /**
         * 消息Fragment
         * 获取地址，标志判断结束在哪里
         */
        const val END_URL = "end_url"

        /**
         * 工作台Fragment
         * 获取删除地址
         */
        const val DELETE_URL = "delete_url"

        /**
         * 批量删除对应id（对应推送对象的id）
         */
        const val IDS = "ids"

        /**
         * 客户模块（ClientFragment.java）
         * 每一个item的id
         */
        const val ID = "id"

        /**
         * 第三方订单推送json直接跳转页面
         */
        const val IS_NEED_UUID_TO_CREATE_CODE = "is_need_uuid_to_create_code"

        /**
         * 第三方订单添加代理商
         */
        const val IS_USE_ID_TO_CREATE_CODE = "is_use_id_to_create_code"

        /**
         * ClientFragment中，打开旧版本，用于切换版本
         */
        const val IS_OPERATION_APPLY = "is_operation_apply"

        /**
         * JumpActivity.java
         * 跳转的activity的type
         */
        const val JUMP_TYPE: String = "jump_type"

        /**
         * JumpActivity.java
         *
         * 来自于哪个模块的跳转（一个item中，显示可能是第三方，也有可能是临时出入库等）
         */
        const val JUMP_FROM: String = "jump_from"

        /**
         * ClientFragment中，判断是否请求城市数据
         * 0:省
         * 1：市
         */
        const val ROW_KEY: String = "row_key"

        /**
         * 解决太阳能便携式扫码器扫描二维码时，键值对不匹配问题
         * code
         */
        const val PAYERNAME: String = "payername"

        /**
         * 消息类型
         */
        const val MODEL_ID: String = "MODEL_ID"

        /**
         * 标题，平安里，可以固定12345678点等等一系列的显示
         */
        const val FIXED_SHOW_CODE_INFO: String = "fixed_show_code_info"

        /**
         * BillDetailActivity.java
         * 无码
         */
        const val LAY_DOWN_SHOW_CODE_INFO: String = "lay_down_show_code_info"

        /**
         * DriverManageFragment.java
         */
        const val SERVICE_ID: String = "service_id"

        /**
         * 工作台
         */
        const val FRAGMENT_NAME_STRING_ARRAY: String = "fragment_name_string_array"

        /**
         * 盘点ID
         */
        const val STOCK_TAKE_ID: String = "stock_take_id"

        /**
         * 普通出库，选择生产商时
         * 生产商ID
         */
        const val PRODUCER_ID = "producer_id"

        /**
         * BasicChecksFragment.java
         * json解析
         */
        const val COURIERED_NO = "couriered_no"
        /**
         * This key and the next have no doc comment of their own and share the couriered_ prefix
         * with COURIERED_NO. Like every key here, each string must differ from all others, because
         * two extras put under one string in the same Intent leave only the later value.
         */
        const val COURIERED_COMPANY_NAME = "couriered_company_name"
        /**
         * This key differs from COURIERED_COMPANY_NAME only in its last word. For example,
         * putString(COURIERED_COMPANY_NO, ...) followed by getString(COURIERED_COMPANY_NAME) reads
         * a different entry, so the sender and the receiver must pick the same constant.
         */
        const val COURIERED_COMPANY_NO = "couriered_company_no"

        /**
         * 容错处理
         */
        const val HASH_MAP = "HASH_MAP"

        /**
         * 是否可使用拣货
         */
        const val CAN_PICK = "can_pick"

        /**
         * 是否强制更新
         */
        const val IS_FORCE_UPDATE = "is_force_update"
    }
}
