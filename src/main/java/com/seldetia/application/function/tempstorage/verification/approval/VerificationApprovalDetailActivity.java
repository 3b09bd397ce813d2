/*
 * Shows the detail lines of one `TempSales` bill and lets the user approve or return it.
 * `initData` reads the bill and a jump type from the intent, and the type then drives everything
 * else. `COMMON_JUMP` shows an "订单列表" item that reopens this screen in `SPECIAL_JUMP` mode, and
 * totals lines by `UnitPrice`. `SPECIAL_JUMP` uses another row layout, offers the
 * exchange/add-goods screens and long-press edit/delete, and totals by `Price`. The center button
 * opens an approval dialog: "agree" sends status 99, while "return" sends status 0 and needs an
 * opinion. A successful audit posts list-reload flags and a `FinishAction` that closes every open
 * instance of this screen. Each instance reloads itself when flag 44 is posted.
 */
package com.seldetia.application.function.tempstorage.verification.approval;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationExchangeAndMakeUpGoodsActivity;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyContract;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyModel;
import com.seldetia.application.function.tempstorage.verification.verify.VerificationVerifyPresenter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.common.StringUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 审批明细
 */
public class VerificationApprovalDetailActivity extends BaseDetailListToolbarActivity<
        VerificationVerifyPresenter,
        VerificationVerifyModel,
        TempSalesDetail,
        TempSalesDetail>
        implements VerificationVerifyContract.View {

    /**
     * Built once in `initView` and shown by `onCenterBtnClick`. `initView` must therefore run
     * before the center button can be used.
     */
    private MaterialDialog dialog;
    private TempSales tempSales;
    /**
     * Either `COMMON_JUMP` or `SPECIAL_JUMP`. It defaults to `COMMON_JUMP` when the intent carries
     * no `JUMP_TYPE`, which is the case for the static `jump` method.
     */
    private int jumpType;
    /**
     * 普通跳转
     */
    public static final int COMMON_JUMP = 0;
    /**
     * 特殊跳转
     */
    public static final int SPECIAL_JUMP = 1;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        tempSales = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        jumpType = intent.getIntExtra(IntentConstant.JUMP_TYPE, COMMON_JUMP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 44)
                .subscribe(updateListAction -> onReload(null));

        // Every instance of this activity listens for this action, so an audit finished on a
        // `SPECIAL_JUMP` instance also closes the `COMMON_JUMP` instance that opened it.
        RxBus.getInstance().toObservable(this, FinishAction.class)
                .filter(finishAction -> finishAction.getFlag() == FinishAction.VERIFICATION_VERIFY_DETAIL)
                .subscribe(finishAction -> finish());
    }

    @Override
    public void initView() {
        super.initView();
        // Both right items are cleared first and only the current mode's item is filled in. An
        // empty text is what the click handlers treat as "no action".
        setRightItem2Text("");
        setRightItemText("");
        if (jumpType == COMMON_JUMP) {
            setTitle("审批明细");
            setRightItemText("订单列表");
        } else {
            setTitle(getStringByRes(R.string.bill_detail));
            setRightItem2Text("XK");
        }
        setCenterBtnText("审批");
        setRightBtnVisibility(View.GONE);
        dialog = new MaterialDialog.Builder(this)
                .title("审批")
                .customView(R.layout.view_only_edittext, true)
                .positiveText(getStringByRes(R.string.agree))
                .positiveColor(getResources().getColor(R.color.red))
                .negativeText(getStringByRes(R.string.re_back))
                .negativeColor(getResources().getColor(R.color.blue))
                .neutralText(getStringByRes(R.string.cancel))
                .onPositive((dialog, which) -> {
                    // Agree maps to work-flow status 99. An empty opinion is allowed here.
                    auditVerify(99, "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString());
                })
                .onNegative((dialog, which) -> {
                    String opinionStr = "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                    // Return maps to status 0 and is refused with a toast when the opinion is
                    // empty.
                    if (opinionStr.equals("")) {
                        msgToast("退回必须填写审批意见!");
                        return;
                    }
                    auditVerify(0, "" + ((EditText) dialog.findViewById(R.id.opinion)).getText().toString());
                })
                .build();
    }

    /**
     * Sends the decision for the bill's `Id`. On success it posts flag 43, which makes
     * `VerficationApprovalListFragment` reload, and flag 5. It then posts the finish action that
     * closes every detail instance and finishes this one. On failure only the progress dialog is
     * dismissed, so the user can try again.
     */
    private void auditVerify(int wfStatus, String opinion) {
        showProgressDialog();
        mModel.auditApprovalItem(tempSales.Id, wfStatus, opinion, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                dismissProgressDialog();
                RxBus.getInstance().post(new UpdateListAction(43));
                RxBus.getInstance().post(new UpdateListAction(5));
                RxBus.getInstance().post(new FinishAction(FinishAction.VERIFICATION_VERIFY_DETAIL));
                finish();
            }

            @Override
            public void onFail(ErrorResult error) {
                dismissProgressDialog();
                msgToast(error.getErrorMsg());
            }
        });
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        onReload(null);
    }

    @Override
    public int getRightRvItemLayoutId() {
        // Each mode has its own row layout, because the two modes bind different detail fields.
        if (jumpType == COMMON_JUMP) {
            return R.layout.activity_show_outverify_detail_list;
        } else {
            return R.layout.activity_special_verificationdetail;
        }
    }

    @Override
    public List<TempSalesDetail> getLeftRvList() {
        return mModel.getVerifyDetailList();
    }

    @Override
    public List<TempSalesDetail> getRightRvList() {
        return mModel.getVerifyDetailList();
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSalesDetail tempSalesDetail, int position) {
        holder.setText(R.id.tv, tempSalesDetail.ProductNo);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempSalesDetail tempSalesDetail, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempSalesDetail);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, TempSalesDetail tempSalesDetail, int position) {
        // Each `Type` is matched both as a word and as a numeric code. "选择"/"1" turns red,
        // "替换"/"2" blue and "另增"/"3" green. Any other value, such as "0", keeps the layout's
        // default color.
        if (tempSalesDetail.Type.equals("选择") || tempSalesDetail.Type.equals("1")) {
            holder.setTextColor(R.id.tv, Color.RED);
        } else if (tempSalesDetail.Type.equals("替换") || tempSalesDetail.Type.equals("2")) {
            holder.setTextColor(R.id.tv, Color.BLUE);
        } else if (tempSalesDetail.Type.equals("另增") || tempSalesDetail.Type.equals("3")) {
            holder.setTextColor(R.id.tv, Color.GREEN);
        }
    }

    @Override
    public boolean onContentItemLongClick(View clickView, RecyclerView.ViewHolder vh, int position, TempSalesDetail entity) {
        // The edit/delete menu appears only in `SPECIAL_JUMP` mode and only for rows whose `Type`
        // is not "0". Delete first asks for confirmation. The base class result is returned in
        // every case.
        if (jumpType == SPECIAL_JUMP && !entity.Type.equals("0")) {
            List<LongClickFunction> functions = new ArrayList<>();
            functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), clickV ->
                    showConfirmDialog(getStringByRes(R.string.tips), getStringByRes(R.string.confirm_delete_bill_detail, entity.ProductNo), (dialog, which) -> deleteDetail(entity.Id))));
            functions.add(new LongClickFunction(2, getStringByRes(R.string.edit), clickV -> gotoEditActivity(entity)));
            LongClickShowPop.showPopWindows(new LongClickShowPop(this, functions), clickView);
        }
        return super.onContentItemLongClick(clickView, vh, position, entity);
    }

    /**
     * 删除明细
     */
    private void deleteDetail(int tempSalesDetailId) {
        showProgressDialog();
        // Deletes a single detail line by its `Id`. A successful delete reloads the list, which
        // also recomputes the totals and the "HH" item.
        Api.post("api/v2/SClientSell/ClientTempSalesAuditApi/DelDetail",
                new Parameter().addParams("Id", tempSalesDetailId),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        msgToast(result.getOkMsg());
                        onReload(null);
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    private void gotoEditActivity(TempSalesDetail entity) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);
        // Replace lines open the exchange screen with type 2 and add lines with type 3. For any
        // other `Type`, no `JUMP_TYPE` is put. `IS_EDIT` plus the detail tells the target screen
        // to edit this line.
        if (entity.Type.equals("替换") || entity.Type.equals("2")) {
            bundle.putInt(IntentConstant.JUMP_TYPE, 2);
        } else if (entity.Type.equals("另增") || entity.Type.equals("3")) {
            bundle.putInt(IntentConstant.JUMP_TYPE, 3);
        }
        bundle.putBoolean(IntentConstant.IS_EDIT, true);
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN_TEMP_SALES_DETAIL, entity);
        ActivityUtils.startActivity(bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
    }

    @Override
    public void onReload(View view) {
        // The jump type is passed to the server call, so the two modes can load different detail
        // sets.
        mModel.getApprovalDetailListFromServer(tempSales.Id, jumpType, new MVPApiListener<List<TempSalesDetail>>() {
            @Override
            public void onSuccess(List<TempSalesDetail> result) {
                VerificationApprovalDetailActivity.this.refreshRecyclerView();
                // Runs after the refresh, so it checks the freshly loaded rows.
                checkHaveSelectItem();
            }

            @Override
            public void onFail(ErrorResult error) {
                msgToast(error.getErrorMsg());
            }
        });
    }


    @Override
    protected boolean needShowTotalCount() {
        return true;
    }

    @Override
    protected void onRightItemClick() {
        // An empty item text means the item is disabled in this mode. `COMMON_JUMP` opens a new
        // instance of this screen in `SPECIAL_JUMP` mode, and `SPECIAL_JUMP` opens the exchange
        // screen with type 2 when "HH" is shown.
        if (mTvRightItem == null || mTvRightItem.getText().toString().equals(""))
            return;
        if (jumpType == SPECIAL_JUMP) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);
            bundle.putInt(IntentConstant.JUMP_TYPE, 2);
            JumpUtil.GotoActivity(this, bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);
            bundle.putInt(IntentConstant.JUMP_TYPE, SPECIAL_JUMP);
            Intent intent = new Intent(this, VerificationApprovalDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onRightItem2Click() {
        // This item only gets text ("XK") in `SPECIAL_JUMP` mode, where it opens the exchange
        // screen with type 3.
        if (mTvRightItem2 == null || mTvRightItem2.getText().toString().equals(""))
            return;
        if (jumpType == SPECIAL_JUMP) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);
            bundle.putInt(IntentConstant.JUMP_TYPE, 3);
            ActivityUtils.startActivity(bundle, VerificationExchangeAndMakeUpGoodsActivity.class);
        }
    }

    @Override
    public void onCenterBtnClick(View clickView) {
        dialog.show();
    }

    /**
     * Shows "HH" only when at least one line has `Type` "选择"/"1" and clears it otherwise. The loop
     * stops at the first match. An empty list leaves the previous text unchanged.
     */
    private void checkHaveSelectItem() {
        if (jumpType == COMMON_JUMP)
            return;
        for (TempSalesDetail entity : getRightRvList()) {
            if (entity.Type.equals("选择") || entity.Type.equals("1")) {
                setRightItemText("HH");
                break;
            } else {
                setRightItemText("");
            }
        }
    }

    @Override
    protected String getCountedString() {
        // "选择"/"1" lines count toward the before-replacement totals, and replace/add lines count
        // toward the after-replacement totals. Every other line counts toward both. Example with
        // `Price` amounts: a type "1" line (qty 2, price 10), a type "2" line (qty 1, price 15)
        // and a type "0" line (qty 3, price 5). This gives before = 5 items and 35.00, and after =
        // 4 items and 30.00. `COMMON_JUMP` shows only the before totals.
        int sellNum = 0;
        double sellPrice = 0;
        int replaceNum = 0;
        double replacePrice = 0;
        for (TempSalesDetail entity : getRightRvList()) {
            if (entity.Type.equals("选择") || entity.Type.equals("1")) {
                sellNum += entity.Quantity;
                sellPrice = addPrice(sellPrice, entity);
            } else if (entity.Type.equals("替换") || entity.Type.equals("2") || entity.Type.equals("另增") || entity.Type.equals("3")) {
                replaceNum += entity.Quantity;
                replacePrice = addPrice(replacePrice, entity);
            } else {
                sellNum += entity.Quantity;
                sellPrice = addPrice(sellPrice, entity);
                replaceNum += entity.Quantity;
                replacePrice = addPrice(replacePrice, entity);
            }
        }

        StringBuilder builder = new StringBuilder();
        if (jumpType == COMMON_JUMP) {
            builder.append("总数量:");
            builder.append(sellNum);
            builder.append("\t");
            builder.append("总金额:");
            builder.append(StringUtil.format2Point(sellPrice));
        } else {
            builder.append("替换前数量:");
            builder.append(sellNum);
            builder.append("\t");
            builder.append("替换前金额:");
            builder.append(StringUtil.format2Point(sellPrice));
            builder.append("\t");
            builder.append("\r\n");

            builder.append("替换后数量:");
            builder.append(replaceNum);
            builder.append("\t");
            builder.append("替换后金额:");
            builder.append(StringUtil.format2Point(replacePrice));
        }

        return builder.toString();
    }

    private double addPrice(double originPrice, TempSalesDetail detail) {
        double price = 0;
        if (jumpType == COMMON_JUMP) {
            // Commas are removed before parsing, so "1,234.50" becomes 1234.5. A text that is
            // still not numeric after that throws `NumberFormatException`. `COMMON_JUMP`
            // multiplies `UnitPrice` by the quantity, and `SPECIAL_JUMP` multiplies `Price`.
            price = originPrice + (Double.parseDouble(detail.UnitPrice.replace(",", "")) * detail.Quantity);
        } else {
            price = originPrice + (Double.parseDouble(detail.Price.replace(",", "")) * detail.Quantity);
        }
        return price;
    }

    /**
     * Puts only the bill into the extras. With no `JUMP_TYPE`, the opened screen starts in
     * `COMMON_JUMP` mode.
     */
    public static void jump(Parcelable tempSales) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);
        ActivityUtils.startActivity(bundle, VerificationApprovalDetailActivity.class);
    }
}
