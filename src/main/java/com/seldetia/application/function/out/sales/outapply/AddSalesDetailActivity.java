/*
 * Sets up the add-detail screen for a sales-out apply by filling in BaseAddDetailActivity's hooks.
 * The hooks cover the search and create endpoints, the apply Id sent with the search and with
 * every created row, and a per-product quantity cap taken from free stock. They also choose which
 * stock columns show. jump packs the apply and the company, service and hospital ids into one
 * bundle. initData reads the apply back, so it must run before any search or add builds its
 * parameters. On a successful add the screen shows a toast, posts an update action and closes.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;

/**
 * Adds products in stock to a sales-out apply; the detail list reloads on flag 12.
 */
public class AddSalesDetailActivity extends BaseAddDetailActivity {

    /**
     * Read from the bundle in initData. Both the search parameters and every created row use its
     * Id, so it must be set before either is built.
     */
    private OutApplyItem mOutApplyItem;

    /**
     * Starts the activity with ActivityUtils from the activity currently on top. The apply goes in
     * as a parcelable and the three ids as ints under their IntentConstant keys.
     */
    public static void jump(OutApplyItem outApplyItem, int companyId, int serviceId, int hospitalId) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, outApplyItem);
        bundle.putInt(IntentConstant.COMPANY_ID, companyId);
        bundle.putInt(IntentConstant.SERVICE_ID, serviceId);
        bundle.putInt(IntentConstant.HOSPITAL_ID, hospitalId);
        ActivityUtils.startActivity(bundle, AddSalesDetailActivity.class);
    }

    @Override
    protected void initData() {
        super.initData();
        mOutApplyItem = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    protected String getSearchUrl() {
        return "api/v2/SClientSell/ClientSalesApi/GetProductNo";
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/SClientSell/ClientSalesApi/CreateDetail";
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // Limits the product search to products for this apply's Id.
        return parameter.addParams("SalesApplyItemId", mOutApplyItem.Id);
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject row, CommonApi.CommonProduct product) {
        // Runs once for each chosen product. Each row carries the apply Id plus the product's id,
        // UsedCount as Quantity, price, agent and Mark.
        row.put("SalesApplyItemId", mOutApplyItem.Id);
        row.put("ProductId", product.ProductId);
        row.put("Quantity", product.UsedCount);
        row.put("Price", product.Price);
        row.put("AgentId", product.AgentId);
        row.put("Mark", product.Mark);
        return row;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray rows) {
        return null;
    }

    @Override
    protected void doInAddDetailSuccess() {
        msgToast("添加成功");
        RxBus.getInstance().post(new UpdateListAction(12));
        finish();
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // Free stock is stock minus locked stock, never below 0. StoreQuantity 10 with
        // StoreLockQuantity 3 gives 7; 2 with 5 gives 0 instead of -3.
        return Math.max(product.StoreQuantity - product.StoreLockQuantity, 0);
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected String getStoreCountTag() {
        // These tags are the CommonProduct fields StoreQuantity and StoreLockQuantity, the same
        // two fields getMaxQuantity subtracts.
        return "StoreQuantity";
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected String getLockQtyTag() {
        return "StoreLockQuantity";
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }
}
