/*
 * Shows and edits the lines of one apply on top of BaseOperationDetailListActivity. The bill comes
 * from the intent in initData and is handed to the model in afterMVPBind before the first load.
 * Its WfStatus then decides which buttons show, whether quantities can be changed and whether a
 * long press offers delete. Every load goes through onReload, which the flag-36 subscription also
 * calls, and commit and revoke share closingListener.
 */
package com.seldetia.application.function.operation.operationapply;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.bean.OperationApply;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.bean.operationlose.ShowOperationLocationBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of one operation apply (parcelable_bean). A draft (WfStatus 0) gets lines from the
 * right item (AddOperationApplyDetailActivity, which posts 36 to reload them), has its quantities
 * changed in place and sent with 提交, and loses a line by a long press; a committed one can be
 * revoked. A tapped line shows where its product lies in the store. Commit and revoke post 35 for
 * the list and close the screen.
 */
public class ShowOperationApplyDetailActivity extends BaseOperationDetailListActivity<OperationApplyPresenter,
        OperationApplyModel> {

    /**
     * Set from the intent and never reloaded, so every WfStatus check uses the status the bill had
     * when the screen opened.
     */
    private OperationApply mOperationApply;

    @Override
    protected void initData() {
        super.initData();
        mOperationApply = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    protected void afterMVPBind() {
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 36)
                .subscribe(action -> onReload(null));
        // initOperationApply must come before onReload, because the detail load takes no id and
        // works on the apply stored in the model.
        mModel.initOperationApply(mOperationApply);
        onReload(null);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.operation_apply_detail));
        hideButtons();
        // Only a draft gets the add-lines item and the submit button; any other status gets
        // revoke.
        if (mOperationApply.WfStatus == 0) {
            setRightItemText(getStringByRes(R.string.list_add_detail));
            setCenterBtnText(getStringByRes(R.string.submit_string));
        } else {
            setRightBtnText(getStringByRes(R.string.operation_revoke));
        }
    }

    @Override
    public void onReload(View view) {
        mModel.getOperationApplyDetailListFromServer(refreshing());
    }

    @Override
    protected void onRightItemClick() {
        // The add screen gets the whole bill under BUNDLE_KEY, plus its company and service ids as
        // separate ints.
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_KEY", mOperationApply);
        bundle.putInt(IntentConstant.COMPANY_ID, mOperationApply.CompanyId);
        bundle.putInt(IntentConstant.SERVICE_ID, mOperationApply.ServiceId);
        JumpUtil.GotoActivity(this, bundle, AddOperationApplyDetailActivity.class);
    }

    @Override
    public void onCenterBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.operation_confirm_submit), (dialog, which) -> {
            // Checked only after the user confirms. If the model's detail list is empty, a toast
            // shows and no commit request is sent.
            if (mModel.getTemplateDetailList().isEmpty()) {
                msgToast(getStringByRes(R.string.operation_empty_detail));
                return;
            }
            showProgressDialog();
            mModel.commitOperationApply(mOperationApply.Id, closingListener());
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.operation_confirm_revoke), (dialog, which) -> {
            showProgressDialog();
            mModel.revokeOperationApply(mOperationApply.Id, closingListener());
        });
    }

    /**
     * Tells the list and closes on success.
     */
    private MVPApiListener<BaseSuccessResult> closingListener() {
        return new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                // Posted with the flag only, no id, unlike the create screen's post.
                RxBus.getInstance().post(new UpdateListAction(35));
                // finish runs only on success; on failure the screen stays open after the toast.
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationAtStageTemplateDetail item) {
        // The store location is looked up by the bill's company and the tapped line's product and
        // Mark.
        Parameter parameter = new Parameter()
                .addParams("CompanyId", mOperationApply.CompanyId)
                .addParams("ProductId", item.ProductId)
                .addParams("Mark", item.Mark);
        Api.get(Urls.SEARCHFUNCTION.OPERATION_STORELOCATION, parameter, new MVPApiListener<ShowOperationLocationBean>() {
            @Override
            public void onSuccess(ShowOperationLocationBean bean) {
                new ShowOperationLocationDialog(ShowOperationApplyDetailActivity.this, bean.getRows(), null).show();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, ShowOperationLocationBean.class);
    }

    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, OperationAtStageTemplateDetail item) {
        // A non-draft gets no popup, but the base handler still runs in both cases and its result
        // is returned.
        if (mOperationApply.WfStatus == 0) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> showConfirmDialog(getStringByRes(R.string.tips),
                    getStringByRes(R.string.confirm_delete_bill_detail, item.ProductNo), (dialog, which) -> {
                        showProgressDialog();
                        mModel.delOperationApplyDetail(item.Id, new MVPApiListener<BaseSuccessResult>() {
                            @Override
                            public void onSuccess(BaseSuccessResult result) {
                                msgToast(result.getOkMsg());
                                // Refreshes the shown lines after the delete succeeds.
                                refreshRecyclerView();
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                msgToast(errorResult.getErrorMsg());
                            }
                        });
                    })));
            LongClickShowPop.showPopWindows(new LongClickShowPop(this, functions), view);
        }
        return super.onContentItemLongClick(view, holder, position, item);
    }

    @Override
    protected boolean isQuantityFixed() {
        // Quantities stay editable only while the bill is a draft (WfStatus 0).
        return mOperationApply.WfStatus != 0;
    }

    @Override
    protected boolean needShowTotalCount() {
        return true;
    }
}
