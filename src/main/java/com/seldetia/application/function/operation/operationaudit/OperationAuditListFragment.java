package com.seldetia.application.function.operation.operationaudit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations waiting for audit; a tapped one opens its lines for the audit. Reloads on flag
 * 26, which the detail screen posts after an audit.
 */
public class OperationAuditListFragment extends BaseListFragment<OperationAuditPresenter, OperationAuditModel,
        OperationAuditListBean, OperationAuditListBean> implements OperationAuditContract.View {

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(5);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operation_hospital), "HospitalName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));
        return columnViews;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 26)
                .subscribe(action -> onReload(null)));
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        mModel.getOprationAuditList(new MVPApiListener<List<OperationAuditListBean>>() {
            @Override
            public void onSuccess(List<OperationAuditListBean> list) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public List<OperationAuditListBean> getLeftRvList() {
        return mModel.getInVerifyList();
    }

    @Override
    public List<OperationAuditListBean> getRightRvList() {
        return mModel.getInVerifyList();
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
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.operation_bill_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, OperationAuditListBean item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationAuditListBean item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationAuditListBean item) {
        Bundle bundle = new Bundle();
        // the key OperationAuditDetailActivity reads
        bundle.putParcelable("OrderApply_BUNDLE_KE", item);
        JumpUtil.GotoActivity(this, bundle, OperationAuditDetailActivity.class);
    }
}
