package com.seldetia.application.function.in.returngoods.apply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SalesBackApply;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * List of return-goods-in apply bills; a tapped bill opens in NewCreateReturnGoodsApplyActivity's
 * edit mode. Reloads on flag 31 (edited) and 30 (created), opening the new bill of 30's Id.
 */
public class ShowReturnGoodsApplyListFragment extends BaseListFragment<BasePresenter, BaseModel, SalesBackApply, SalesBackApply> {

    private final List<SalesBackApply> mList = new ArrayList<>();

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(7);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("销售单号", "OriginalSaleCode"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("退货原因", "ReturnedReason"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public void afterBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
             .filter(action -> action.getFlag() == 30 || action.getFlag() == 31)
             .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));
        onReload(null);
    }

    @Override
    public void initData() {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SalesBackApply data, int position) {
        holder.setText(R.id.tv, data.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SalesBackApply data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText("单据号");
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View v) {
    }

    @Override
    public List<SalesBackApply> getLeftRvList() {
        return mList;
    }

    @Override
    public List<SalesBackApply> getRightRvList() {
        return mList;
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
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SalesBackApply salesBackApply) {
        gotoDetailActivity(salesBackApply, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean bool) {
        Bundle bd = new Bundle();
        bd.putParcelable("parcelable_bean", parcelable);
        bd.putInt("jump_type", 2);
        JumpUtil.GotoActivity(this, bd, NewCreateReturnGoodsApplyActivity.class);
    }

    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        Parameter parameter = new Parameter().addParams("page", 1).addParams("rows", 20000);
        Api.get(Urls.IN_RETURNGOODS.APPLY.ITEM_LIST, parameter, new MVPApiListener<SalesBackApply.SalesBackApplyContainer>() {
            @Override
            public void onSuccess(SalesBackApply.SalesBackApplyContainer container) {
                mList.clear();
                mList.addAll(container.getRows());
                refreshRecyclerView();
                if (!needJump) {
                    return;
                }
                for (SalesBackApply item : mList) {
                    if (item.Id == Id) {
                        gotoDetailActivity(item, false);
                        return;
                    }
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, SalesBackApply.SalesBackApplyContainer.class);
    }
}
