/*
 * Adds products to one temp-store out-apply item through the same BaseAddDetailActivity hooks as
 * AddSelectedProductActivity. It searches with SearchProductNo and does not override the
 * suggested-count or base-quantity hooks. The item comes from the launching Intent in initData.
 * Its Id feeds the search filter, the save body and the store-location lookup, so it must be set
 * before any of them runs. Saves go to AddOrUpdateProduct with one Details entry per product, and
 * success posts UpdateListAction code 14 on RxBus. Tapping a row's store count loads that
 * product's store locations and shows them in a ShowLocationDialog.
 */
package com.seldetia.application.function.out.tempstore.outapply;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.ShowLocationBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AddTempStoreOutApplyDetailActivity extends BaseAddDetailActivity {

    /**
     * Set once in initData from the Intent and read by every request built in this class.
     */
    private OutApplyItem outApplyItem;
    /**
     * Replaced by a new dialog each time a location response is parsed to a non-null bean.
     */
    private ShowLocationDialog showLocationDialog;

    @Override
    protected void init() {
        super.init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();

        // Null when the Intent lacks the extra; in that case any later use of outApplyItem.Id
        // throws a NullPointerException.
        outApplyItem = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    protected Parameter searchParameterFilter(Parameter parameter) {
        // Scopes the search to this item and turns off details. The search parameters are split
        // between this hook and getExtSearchParameter, which adds only includeExist.
        parameter.addParams("storeOutApplyItemId", outApplyItem.Id);
        parameter.addParams("showDetails", false);
        return parameter;
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // Asks the search to include products that are already on the item.
        parameter.addParams("includeExist", true);
        return parameter;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObjectChild, CommonApi.CommonProduct commonProduct) {
        jsonObjectChild.put("ProductId", commonProduct.ProductId);
        // Quantity goes out as a string, e.g. UsedCount 7 becomes "7"; ProductId and Mark identify
        // the row.
        jsonObjectChild.put("Quantity", commonProduct.UsedCount + "");
        jsonObjectChild.put("Mark", commonProduct.Mark);
        return jsonObjectChild;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray jsonArray) {
        // Save body shape: Details holds the per-product entries, and StoreOutApplyItemId ties
        // them all to this item.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Details", jsonArray);
        jsonObject.put("StoreOutApplyItemId", outApplyItem.Id);
        return jsonObject;
    }

    @Override
    protected void doInAddDetailSuccess() {
        // Same code 14 that AddSelectedProductActivity posts after its save.
        RxBus.getInstance().post(new UpdateListAction(14));
    }

    @Override
    protected String getAddDetailUrl() {
        return "api/v2/SClientStoreOut/TempOutApplyForApp/AddOrUpdateProduct";
    }

    @Override
    protected String getStoreCountTag() {
        return "StoreQuantity";
    }

    @Override
    protected String getLockQtyTag() {
        return "StoreLockQuantity";
    }

    @Override
    protected String getTempStoreCountTag() {
        return "TempStoreQuantity";
    }

    @Override
    protected String getApplyQtyTag() {
        return "ApplyLockQuantity";
    }

    @Override
    protected String getSearchUrl() {
        // Plain product search, where AddSelectedProductActivity uses SearchSuggestedProductNo.
        return "api/v2/SClientStoreOut/TempOutApplyForApp/SearchProductNo";
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_quantity_start_adddetail;
    }

    @Override
    protected boolean isAutoSearch() {
        return false;
    }

    @Override
    protected boolean needShowStoreCount() {
        return true;
    }

    @Override
    protected boolean needAddProducerAllBaseBean() {
        return true;
    }

    @Override
    protected boolean needShowLockQty() {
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
        return true;
    }

    @Override
    protected boolean needShowMarkType() {
        return true;
    }

    @Override
    protected void afterAutoConvertContent(ViewHolder holder, CommonApi.CommonProduct commonProduct, int position) {
        super.afterAutoConvertContent(holder, commonProduct, position);

        // The store count is underlined in blue to mark it as tappable; the listener is rebound on
        // each bind, so it captures this row's product.
        TextView valueStoreCount = holder.getView(R.id.storecount);
        valueStoreCount.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        valueStoreCount.setTextColor(Color.BLUE);
        valueStoreCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every callback below dismisses this progress dialog, so it closes on failure as
                // well as on success.
                showProgressDialog();
                Api.get("api/v2/SClientStoreOut/TempOutApplyForApp/ShowStoreLocation",
                        new Parameter()
                                .addParams("storeOutApplyItemId", outApplyItem.Id)
                                .addParams("productId", commonProduct.ProductId)
                                .addParams("Mark", commonProduct.Mark),
                        new MVPApiListener<List>() {
                            @Override
                            public void onSuccess(List list) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                dismissProgressDialog();
                            }

                            @Override
                            public void parseResponseString(String response) {
                                // The dialog is built from the raw response parsed as
                                // ShowLocationBean, not from the List passed to onSuccess; if
                                // parsing yields null, nothing is shown.
                                super.parseResponseString(response);
                                dismissProgressDialog();
                                Gson gson = new Gson();
                                ShowLocationBean showLocationBean = gson.fromJson(response, ShowLocationBean.class);
                                if (showLocationBean != null) {
                                    showLocationDialog = new ShowLocationDialog(AddTempStoreOutApplyDetailActivity.this, showLocationBean);
                                    showLocationDialog.show();

                                }
                            }
                        }, List.class, true);
            }
        });
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct commonProduct) {
        // Each row starts from the quantity already applied for.
        return commonProduct.ApplyQuantity;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct commonProduct) {
        // Negative limits become 0, e.g. -2 gives 0 and 4 gives 4; this is the same result as the
        // Math.max in AddSelectedProductActivity.
        return (commonProduct.MaxApplyQuantity < 0) ? 0 : commonProduct.MaxApplyQuantity;
    }

}
