/*
 * Fills a tab of operation applies through BaseListTabFragment. The base asks getRows for the
 * model's list, calls loadRows to refill it, and lays out the columns from
 * getDefaultItemColumnViews. A tap goes through gotoDetailActivity, which opens
 * ShowOperationApplyDetailActivity with three header entries. Delete is offered only on drafts,
 * behind a confirm dialog, and a successful delete reloads the rows.
 */
package com.seldetia.application.function.operation.operationapply;

import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.SingleStringMap;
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

    public OperationApplyListFragment() {
        // 35 is also the flag the create and detail screens post, so either of them reloads this
        // list.
        super(R.string.operation_bill_code, true, 35);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Labels and field names alternate in pairs, listed in column order.
        return columns(getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.bill_status), "WfStatusName",
                getStringByRes(R.string.company), "CompanyName",
                getStringByRes(R.string.service), "ServiceName",
                getStringByRes(R.string.operation_service_user), "ServiceUserName",
                getStringByRes(R.string.operation_template), "TemplateName",
                getStringByRes(R.string.note), "Note");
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
        // Passes the bill on with three header entries: the code, the bill date and the status
        // name fields.
        openBillLines(parcelable, isAutoClickRightItem, ShowOperationApplyDetailActivity.class,
                new SingleStringMap("Code", "申请单号:", 1, true), new SingleStringMap("BillDate", "建单日期:", 1),
                new SingleStringMap("WfStatusName", "单据状态:", 1));
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationApply item) {
        // false here, because a plain tap only opens the lines without clicking the add-lines
        // item.
        gotoDetailActivity(item, false);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationApply item) {
        // Returning false for a non-draft leaves the long press unhandled, so no popup appears.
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
                                // Refreshes the rows so the deleted draft disappears.
                                refreshRecyclerView();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                msgToast(errorResult.getErrorMsg());
                            }
                        }))));
        LongClickShowPop.showPopWindows(new LongClickShowPop(getContext(), functions), view);
        // true marks the long press as handled once the popup is shown.
        return true;
    }
}
