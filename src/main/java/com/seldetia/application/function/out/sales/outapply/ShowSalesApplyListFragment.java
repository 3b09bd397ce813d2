package com.seldetia.application.function.out.sales.outapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.bean.SingleStringMap;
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
 * 销售出库申请一览: the bill code on the left, the other fields on the right; a tap opens the
 * bill's lines. Reloads when a bill is submitted (flag 11) or its lines change (flag 12).
 */
public class ShowSalesApplyListFragment extends BaseListFragment<BasePresenter, BaseModel, OutApplyItem, OutApplyItem> {

    private final List<OutApplyItem> mOutApplyItems = new ArrayList<>();

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 11 || action.getFlag() == 12)
                .subscribe(action -> onReload(null)));
        onReload(null);
    }

    @Override
    public void onReload(View v) {
        Api.get("api/v2/SClientSell/ClientSalesApi/List", new Parameter().addParams("page", 1).addParams("rows", 20000),
                new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
                    @Override
                    public void onSuccess(OutApplyItem.OutApplyItemContainer container) {
                        mOutApplyItems.clear();
                        mOutApplyItems.addAll(container.getRows());
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, OutApplyItem.OutApplyItemContainer.class);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem item) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", item);
        ArrayList<SingleStringMap> headFields = new ArrayList<>();
        headFields.add(new SingleStringMap("Code", "", 0));
        headFields.add(new SingleStringMap("BillDate", getStringByRes(R.string.bill_date), 1));
        headFields.add(new SingleStringMap("WfStatusName", getStringByRes(R.string.bill_status), 1, true));
        ArrayList<SingleStringMap> companyFields = new ArrayList<>();
        companyFields.add(new SingleStringMap("CompanyName", getStringByRes(R.string.company)));
        companyFields.add(new SingleStringMap("ServiceName", getStringByRes(R.string.service)));
        companyFields.add(new SingleStringMap("HospitalName", getStringByRes(R.string.out_hospital)));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, headFields, companyFields);
        JumpUtil.GotoActivity(this, bundle, ShowSalesDetailListActivity.class);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columns = new ArrayList<>();
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_hospital), "HospitalName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_quantity), "Quantity"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_total_price), "TotalPrice"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columns;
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
    public void initLeftRvHead(View leftView) {
        TextView tv = leftView.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.out_bill_code));
    }

    @Override
    public void initRightRvHead(View rightView) {
    }

    @Override
    public List<OutApplyItem> getLeftRvList() {
        return mOutApplyItems;
    }

    @Override
    public List<OutApplyItem> getRightRvList() {
        return mOutApplyItems;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OutApplyItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OutApplyItem item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }
}
