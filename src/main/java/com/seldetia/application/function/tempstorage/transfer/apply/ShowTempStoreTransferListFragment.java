/*
 * Lists bills from one of two endpoints, chosen by the fragment's "import" argument, and opens the
 * detail screen for a tapped bill. isImport is re-read from the arguments on every call, so the
 * mode sets the saved-column key, the columns, the load endpoint, the header fields passed to the
 * detail screen and the long-press rule. The presenter fills the model's bill list, which both
 * columns read. refreshSuccess hands that list to the base class before redrawing.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.common.IntentConstant;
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
 * 暂存转移 bills. A tap opens the bill's lines; a long press on an unsubmitted bill offers delete.
 * Reloads when a bill's lines or status change (flag 18). With the argument import "1" (the menu's
 * ExtBundle) it lists the real-time stock imports instead, which open in import mode.
 */
public class ShowTempStoreTransferListFragment extends BaseListFragment<TempStoreTransferApplyContract.Presenter,
        TempStoreTransferApplyModel, TempStoreChangeApplyItem, TempStoreChangeApplyItem>
        implements TempStoreTransferApplyContract.View {

    @Override
    public void initData() {
    }

    /**
     * Only the exact string "1" selects import mode; missing arguments or any other value give the
     * transfer list.
     */
    private boolean isImport() {
        return getArguments() != null && "1".equals(getArguments().getString("import"));
    }

    @Override
    protected String getSPColumnStrKeyName() {
        // Import mode uses its own key, so the column setting saved for the import list stays
        // apart from the transfer list's.
        return isImport() ? "TempStoreImportList" : super.getSPColumnStrKeyName();
    }

    @Override
    public void afterBind() {
        // The detail screen posts flag 18 after a commit, revoke or execution, so the list picks
        // up the new status when the user comes back.
        addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 18)
                .subscribe(action -> onReload(null)));
        onReload(null);
    }

    @Override
    public void onReload(View v) {
        if (isImport()) {
            // The import list is loaded by the presenter itself into the same model list that the
            // transfer load uses.
            mPresenter.getTempStoreImportListFromServer();
        } else {
            mPresenter.getTempStoreChangeApplyListFromServer();
        }
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyItem item) {
        Bundle bundle = new Bundle();
        // The bill itself is passed on, and the detail screen reads its Id and WfStatus from it.
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, item);
        ArrayList<SingleStringMap> headFields = new ArrayList<>();
        headFields.add(new SingleStringMap("Code", "单号:", 0));
        headFields.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        ArrayList<SingleStringMap> lines = new ArrayList<>();
        // "is_import" is put only in import mode. The detail screen defaults to false, so transfer
        // bills need no extra.
        if (isImport()) {
            lines.add(new SingleStringMap("HospitalName", "暂存单位:"));
            bundle.putBoolean("is_import", true);
        } else {
            lines.add(new SingleStringMap("FromHospitalName", "转出单位:"));
            lines.add(new SingleStringMap("ToHospitalName", "转入单位:"));
        }
        // The status row comes last in both modes: after the hospital row for imports, and after
        // the from and to rows for transfers.
        lines.add(new SingleStringMap("WfStatusName", "单据状态:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, item, headFields, lines);
        ActivityUtils.startActivity(bundle, ShowTempStoreTransferDetailActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View v, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyItem item) {
        // Only transfer bills at status 0 get a delete menu; import bills never do. True is
        // returned in every case, so the press counts as handled either way.
        if (item.WfStatus == 0 && !isImport()) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), view ->
                    showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, item.Code), (dialog, which) -> {
                        showProgressDialog();
                        // A delete goes through the presenter's refreshAfter path, which toasts
                        // (ending this dialog) and then calls refreshSuccess.
                        mPresenter.delTempStoreChangeApplyItem(item.Id);
                    })));
            LongClickShowPop.showPopWindows(new LongClickShowPop(getContext(), functions), v);
        }
        return true;
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The import list swaps the from and to unit columns for a single hospital column. That
        // gives 7 columns for transfers (status, date, company, service, from, to, note) and 6 for
        // imports.
        ArrayList<NestedRecyclerView.ItemColumnView> columns = new ArrayList<>();
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        if (isImport()) {
            columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.import_hospital), "HospitalName"));
        } else {
            columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_from_unit), "FromHospitalName"));
            columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.transfer_to_unit), "ToHospitalName"));
        }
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
        ((TextView) leftView.findViewById(R.id.tv)).setText(getStringByRes(R.string.bill_code));
    }

    @Override
    public void initRightRvHead(View rightView) {
    }

    @Override
    public List<TempStoreChangeApplyItem> getLeftRvList() {
        // Both columns read the model's one bill list, so their rows stay aligned.
        return mPresenter.getTempStoreChangeApplyList();
    }

    @Override
    public List<TempStoreChangeApplyItem> getRightRvList() {
        return mPresenter.getTempStoreChangeApplyList();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyItem item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyItem item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void showToast(String msg) {
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void refreshSuccess() {
        // The base class receives the model's current list before the redraw, so a reload that
        // replaced the rows is shown in full.
        resetAllData(getRightRvList());
        refreshRecyclerView();
    }

    @Override
    public void changeStatusSuccess(String msg) {
    }
}
