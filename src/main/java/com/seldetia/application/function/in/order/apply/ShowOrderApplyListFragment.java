package com.seldetia.application.function.in.order.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OrderApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List of order apply bills; a tapped bill opens its lines. Reloads on flag 9, and with its
 * needJump opens the bill of that Id with the right item clicked (the add screen of a new bill).
 */
public class ShowOrderApplyListFragment extends BaseListFragment<OrderPresenter, OrderModel, OrderApply, OrderApply>
        implements OrderContract.View {

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(6);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
             .filter(action -> action.getFlag() == 9)
             .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));
        onReload(null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OrderApply data, int position) {
        holder.setText(R.id.tv, data.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OrderApply data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText("订单号");
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View v) {
    }

    @Override
    public List<OrderApply> getLeftRvList() {
        return mModel.getOrderApplyList();
    }

    @Override
    public List<OrderApply> getRightRvList() {
        return mModel.getOrderApplyList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void onReload(View v) {
        refreshAndAutoJump(false, -1);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, OrderApply orderApply) {
        gotoDetailActivity(orderApply, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean is_auto_click_right_item) {
        Bundle bd = new Bundle();
        bd.putParcelable("parcelable_bean", parcelable);
        bd.putBoolean("is_auto_click_right_item", is_auto_click_right_item);
        ArrayList<SingleStringMap> headStrings = new ArrayList<>();
        headStrings.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headStrings.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        ArrayList<SingleStringMap> headStrings1 = new ArrayList<>();
        headStrings1.add(new SingleStringMap("CompanyName", "公司名称:"));
        headStrings1.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bd, parcelable, headStrings, headStrings1);
        JumpUtil.GotoActivity(this, bd, ShowOrderApplyDetailActivity.class);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        mModel.getOrderApplyListFromServer(new MVPApiListener<List<OrderApply>>() {
            @Override
            public void onSuccess(List<OrderApply> orderApplies) {
                refreshRecyclerView();
                if (!needJump) {
                    return;
                }
                for (OrderApply item : mModel.getOrderApplyList()) {
                    if (item.Id == Id) {
                        gotoDetailActivity(item, true);
                        return;
                    }
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void showToast(String toast) {
        msgToast(toast);
    }
}
