package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;

import java.util.ArrayList;
import java.util.List;

/**
 * The operation applies; a tapped one opens its lines, a draft (WfStatus 0) can be deleted by a
 * long press. Reloads on flag 35: the create screen posts it with the new bill's Id, which is
 * then opened with its right item (add lines) clicked.
 */
public class OperationApplyListFragment extends BaseListTabFragment<OperationApplyPresenter, OperationApplyModel,
        OperationApply> implements OperationApplyContract.View {

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        return columns(getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.bill_status), "WfStatusName",
                getStringByRes(R.string.company), "CompanyName",
                getStringByRes(R.string.service), "ServiceName",
                getStringByRes(R.string.operation_service_user), "ServiceUserName",
                getStringByRes(R.string.operation_template), "TemplateName",
                getStringByRes(R.string.note), "Note");
    }

    @Override
    protected boolean isReloadFlag(int flag) {
        return flag == 35;
    }

    @Override
    protected boolean isColumnOrderChangeable() {
        return true;
    }

    @Override
    protected String getLeftHeadText() {
        return getStringByRes(R.string.operation_bill_code);
    }

    @Override
    protected String getLeftText(OperationApply item) {
        return item.Code;
    }

    @Override
    protected int getRowId(OperationApply item) {
        return item.Id;
    }

    @Override
    protected List<OperationApply> getRows() {
        return mModel.getOperationApplyList();
    }

    @Override
    protected void loadRows(MVPApiListener<List<OperationApply>> listener) {
        mModel.getOperationApplyListFromServer(listener);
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
