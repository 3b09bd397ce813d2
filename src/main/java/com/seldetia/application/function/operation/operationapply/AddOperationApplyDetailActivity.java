/*
 * Configures the shared add-detail screen for one operation apply. It reads the OperationApply
 * passed in the launching intent and searches in-store product info filtered by that apply's Id.
 * The chosen products are posted to the CreateDetails endpoint, each as one JSON object carrying
 * its used count, product Id, mark, service Id and the apply's Id. The need* switches turn on the
 * producer, lock quantity, store count, mark type, service name and apply quantity columns and
 * hide price. The *Tag methods name the fields those columns read, and success posts an
 * UpdateListAction on RxBus.
 */
package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class AddOperationApplyDetailActivity extends BaseAddDetailActivity {

    private OperationApply operationApply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The apply is read once here, and both the search filter and every detail row use its Id,
        // so the screen needs this extra to be present under this key.
        operationApply = getIntent().getParcelableExtra("BUNDLE_KEY");
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Posted once binding finishes; this class does not subscribe to it, so only other
        // FinishAction subscribers react to this code.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_OPERATIONAPPLY));
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/SClientOperation/OperationForApp/CreateDetails";
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObject, CommonApi.CommonProduct product) {
        jsonObject.put("Quantity",product.UsedCount);
        jsonObject.put("ProductId",product.Id);
        // Every row carries the same apply Id, so one submit attaches all chosen products to that
        // apply.
        jsonObject.put("OperationApplyItemId",operationApply.Id);
        jsonObject.put("Mark",product.Mark);
        jsonObject.put("ServiceId",product.ServiceId);
        return jsonObject;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray jsonArray) {
        return null;
    }

    @Override
    protected void doInAddDetailSuccess() {
        RxBus.getInstance().post(new UpdateListAction(36));
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct product) {
        // Places no cap on the quantity entered for any product.
        return Integer.MAX_VALUE;
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // Sent on every search, together with the apply Id that searchParameterFilter adds.
        parameter.addParams("includeexist",true);
        return parameter;
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        parameter.addParams("OperationApplyItemId",operationApply.Id);
        // The apply Id is added before delegating, so the base filter sees it as well.
        return super.searchParameterFilter(parameter);
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder viewHolder) {
        super.afterLeftViewHolderCreated(viewHolder);
        // Tags the left item view so it can later be found by the "ProductNo" tag.
        viewHolder.getConvertView().setTag("ProductNo");
    }

    @Override
    protected boolean needAddProducerForOperation() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
        return true;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected boolean needShowServiceName() {
        return true;
    }

    @Override
    protected boolean needShowApplyQty() {
        return true;
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected String getLockQtyTag() {
        return "LockQuantity";
    }

    @Override
    protected String getApplyQtyTag() {
        return "UsedCount";
    }

    @Override
    protected String getSearchUrl() {
        return "api/v2/SClientOperation/OperationForApp/SearchProductInfoInStore";
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }
}
