/*
 * Customises the base add-detail screen for adding product lines to the bill whose id arrives in
 * the intent. A "third-temp" type code switches the search and add endpoints and adds agent data.
 * Both product lists are the base right-hand list filtered by the product-number text. When detail
 * lines are added, items that are already selected are skipped, and on success the screen posts a
 * list update and closes.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.Urls;
import com.seldetia.application.base.activity.BaseAddDetailActivity;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.RecycleUtils;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AddTempStoreBackApplyDetailActivity extends BaseAddDetailActivity {

    // 回中转审核单中Id
    private int mBillId;
    // 是否属于三方单使用
    private boolean mIsThirdBill;
    // 左边过滤后商品列表
    private List<CommonApi.CommonProduct> mCommonProductList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the shared filtered list that both lists return.
        RecycleUtils.recycleCollection(mCommonProductList);
    }

    @Override
    protected void initData() {
        super.initData();

        // Defaults to 0 when the extra is absent; the id is sent as StoreInApplyItemId in both
        // search and add requests.
        mBillId = getIntent().getIntExtra(IntentConstant.ID, 0);
        // TextUtils.equals treats a missing (null) extra as unequal, so the flag is false unless
        // the code matches exactly.
        mIsThirdBill = TextUtils.equals(getIntent().getStringExtra(IntentConstant.IN_TYPE_CODE), "third-temp");
    }

    @Override
    protected void afterMVPBind() {
        // Posted when the screen binds, so subscribers to this finish tag react before any adding
        // happens.
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
    }

    @Override
    protected String getSearchUrl() {
        return mIsThirdBill ? Urls.TEMPSTORE_BACK.APPLY.GET_DETAIL_LIST_FOR_NO_BARCODE_THIRD : Urls.TEMPSTORE_BACK.APPLY.GET_DETAIL_LIST_FOR_NO_BARCODE;
    }

    @Override
    protected String getAddDetailUrl() {
        return mIsThirdBill ? Urls.TEMPSTORE_BACK.APPLY.ADD_DETAIL_FOR_PRODUCT_ID_THIRD : Urls.TEMPSTORE_BACK.APPLY.ADD_DETAIL_FOR_PRODUCT_ID;
    }

    @Override
    protected JSONObject doInLoopCreateAddDetailParameter(JSONObject jsonObject, CommonApi.CommonProduct item) {
        // An item with SelectedQty above zero, e.g. 2, already belongs to the bill, so its object
        // is returned with no ProductId or Quantity added.
        if (item.SelectedQty > 0) {
            // 将回中转商品列表中原有的明细过滤
            return jsonObject;
        }

        jsonObject.put("ProductId", item.ProductId);
        // The quantity sent is UsedCount, while Quantity only serves as the upper bound in
        // getMaxQuantity.
        jsonObject.put("Quantity", item.UsedCount);
        if (mIsThirdBill) {
            // Only third-party bills carry AgentId, matching their separate endpoint and the
            // agent-name column.
            jsonObject.put("AgentId", item.AgentId);
        }
        jsonObject.put("StoreInApplyItemId", mBillId);
        return jsonObject;
    }

    @Override
    protected boolean needShowTempStoreCount() {
        return true;
    }

    @Override
    protected String getTempStoreCountTag() {
        return "Quantity";
    }

    @Override
    protected boolean needShowSpecification() {
        return false;
    }

    @Override
    protected boolean needShowPrice() {
        return false;
    }

    @Override
    protected int getPostModel() {
        return 0;
    }

    @Override
    protected Parameter getExtSearchParameter(Parameter parameter) {
        // Limits the search to products of this bill.
        parameter.addParams("StoreInApplyItemId", mBillId);
        return parameter;
    }

    @Override
    protected boolean isAutoSearch() {
        return true;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, CommonApi.CommonProduct item, int position) {
        super.convertRightRvItem(holder, item, position);

        // Items already on the bill get their change icons hidden.
        if (item.SelectedQty > 0) {
            ((ClickChangeQuantityView) holder.getView(R.id.cv)).dismissChangeIcon();
        }
    }

    @Override
    protected void doInAddDetailSuccess() {
        // Code 28 is the update tag posted before the screen closes.
        RxBus.getInstance().post(new UpdateListAction(28));
        finish();
    }

    @Override
    protected int getInitQuantity(CommonApi.CommonProduct item) {
        // 设置默认数量
        return item.SelectedQty;
    }

    @Override
    protected int getMaxQuantity(CommonApi.CommonProduct item) {
        return item.Quantity;
    }

    @Override
    protected List<CommonApi.CommonProduct> getRightRvList() {
        // Both list getters return the same list object, so each call clears and refills what the
        // other returned.
        return getFilterProductList();
    }

    @Override
    protected List<CommonApi.CommonProduct> getLeftRvList() {
        return getFilterProductList();
    }

    private List<CommonApi.CommonProduct> getFilterProductList() {
        // A null text becomes "", and every string contains "", so all items pass; text "A1" keeps
        // "XA12" but drops "B2".
        String text = ns_productNo.getText() == null ? "" : ns_productNo.getText().toString();
        mCommonProductList.clear();
        // Filters the base class's unfiltered list, not this override's result.
        for (CommonApi.CommonProduct item : super.getRightRvList()) {
            if (item.ProductNo.contains(text)) {
                mCommonProductList.add(item);
            }
        }

        return mCommonProductList;
    }

    @Override
    protected JSONObject addExtAddDetailParameter(JSONArray jsonArray) {
        // No extra bill-level parameters are supplied.
        return null;
    }

    @Override
    protected boolean needShowAgentName() {
        return mIsThirdBill;
    }
}
