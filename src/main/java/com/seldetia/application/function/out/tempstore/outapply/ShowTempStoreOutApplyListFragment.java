package com.seldetia.application.function.out.tempstore.outapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.OutApplyItem;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存出库申请一览: a tap opens the bill's products (all products, its quantities filled in).
 * After a create (flag 13) it closes the create screen and opens the new bill's products: all of
 * them after 快速 (inta 1), the suggested ones after 建议 (inta 2). Reloads when products are added
 * (flag 14).
 */
public class ShowTempStoreOutApplyListFragment extends BaseListFragment<BasePresenter, BaseModel, OutApplyItem, OutApplyItem> {

    private final List<OutApplyItem> mOutApplyItems = new ArrayList<>();

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 13 || action.getFlag() == 14)
                .subscribe(action -> loadList(action.needJump ? action : null)));
        onReload(null);
    }

    @Override
    public void onReload(View v) {
        loadList(null);
    }

    /**
     * Reloads the bills, then opens the one jump names (when not null).
     */
    private void loadList(UpdateListAction jump) {
        Api.get("api/v2/SClientStoreOut/TempOutApplyForApp/List", new Parameter().addParams("page", 1).addParams("rows", 20000),
                new MVPApiListener<OutApplyItem.OutApplyItemContainer>() {
                    @Override
                    public void onSuccess(OutApplyItem.OutApplyItemContainer container) {
                        mOutApplyItems.clear();
                        mOutApplyItems.addAll(container.getRows());
                        refreshRecyclerView();
                        if (jump == null) {
                            return;
                        }
                        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREOUTAPPLY));
                        for (OutApplyItem item : mOutApplyItems) {
                            if (item.Id == jump.Id) {
                                openProducts(item, jump.getInta() == 2 ? AddSelectedProductActivity.class
                                        : AddTempStoreOutApplyDetailActivity.class);
                                break;
                            }
                        }
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, OutApplyItem.OutApplyItemContainer.class);
    }

    private static void openProducts(OutApplyItem item, Class<? extends android.app.Activity> screen) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", item);
        bundle.putInt("company_id", item.CompanyId);
        bundle.putInt("service_id", item.ServiceId);
        bundle.putInt("hospital_id", item.HospitalId);
        ActivityUtils.startActivity(bundle, screen);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OutApplyItem item) {
        openProducts(item, AddTempStoreOutApplyDetailActivity.class);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columns = new ArrayList<>();
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_temp_store_unit), "HospitalName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_temp_store_person), "HospitalPersonName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_quantity), "Quantity"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.out_urgent), "UrgentName"));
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
