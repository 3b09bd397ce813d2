/*
 * Shows the lines of one order-apply bill in two linked lists, product numbers on the left and
 * bound fields with an editable quantity on the right. Both lists read the model's single detail
 * list. The bill arrives as a parcelable intent extra and is passed to the model once MVP binding
 * is done. After that, every change goes through `onReload`, which refetches the lines and
 * redraws. The bill's `WfStatus` decides the mode. At 0, the screen offers editing, adding lines
 * through `AddOrderDetailActivity`, deleting lines by long-click and submitting; any other value
 * hides submit and allows revoking. Submitting or revoking broadcasts `UpdateListAction(9)` and
 * closes the screen.
 */
package com.seldetia.application.function.in.order.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.OrderApplyDetail;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:订货申请单详情
 */
public class ShowOrderApplyDetailActivity extends BaseDetailListToolbarActivity<OrderPresenter,
        OrderModel, OrderApplyDetail, OrderApplyDetail> implements OrderContract.View {

    /**
     * The bill being shown, read from the intent. `initView`, the row binders and all server calls
     * dereference it.
     */
    private OrderApply mOrderApply;

    @Override
    protected void initData() {
        super.initData();
        mOrderApply = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    protected void afterMVPBind() {
        // Only `UpdateListAction` events with flag 10 trigger a reload here. The subscription is
        // bound to this activity through the `this` argument.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(rxAction -> rxAction.getFlag() == 10)
                .subscribe(rxAction -> onReload(null));

        // The model must hold the bill before `commit` runs, because `commitOrderApply` reads its
        // `Id` from the model, not from this field.
        mModel.initOrderApply(mOrderApply);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("订货明细");
        setCenterBtnText(getStringByRes(R.string.submit_string));
        setRightBtnText(getStringByRes(R.string.revoke));

        // Only a bill with `WfStatus` 0 gets the two add-line menu items and the edit button, and
        // loses the revoke button. Any other status instead hides the submit button.
        if (mOrderApply.WfStatus == 0) {
            setRightItemText(getStringByRes(R.string.suggest_order));
            setRightItem2Text(getStringByRes(R.string.quick_order));

            setRightBtnVisibility(View.GONE);
            setLeftBtnText(getStringByRes(R.string.edit));
        } else {
            setCenterBtnVisibility(View.GONE);
        }
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OrderApplyDetail item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, final OrderApplyDetail item, int position) {
        View convertView = holder.getConvertView();
        ViewUtil.viewAutoBindData(convertView, R.id.container, item);
        ClickChangeQuantityView clickChangeQuantityView = holder.getView(R.id.cv);
        clickChangeQuantityView.setOnQuantityChangedListener(count -> {
            // The new count is written into the shared detail object, so a later save in
            // `updateDetailList` sends it. Any non-numeric count would make the parse throw.
            item.Quantity = Integer.parseInt(count);
            updateTotalCountView();
        });
        // The quantity stepper stays active only when the bill is at status 0 and the base screen
        // is in edit mode.
        if (mOrderApply.WfStatus != 0 || !isDetailCanEdit()) {
            clickChangeQuantityView.dismissChangeIcon();
        }
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, final OrderApplyDetail item) {
        // The delete popup is offered only at status 0. The base handler is called in every case,
        // and its return value is used.
        if (mOrderApply.WfStatus == 0) {
            List<LongClickFunction> longClickFunctions = new ArrayList<>();
            longClickFunctions.add(new LongClickFunction(1, getString(R.string.delete), v -> showConfirmDialog(getStringByRes(R.string.tips),
                    getStringByRes(R.string.confirm_delete_bill_detail, item.ProductNo), (dialog, which) -> {
                        showProgressDialog();
                        mModel.delOrderApplyDetail(item.Id, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                                showToast(baseSuccessResult.getOkMsg());
                                // After a delete, the list is reloaded from the server rather than
                                // trusting the model's local removal.
                                onReload(null);
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                showToast(errorResult.getErrorMsg());
                            }
                        });
                    })));
            LongClickShowPop.showPopWindows(new LongClickShowPop(this, longClickFunctions), view);
        }
        return super.onContentItemLongClick(view, holder, position, item);
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView textView = headView.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {
        ClickChangeQuantityView clickChangeQuantityView = headView.findViewById(R.id.cv);
        clickChangeQuantityView.setText("申请数量");
    }

    @Override
    protected List<OrderApplyDetail> getLeftRvList() {
        // Both panes return the same list instance, so row positions on the left and right always
        // line up.
        return mModel.getOrderApplyDetailList();
    }

    @Override
    protected List<OrderApplyDetail> getRightRvList() {
        return mModel.getOrderApplyDetailList();
    }

    @Override
    public void showToast(String toast) {
        // Dismissing the progress dialog here means every callback that ends in `showToast` also
        // closes the spinner opened before the request.
        dismissProgressDialog();
        msgToast(toast);
    }

    @Override
    public void onLeftBtnClick(View view) {
        updateLeftButton();
    }

    @Override
    protected void onSaveButtonClick() {
        // A plain save passes no listener, so nothing follows a successful update except the
        // reload.
        updateDetailList(null);
    }

    @Override
    protected void updateDetailList(MVPApiListener mvpApiListener) {
        showProgressDialog();

        // Every row is sent, changed or not, as an `{Id, Quantity}` pair. For example, two rows
        // give `[{"Id":..,"Quantity":..},{...}]`.
        JSONArray jsonArray = new JSONArray();
        for (OrderApplyDetail orderApplyDetail : getRightRvList()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Id", orderApplyDetail.Id);
            jsonObject.put("Quantity", orderApplyDetail.Quantity);
            jsonArray.add(jsonObject);
        }
        Api.postJsonStr("api/v2/SClientStoreIn/OrderForApp/UpdateApplyDetail", jsonArray.toJSONString(),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult baseSuccessResult) {
                        msgToast(baseSuccessResult.getOkMsg());
                        // The list is reloaded on both outcomes, so after a failed save the local
                        // edits are replaced by the server's values.
                        onReload(null);
                        // The follow-up listener runs only after a successful save; its `onFail`
                        // is never called from here.
                        if (mvpApiListener != null) {
                            mvpApiListener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                        onReload(null);
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_submit_bill),
                (dialog, which) -> {
                    // In edit mode, the quantities are saved first and `commit` runs only after
                    // the save succeeds, so the server submits the edited amounts. A failed save
                    // stops the submit.
                    if (isDetailCanEdit()) {
                        updateDetailList(new MVPApiListener() {
                            @Override
                            public void onSuccess(Object o) {
                                commit();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {

                            }
                        });
                    } else {
                        commit();
                    }
                });
    }

    final void commit() {
        // The empty check uses the locally cached lines from the last reload, not a fresh server
        // count.
        if (mModel.getOrderApplyDetailList().isEmpty()) {
            msgToast("明细为空不能提交");
            return;
        }
        showProgressDialog();
        mModel.commitOrderApply(new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                showToast(baseSuccessResult.getOkMsg());
                // The broadcast goes out before `finish`, so screens listening for flag 9 can
                // refresh once this one closes.
                RxBus.getInstance().post(new UpdateListAction(9));
                ShowOrderApplyDetailActivity.this.finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                showToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // Revoking is offered whenever the revoke button is visible, which `initView` limits to a
        // bill whose `WfStatus` is not 0.
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_revoke_bill),
                (dialog, which) -> {
                    showProgressDialog();
                    mModel.revokeOrderApply(mOrderApply.Id, new MVPApiListener<BaseSuccessResult>() {
                        @Override
                        public void onSuccess(BaseSuccessResult baseSuccessResult) {
                            showToast(baseSuccessResult.getOkMsg());
                            RxBus.getInstance().post(new UpdateListAction(9));
                            finish();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            showToast(errorResult.getErrorMsg());
                        }
                    });
                });
    }

    @Override
    protected void onRightItemClick() {
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHBASE);
    }

    @Override
    protected void onRightItem2Click() {
        gotoAddOrderDetailActivity(AddOrderDetailActivity.TYPE_WITHOUTBASE);
    }

    /**
     * The add-line screen gets the bill's company, service, producer and agent ids, the whole
     * bill, and the caller's jump type. The two menu items differ only in `jumpType`.
     */
    private void gotoAddOrderDetailActivity(int jumpType) {
        Bundle bundle = new Bundle();
        bundle.putInt(IntentConstant.COMPANY_ID, mOrderApply.CompanyId);
        bundle.putInt(IntentConstant.SERVICE_ID, mOrderApply.ServiceId);
        bundle.putInt(IntentConstant.PRODUCER_ID, mOrderApply.ProducerId);
        // The hospital id is always passed as 0 from this screen.
        bundle.putInt(IntentConstant.HOSPITAL_ID, 0);
        bundle.putInt(IntentConstant.AGENT_ID, mOrderApply.AgentId);
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, mOrderApply);
        bundle.putInt(IntentConstant.JUMP_TYPE, jumpType);
        JumpUtil.GotoActivity(this, bundle, AddOrderDetailActivity.class);
    }

    @Override
    public void onReload(View view) {
        super.onReload(view);
        // The model clears and refills its shared detail list before this callback runs, so
        // `refreshRecyclerView` draws the new rows in both panes.
        mModel.getOrderApplyDetailListFromServer(mOrderApply.Id,
                new MVPApiListener<List<OrderApplyDetail>>() {
                    @Override
                    public void onSuccess(List<OrderApplyDetail> list) {
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        showToast(errorResult.getErrorMsg());
                    }
                });
    }

    @Override
    protected List<SingleStringMap> getNeedCountFiledList() {
        List<SingleStringMap> list = new ArrayList<>();
        // The footer totals the `Quantity` column and adds a second total labelled for the
        // `ReceivedQty` field.
        list.add(getTotalQuantitySingleStringMap("Quantity"));
        list.add(new SingleStringMap("ReceivedQty", "到货总数:", false, false, false));
        return list;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_order_apply_detail;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }
}
