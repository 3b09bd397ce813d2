/*
 * Lists the bills waiting for approval and opens the detail screen for one of them. The list has
 * two panes: the left pane shows the bill code and the right pane binds the same `TempSales` row
 * into a container through `ViewUtil.viewAutoBindData`. Both panes read
 * `mModel.getVerifyItemList()`, which `onReload` refreshes through `getApprovalListFromServer`
 * before calling `refreshRecyclerView`. `afterBind` subscribes to reload requests with flag 43,
 * which the detail activity posts after an audit. It then stores an optional bill code from the
 * arguments and starts the first load. Tapping a row, or a successful load that finds the stored
 * bill code, opens `VerificationApprovalDetailActivity` for that bill.
 */
package com.seldetia.application.function.tempstorage.verification.approval;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyContract;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyModel;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyPresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class VerficationApprovalListFragment extends BaseListFragment<
        VerificationVerifyPresenter,
        VerificationVerifyModel,
        TempSales,
        TempSales>
        implements VerificationVerifyContract.View {
    /**
     * Bill code taken from the fragment arguments. When it is set, the first successful load opens
     * the detail of the matching bill, then the code is cleared.
     */
    private String mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The initial capacity of 11 matches the eleven columns added below.
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(11);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.attribute), "SalesPropName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_unit), "HospitalName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_department), "HospitalDeptName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_person), "HospitalPersonName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return columnViews;
    }

    @Override
    public void initData() {

    }

    @Override
    public void afterBind() {
        // Reloads the list whenever an `UpdateListAction` with flag 43 is posted.
        // `VerificationApprovalDetailActivity.auditVerify` posts this flag after a successful
        // approve or return, so an audited bill's new state shows up here.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 43)
                .subscribe(updateListAction -> onReload(null));


        // The code must be read before the `onReload` call below, so that the success callback of
        // that first load can see it.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString(IntentConstant.BILL_CODE);
        }

        onReload(null);
    }

    @Override
    public List<TempSales> getLeftRvList() {
        // Both panes return the same model list, so left row N and right row N always describe the
        // same bill.
        return mModel.getVerifyItemList();
    }

    @Override
    public List<TempSales> getRightRvList() {
        return mModel.getVerifyItemList();
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView textView = view.findViewById(R.id.tv);
        if (textView != null) {
            textView.setText(getStringByRes(R.string.bill_code));
        }
        clickChangeColumnOrder(textView);
    }

    @Override
    public void afterInflaterLeftHead(View view) {
        TextView tvCode = view.findViewById(R.id.tv);
        if (tvCode != null) {
            tvCode.setText(getStringByRes(R.string.bill_code));
        }
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSales tempSales, int position) {
        // The left pane shows only the bill code. The other columns are bound into the right
        // pane's container.
        holder.setText(R.id.tv, tempSales.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempSales tempSales, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempSales);
    }

    @Override
    public void onReload(View view) {
        mModel.getApprovalListFromServer(new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> result) {
                // The model has already been filled by the time this callback runs, so refreshing
                // first makes the view show the new data before any detail screen opens.
                VerficationApprovalListFragment.this.refreshRecyclerView();
                // Jumps to the first bill whose `Code` equals the stored code. For example, with
                // stored code "A2" and rows A1, A2, A3, only A2 is opened and the loop stops.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (TempSales tempSales : result) {
                        if (TextUtils.equals(tempSales.Code, mTaskJumpBillCode)) {
                            gotoDetail(tempSales);
                            break;
                        }
                    }
                    // Cleared whether or not a match was found, so later reloads, such as the
                    // flag-43 reload after an audit, never open a detail screen on their own.
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    public void onContentItemClick(View clickView, RecyclerView.ViewHolder vh, int position, TempSales entity) {
        gotoDetail(entity);
    }

    private void gotoDetail(TempSales entity){
        VerificationApprovalDetailActivity.jump(entity);
    }

}
