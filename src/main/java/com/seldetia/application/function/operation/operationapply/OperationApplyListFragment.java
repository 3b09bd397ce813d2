package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation applies; a tapped one opens its lines, a draft (WfStatus 0) can be deleted by a
 * long press. Reloads on flag 35: the create screen posts it with the new bill's Id, which is
 * then opened with its right item (add lines) clicked.
 */
public class OperationApplyListFragment extends BaseListFragment<OperationApplyPresenter, OperationApplyModel,
        OperationApply, OperationApply> implements OperationApplyContract.View {

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(7);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operation_service_user), "ServiceUserName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.operation_template), "TemplateName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 35)
                .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id)));
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean autoJump, int id) {
        mModel.getOperationApplyListFromServer(new MVPApiListener<List<OperationApply>>() {
            @Override
            public void onSuccess(List<OperationApply> list) {
                refreshRecyclerView();
                if (!autoJump) {
                    return;
                }
                for (OperationApply operationApply : list) {
                    if (operationApply.Id == id) {
                        gotoDetailActivity(operationApply, true);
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
    protected void gotoDetailActivity(Parcelable parcelable, Boolean isAutoClickRightItem) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("parcelable_bean", parcelable);
        bundle.putBoolean("is_auto_click_right_item", isAutoClickRightItem);
        ArrayList<SingleStringMap> headFields = new ArrayList<>();
        headFields.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headFields.add(new SingleStringMap("BillDate", "建单日期:", 1));
        headFields.add(new SingleStringMap("WfStatusName", "单据状态:", 1));
        ArrayList<SingleStringMap> companyFields = new ArrayList<>();
        companyFields.add(new SingleStringMap("CompanyName", "公司名称:"));
        companyFields.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, parcelable, headFields, companyFields);
        JumpUtil.GotoActivity(this, bundle, ShowOperationApplyDetailActivity.class);
    }

    @Override
    public List<OperationApply> getLeftRvList() {
        return mModel.getOperationApplyList();
    }

    @Override
    public List<OperationApply> getRightRvList() {
        return mModel.getOperationApplyList();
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
    public void convertLeftRvItem(ViewHolder holder, OperationApply item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, OperationApply item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationApply item) {
        gotoDetailActivity(item, false);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationApply item) {
        if (item.WfStatus != 0) {
            return false;
        }
        List<LongClickFunction> functions = new ArrayList<>();
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v ->
                showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, item.Code), (dialog, which) ->
                        mModel.delOperationApply(item.Id, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                msgToast(result.getOkMsg());
                                refreshRecyclerView();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                msgToast(errorResult.getErrorMsg());
                            }
                        }))));
        LongClickShowPop.showPopWindows(new LongClickShowPop(getContext(), functions), view);
        return true;
    }
}
