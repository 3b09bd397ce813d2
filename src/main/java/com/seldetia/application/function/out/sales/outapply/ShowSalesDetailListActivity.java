/*
 * Shows the detail lines of one sales out-apply item, read from a parcelable intent extra, in a
 * two-pane list: the left pane shows product numbers, and the right pane shows each line's fields,
 * an editable price and quantity, and tappable tax rates. Both panes read the same model list, so
 * edits made through the quantity views write directly into the objects that updateDetailList
 * later serializes. The item must be read in initData before afterMVPBind hands it to the model
 * and starts the first load. WfStatus 0 enables add, edit, save, submit and delete; any other
 * status only offers withdraw. Submitting first asks the server whether discount errors may be
 * ignored, then commits. A failed commit whose data parses as true offers a retry that ignores the
 * error.
 */
package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SalesDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.edit_rate.EditRateActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;


import java.util.ArrayList;
import java.util.List;

/**
 * 销售出库申请明细列表
 */

public class ShowSalesDetailListActivity
        extends BaseDetailListToolbarActivity<SalesPresenter, SalesModel, SalesDetail, SalesDetail>
        implements SalesContract.View {
    private OutApplyItem mOutApplyItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any UpdateListAction posted with flag 12 or 78 triggers a full reload from the server;
        // every other flag is filtered out, including the 11 that commit posts.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag()==12||updateListAction.getFlag()==78)
                .subscribe(updateListAction -> onReload(null));
    }

    @Override
    protected void initData() {
        super.initData();
        // This is null when the extra is absent; most later uses then either skip their action or
        // send 0 as the item id.
        mOutApplyItem = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    protected void afterMVPBind() {
        // The item goes to the model before onReload, whose server call takes only a listener and
        // no id.
        mModel.initSalesItem(mOutApplyItem);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("销售出库明细");

        // A null item hides every button. Status 0 shows the plus icon, submit on the right and
        // edit on the left, and hides the center button. Any other status shows only withdraw in
        // the center and hides the right button.
        if (mOutApplyItem != null) {
            if (mOutApplyItem.WfStatus == 0) {
                setRightItemPlusIcon(R.drawable.vector_drawable_plus_);

                setCenterBtnVisibility(View.GONE);
                setRightBtnText(getStringByRes(R.string.submit_string));
                setLeftBtnVisibility(View.VISIBLE);
                setLeftBtnText(getStringByRes(R.string.edit));
            } else {
                setCenterBtnText(getStringByRes(R.string.withdraw));
                setRightBtnVisibility(View.GONE);
            }
        } else {
            hideButtons();
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, SalesDetail salesDetail, int i) {
        holder.setText(R.id.tv, salesDetail.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, SalesDetail salesDetail, int i) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, salesDetail);
        ClickChangeQuantityView cv_price = holder.getView(R.id.cv_price);
        cv_price.setText(String.valueOf(salesDetail.Price));
        cv_price.setMinQuantity(0.0);
        cv_price.setBindType(2);
        // The listener looks up the row through holder.getAdapterPosition() when the change
        // happens, rather than capturing salesDetail, so a recycled holder writes to the row it
        // currently shows. The new price string is stored unchanged.
        cv_price.setOnQuantityChangedListener(newQuantity ->
                getRightRvList().get(holder.getAdapterPosition()).Price = newQuantity);

        ClickChangeQuantityView clickChangeQuantityView = holder.getView(R.id.cv);
        clickChangeQuantityView.setText(String.valueOf(salesDetail.Quantity));
        // Quantity has a floor of 1. When editing is allowed, the ceiling is MaxCount but never
        // below 1, so MaxCount 0 gives a maximum of 1.
        clickChangeQuantityView.setMinQuantity(1.0);
        if (isDetailCanEdit()) {
            clickChangeQuantityView.setMaxQuantity(Math.max(salesDetail.MaxCount, 1));
        }
        clickChangeQuantityView.setOnQuantityChangedListener(newQuantity -> {
            // The footer totals are recomputed after every quantity change so they match the
            // edited rows.
            getRightRvList().get(holder.getAdapterPosition()).Quantity = Integer.parseInt(newQuantity);
            updateTotalCountView();
        });
        // In read-only mode both views keep their values but lose their change icons.
        if (!isDetailCanEdit()) {
            clickChangeQuantityView.dismissChangeIcon();
            cv_price.dismissChangeIcon();
        }

        TextView tvTaxRate = holder.getView(R.id.tvTaxRate);
        TextView tvSalesTaxRate = holder.getView(R.id.tvSalesTaxRate);

        // 商品税率、销售税率可点击修改
        setClickSpan(tvTaxRate, String.valueOf(salesDetail.TaxRate));
        // Both rates share the same click action, which edits the whole list rather than only this
        // row.
        setClickSpan(tvSalesTaxRate, String.valueOf(salesDetail.SalesTaxRate));
    }

    /**
     * Draws the text in important_color as a clickable span. A tap opens EditRateActivity with the
     * item id, the EditDetail endpoint and the full right-pane list. When there is no item, the
     * tap does nothing.
     */
    private void setClickSpan(TextView textView, String text) {
        int color = ContextCompat.getColor(this, R.color.important_color);
        SpanUtils.with(textView)
                .append(text)
                .setClickSpan(color, true, v -> {
                    if (null != mOutApplyItem) {
                        EditRateActivity.jump(String.valueOf(mOutApplyItem.Id),
                                "api/v2/SClientSell/ClientSalesApi/EditDetail",
                                getRightRvList());
                    }
                })
                .create();
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, SalesDetail salesDetail) {
        // The delete popup appears only for status 0 and then returns the superclass result;
        // otherwise the method returns false, so the long press is not consumed.
        if (mOutApplyItem != null && mOutApplyItem.WfStatus == 0) {
            List<LongClickFunction> list = new ArrayList<>();
            list.add(new LongClickFunction(1, getStringByRes(R.string.delete), v ->
                    deleteDetailItem(salesDetail.Id)
            ));
            LongClickShowPop pop = new LongClickShowPop(this, list);
            LongClickShowPop.showPopWindows(pop, view);
            return super.onContentItemLongClick(view, viewHolder, position, salesDetail);
        }
        return false;
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView tv = headView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected List<SalesDetail> getLeftRvList() {
        // Both panes return this same list, so left and right rows line up index by index.
        return mModel.getSalesDetailList();
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_salesdetail_list;
    }

    @Override
    protected void initRightRvHead(View headView) {
    }

    @Override
    protected List<SalesDetail> getRightRvList() {
        return mModel.getSalesDetailList();
    }

    @Override
    protected boolean needShowTotalCount() {
        // Enables the totals footer, whose fields come from getNeedCountFiledList.
        return true;
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public void onLeftBtnClick(View view) {
        // anyMatch stops at the first row whose Price parses to zero and shows a toast. A Price
        // that fails to parse only prints a stack trace and counts as no match. For prices "5",
        // "x", "0", the scan passes "x" and stops at "0", so updateLeftButton is skipped.
        boolean anyMatch = getRightRvList().stream().anyMatch(data -> {
            try {
                double price = Double.parseDouble(data.Price);
                if (price == 0) {
                    ToastUtils.showShort("销售单价不能为：0");
                    return true;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return false;
        });
        if (!anyMatch) {
            updateLeftButton();
        }
    }

    @Override
    protected void onSaveButtonClick() {
        // Passes no listener, so the success toast is the only follow-up.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        showProgressDialog();
        // Builds one JSON object per row with the fields the EditDetail endpoint receives.
        // SalesApplyItemId is the item id, or 0 when there is no item.
        JSONArray jsonArray = new JSONArray();
        for (SalesDetail detail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ProductId", detail.ProductId);
            jsonObject.put("Price", detail.Price);
            jsonObject.put("Cost", detail.Cost);
            jsonObject.put("Quantity", detail.Quantity);
            jsonObject.put("SalesApplyItemId", mOutApplyItem == null ? 0 : mOutApplyItem.Id);
            jsonObject.put("AgentId", detail.AgentId);
            jsonObject.put("Mark", detail.Mark);
            jsonObject.put("serviceID", detail.serviceID);
            jsonObject.put("Id", detail.Id);
            jsonObject.put("TaxRate", detail.TaxRate);
            jsonObject.put("SalesTaxRate", detail.SalesTaxRate);
            jsonArray.add(jsonObject);
        }
        // Sends the array as a raw JSON string. On success the optional listener is called with
        // null as its result.
        Api.postJsonStr("api/v2/SClientSell/ClientSalesApi/EditDetail",
                jsonArray.toJSONString(),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast("编辑成功!");
                        if (null != mvpApiListener)
                            mvpApiListener.onSuccess(null);
                    }

                    @Override
                    public void onFail(ErrorResult result) {
                        msgToast(result.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        // After confirmation, BackAudit is posted with the item id. Success dismisses the progress
        // dialog and reloads the rows; failure shows the server message.
        showConfirmDialog(getStringByRes(R.string.tips), "确认撤回该单据？", (dialog, which) -> {
            showProgressDialog();
            Api.post("api/v2/SClientSell/ClientSalesApi/BackAudit", new Parameter()
                            .addParams("Id", mOutApplyItem == null ? 0 : mOutApplyItem.Id)
                    , new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult result) {
                            dismissProgressDialog();
                            onReload(null);
                        }

                        @Override
                        public void onFail(ErrorResult result) {
                            dismissProgressDialog();
                            showToast(result.getErrorMsg());
                        }
                    }
                    , BaseSuccessResult.class);
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // After confirmation, the server is asked whether the item qualifies. okMsg is read with
        // Boolean.parseBoolean, so only "true" in any case gives true; any other text or null
        // gives false. That result becomes commit's isIgnoreDiscountError.
        showConfirmDialog(getStringByRes(R.string.tips), "确认提交该订单？", (dialog, which) ->
                Api.get("api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount",
                        new Parameter().addParams("salesApplyItemId",
                                mOutApplyItem == null ? 0 : mOutApplyItem.Id),
                        new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                commit(Boolean.parseBoolean(result.getOkMsg()));
                            }

                            @Override
                            public void onFail(ErrorResult result) {
                                showToast(result.getErrorMsg());
                            }
                        }, BaseSuccessResult.class));
    }

    /**
     * On success it posts UpdateListAction 11 so other lists refresh, then closes this screen.
     */
    final void commit(boolean isIgnoreDiscountError) {
        showProgressDialog();
        mModel.commitSales(mOutApplyItem == null ? 0 : mOutApplyItem.Id, isIgnoreDiscountError, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                RxBus.getInstance().post(new UpdateListAction(11)); //刷新列表
                dismissProgressDialog();
                finish();
            }

            @Override
            public void onFail(ErrorResult result) {
                dismissProgressDialog();
                String data = result.getData();
                // If data is empty or does not parse as true, the error is only shown as a long
                // toast.
                if (TextUtils.isEmpty(data)) {
                    msgToastLong(result.getErrorMsg());
                    return;
                }
                if (!Boolean.parseBoolean(data)) {
                    msgToastLong(result.getErrorMsg());
                    return;
                }
                // If data is "true", the error message becomes a confirmation prompt. Accepting it
                // calls commit(true), and that call can prompt again in the same way.
                showConfirmDialog(getStringByRes(R.string.tips), result.getErrorMsg(), (dialog, which) -> commit(true));
            }
        });
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The model fills the shared list. refreshRecyclerView then redraws both panes from it.
        mModel.getSalesDetailListFromServer(new MVPApiListener<List<SalesDetail>>() {
            @Override
            public void onSuccess(List<SalesDetail> result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                showToast(result.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        // The plus icon opens the add screen with the item and its company, service and hospital
        // ids; nothing happens without an item.
        if (mOutApplyItem != null)
            AddSalesDetailActivity.jump(mOutApplyItem, mOutApplyItem.CompanyId, mOutApplyItem.ServiceId, mOutApplyItem.HospitalId);
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        // The footer totals are the quantity sum and a Price-based figure labeled as the total
        // amount.
        List<SingleStringMap> list = new ArrayList<>();
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        list.add(new SingleStringMap("Price","总金额:",true,false,true));
        return list;
    }

    @Override
    protected void deleteDetailItem(int detailId) {
        showProgressDialog();
        // Success shows the server's okMsg and redraws both panes from the model list.
        mModel.delSalesDetail(detailId, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                showToast(result.getOkMsg());
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult result) {
                showToast(result.getErrorMsg());
            }
        });
    }
}
