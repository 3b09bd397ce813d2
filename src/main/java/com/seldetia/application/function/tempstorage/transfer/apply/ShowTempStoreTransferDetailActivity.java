/*
 * Shows one bill's lines and runs its status actions in either transfer mode or import mode,
 * chosen by an intent flag. initData reads the bill and the mode, and every later step reads them:
 * the button labels, the load endpoint, tap and long-press handling and the left column's text.
 * Each button handler picks the presenter call that matches the mode and status. Both columns read
 * the line list that the presenter exposes from its model. The presenter reports back through
 * showToast, refreshSuccess and changeStatusSuccess; the last of these broadcasts flag 18 and
 * closes the screen.
 */
package com.seldetia.application.function.tempstorage.transfer.apply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.TempStoreChangeApplyDetail;
import com.seldetia.application.bean.TempStoreChangeApplyItem;
import com.seldetia.application.bean.TempStoreTransferVerifyItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.tempstorage.transfer.verify.AdjustVerifyDetailActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of a 暂存转移 bill (parcelable_bean). Unsubmitted (WfStatus 0): a tap on a line opens
 * its adjustment by holder, a long press deletes it, and 提交 commits the bill; submitted: 撤销
 * revokes it. Reloads on flag 18; after a commit or revoke posts 18 and closes.
 * With is_import the bill is a real-time stock import, its lines keyed by barcode: unsubmitted,
 * 条码解析 resolves the barcodes, 提交 commits and a long press deletes a line; once submitted the
 * lines are read-only (the audit view), 撤销 revokes a submitted one and 执行 executes an audited one.
 */
public class ShowTempStoreTransferDetailActivity extends BaseDetailListToolbarActivity<TempStoreTransferApplyContract.Presenter,
        TempStoreTransferApplyModel, TempStoreChangeApplyDetail, TempStoreChangeApplyDetail>
        implements TempStoreTransferApplyContract.View {

    /**
     * The bill header passed in by the list. Its Id keys every server call, and its WfStatus picks
     * the buttons, the reload endpoint and the tap behaviour. It is never updated here, because
     * after a status change the screen finishes instead.
     */
    private TempStoreChangeApplyItem mItem;
    /**
     * Defaults to false when the extra is absent, so a caller that omits "is_import" gets transfer
     * mode.
     */
    private boolean mIsImport;

    @Override
    protected void initData() {
        super.initData();
        // Nothing checks mItem for null before it is used, so every caller must put this extra.
        mItem = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        mIsImport = getIntent().getBooleanExtra("is_import", false);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Any flag-18 UpdateListAction reloads the lines, including the one this screen posts
        // itself just before it finishes.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 18)
                .subscribe(action -> onReload(null));
        // The first load runs here, once mPresenter is bound, because onReload calls it.
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(mIsImport ? R.string.import_detail_title : R.string.transfer_detail_title));
        // Every button is hidden first and only the relevant ones are shown. A transfer bill at
        // status 0 gets only the center button; an import bill at status 0 gets the left and
        // center buttons; status 1 gets only the right button in both modes; an import bill at
        // status 2 gets only the center button. Any other case shows no button.
        hideButtons();
        if (mItem.WfStatus == 0) {
            setCenterBtnText(getStringByRes(R.string.submit_string));
            if (mIsImport) {
                setLeftBtnText(getStringByRes(R.string.import_barcode_analysis));
            }
        } else if (mItem.WfStatus == 1) {
            setRightBtnText(getStringByRes(R.string.transfer_revoke));
        } else if (mItem.WfStatus == 2 && mIsImport) {
            setCenterBtnText(getStringByRes(R.string.import_execute));
        }
    }

    @Override
    public void onReload(View view) {
        // Transfer lines always come from one endpoint whatever the status. Import lines use the
        // init detail while the status is 0 and the audit detail otherwise.
        if (!mIsImport) {
            mPresenter.getTempStoreChangeApplyDetailListFromServer(mItem.Id);
        } else if (mItem.WfStatus == 0) {
            mPresenter.getTempStoreInitDetail(mItem.Id);
        } else {
            mPresenter.getTempStoreInitAuditDetail(mItem.Id);
        }
    }

    @Override
    public void onLeftBtnClick(View view) {
        // The presenter ends this dialog through showToast on both success and failure. On success
        // it then reloads the import lines.
        showProgressDialog();
        mPresenter.InitBarCodeAnalysis(mItem.Id);
    }

    @Override
    public void onCenterBtnClick(View view) {
        // The center button serves two actions. Because initView shows it only at status 0, or at
        // status 2 for an import bill, the commit path below is reached only at status 0.
        if (mIsImport && mItem.WfStatus == 2) {
            showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.import_confirm_execute), (dialog, which) -> {
                showProgressDialog();
                mPresenter.InitImplementImport(mItem.Id);
            });
            return;
        }
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(mIsImport ? R.string.import_confirm_commit : R.string.transfer_confirm_commit), (dialog, which) -> {
            showProgressDialog();
            if (mIsImport) {
                mPresenter.InitcommitTempStore(mItem.Id);
            } else {
                mPresenter.commitTempStoreChangeApply(mItem.Id);
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // This button is shown only at status 1, so a revoke is only offered for a submitted bill.
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(mIsImport ? R.string.import_confirm_revoke : R.string.transfer_confirm_revoke), (dialog, which) -> {
            showProgressDialog();
            if (mIsImport) {
                mPresenter.InitrevokeTempStore(mItem.Id);
            } else {
                mPresenter.revokeTempStoreChangeApplyItem(mItem.Id);
            }
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyDetail item) {
        // Taps are ignored on import lines and on any bill that is no longer at status 0.
        if (mItem.WfStatus != 0 || mIsImport) {
            return;
        }
        Bundle bundle = new Bundle();
        // The JSON round trip copies the properties whose names match into a
        // TempStoreTransferVerifyItem. Any property that TempStoreChangeApplyItem lacks keeps its
        // default value.
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, JSON.parseObject(JSON.toJSONString(mItem), TempStoreTransferVerifyItem.class));
        // The product id and the mark tell the adjustment screen which line to open.
        bundle.putInt(IntentConstant.PRODUCT_ID, item.ProductId);
        bundle.putInt(IntentConstant.MARK, item.Mark);
        ActivityUtils.startActivity(bundle, AdjustVerifyDetailActivity.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreChangeApplyDetail item) {
        // Deletion is offered at status 0 in both modes. The method returns true in every case, so
        // the long press counts as handled even when no menu appears.
        if (mItem.WfStatus == 0) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v ->
                    showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, leftText(item)),
                            (dialog, which) -> {
                                showProgressDialog();
                                if (mIsImport) {
                                    mPresenter.delTempStoreInit(item.Id);
                                } else {
                                    mPresenter.delTempStoreChangeApplyDetail(item.Id);
                                }
                            })));
            LongClickShowPop.showPopWindows(new LongClickShowPop(this, functions), view);
        }
        return true;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getLeftRvList() {
        return mPresenter.getTempStoreChangeApplyDetailList();
    }

    @Override
    protected List<TempStoreChangeApplyDetail> getRightRvList() {
        return mPresenter.getTempStoreChangeApplyDetailList();
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempstore_transfer_detail;
    }

    @Override
    protected void initLeftRvHead(View head) {
        ((TextView) head.findViewById(R.id.tv)).setText(getStringByRes(mIsImport ? R.string.markused_bar_code : R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View head) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        holder.setText(R.id.tv, leftText(item));
    }

    /**
     * Shared by the left column and the delete confirmation, so both always show the same key for
     * a line.
     */
    private String leftText(TempStoreChangeApplyDetail item) {
        return mIsImport ? item.BarCode : item.ProductNo;
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreChangeApplyDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }

    @Override
    public void setLoadStatus(int loadStatus) {
        setLoadLayoutStatus(loadStatus);
    }

    @Override
    public void showToast(String msg) {
        // Every presenter path that only toasts also ends the progress dialog here. This covers
        // load failures, deletes and failed commits, revokes and executions.
        dismissProgressDialog();
        msgToast(msg);
    }

    @Override
    public void refreshSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void changeStatusSuccess(String msg) {
        // The presenter's status-change success path does not go through showToast, so the dialog
        // must be dismissed here as well.
        dismissProgressDialog();
        msgToast(msg);
        // Flag 18 makes the bill list fragment reload, so the new status shows there once this
        // screen closes.
        RxBus.getInstance().post(new UpdateListAction(18));
        finish();
    }
}
