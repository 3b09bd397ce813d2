/*
 * Screen for adding product lines to an existing order application, which fills in the hook
 * methods of a shared add-detail base screen. The jump type read from the intent picks
 * suggested-order mode (TYPE_WITHBASE, the default) or quick-order mode (TYPE_WITHOUTBASE). The
 * mode changes the title, the search and product-name URLs, and whether base and advised
 * quantities show. The per-product hook builds a JSON object from the application's id, producer
 * and company plus the product's cost, id, used count and price. After a successful add it shows a
 * toast and posts a list update event.
 */
package com.seldetia.application.function.in.order.apply;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

public class AddOrderDetailActivity extends BaseAddDetailActivity {
    public static final int TYPE_WITHBASE = 0;
    public static final int TYPE_WITHOUTBASE = 1;


    @Override
    public void initView() {
        super.initView();
        // Reads nowJumpType, so the suggest-order title shows unless TYPE_WITHOUTBASE has already
        // been stored by initData.
        setTitle(nowJumpType == TYPE_WITHBASE? getStringByRes(R.string.suggest_order):getStringByRes(R.string.quick_order));
    }

    @Override
    protected boolean needShowBaseQty() {
        // Base quantity and advised count are shown only in suggested-order mode.
        return nowJumpType==TYPE_WITHBASE;
    }

    @Override
    protected boolean needShowAdviseCount() {
        return nowJumpType==TYPE_WITHBASE;
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreCount";
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowTempStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected boolean needShowApplyQty() {
        return false;
    }

    @Override
    protected boolean needShowOperationQty() {
        return true;
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct product) {
        // The entered quantity starts from the product's BookedCount.
        return product.BookedCount;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // No upper limit is put on the entered quantity.
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return false;
    }

    @Override
    protected boolean isAutoSearch() {
        return true;
    }

    /**
     * Starts as TYPE_WITHBASE; initData overwrites it from the intent and also falls back to
     * TYPE_WITHBASE when the extra is absent.
     */
    private int nowJumpType = TYPE_WITHBASE;
    /**
     * Read from the intent's parcelable extra in initData; the URL and parameter hooks read its Id
     * directly, so that extra must be present before any search or add request runs.
     */
    private OrderApply orderApply;

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        orderApply = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        nowJumpType = intent.getIntExtra(IntentConstant.JUMP_TYPE, TYPE_WITHBASE);
    }

    @Override
    protected void afterMVPBind() {
        // Posts the CREATE_ORDERAPPLY finish event that CreateOrderApplyActivity subscribes to, so
        // the create screen closes once this screen is bound.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_ORDERAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        // Any jump type other than TYPE_WITHOUTBASE uses the suggest endpoint, whereas
        // getProductNameUrl returns null for unknown types.
        if(nowJumpType==TYPE_WITHOUTBASE){
            return "api/v2/SClientStoreIn/OrderForApp/GetProductListForQuick";
        }else{
            return "api/v2/SClientStoreIn/OrderForApp/GetProductListForSuggest";
        }
    }

    @Override
    protected String getProductNameUrl() {
        switch (nowJumpType) {
            case TYPE_WITHBASE:
                // The application id goes into the query string twice, once as Id and once as id.
                return "api/v2/SClientStoreIn/OrderForApp/GetProductNameListForSuggest?Id="+orderApply.Id+"&id="+orderApply.Id;
            case TYPE_WITHOUTBASE:
                return "api/v2/SClientStoreIn/OrderForApp/GetProductNameListForQuick?Id="+orderApply.Id+"&id="+orderApply.Id;
            default:
                return null;
        }
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // Every search request carries the order application's Id.
        parameter.addParams("Id", orderApply.Id);
        return parameter;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray jsonArray) {
        return null;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject object,CommonApi.CommonProduct product) {
        JSONObject param = new JSONObject();
        // The application's Id goes in as StoreInApplyItemId, and producer and company come from
        // the application, not from the product.
        param.put("StoreInApplyItemId", orderApply.Id);
        param.put("ProducerId", orderApply.ProducerId);
        param.put("CompanyId", orderApply.CompanyId);

        param.put("Cost", product.Cost);
        param.put("ProductId", product.ProductId);
        // The posted quantity is UsedCount, not the BookedCount that getInitQuantity starts from.
        param.put("Quantity", product.UsedCount);
        param.put("Price", product.Price);
        return param;
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/SClientStoreIn/OrderForApp/CreateApplyDetail";
    }

    @Override
    protected void doInAddDetailSuccess() {
        msgToast("添加成功");
        // Posts flag 10 after a successful add; the create screen uses flag 9 for its own update
        // event.
        RxBus.getInstance().post(new UpdateListAction(10));
    }
}
