/*
 * Shows consignment audit items as two side-by-side lists: the left column holds each item's code
 * and the right column its bound fields, and both read the same model list through the presenter.
 * afterBind subscribes to list-update events, reads an optional bill code from the arguments and
 * starts a load. Each load goes from the presenter to the model to the server and comes back
 * through getAuditListSuccess, which redraws both lists. Items with a non-empty StopRemark are
 * drawn in the warning red on both sides. Tapping a row, or a load that finds the argument's bill
 * code, opens the detail activity in audit mode.
 */
package com.seldetia.application.function.consignment.audit;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

@SuppressWarnings("unchecked")
public class ConsignmentAuditFragment extends BaseListFragment<ConsignmentPresenter, ConsignmentModel, ConsignmentAuditItem, ConsignmentAuditItem> implements ConsignmentContract.View {
    /**
     * Bill code handed in through the arguments; getAuditListSuccess opens the matching item after
     * a successful load and then sets this to null.
     */
    private String mTaskJumpBillCode;

    @Override
    public void afterBind() {
        // Only an UpdateListAction whose flag is 68 passes the filter and triggers a reload; any
        // other flag is ignored.
        RxBus.getInstance().toObservable(this,UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag()== 68)
                .subscribe(updateListAction ->  onReload(null));

        // The bill code must be stored before the first onReload below, because
        // getAuditListSuccess checks it when the response arrives.
        Bundle arguments = getArguments();
        if (arguments != null){
            mTaskJumpBillCode = arguments.getString(IntentConstant.BILL_CODE);
        }
        onReload(null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initLeftRvHead(View rvHead) {

    }

    @Override
    public void initRightRvHead(View rvHead) {

    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_consignment_audit;
    }

    /**
     * Both columns return the same list instance, so row n on the left and row n on the right
     * always show the same item.
     */
    @Override
    public List<ConsignmentAuditItem> getLeftRvList() {
        return mPresenter.getAuditItemList();
    }

    @Override
    public List<ConsignmentAuditItem> getRightRvList() {
        return mPresenter.getAuditItemList();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, ConsignmentAuditItem item, int position) {
        holder.setText(R.id.tv,item.Code);
    }

    @Override
    public void afterAutoConvertLeft(ViewHolder holder, ConsignmentAuditItem item, int position) {
        // A null or empty StopRemark keeps the normal color. The else branch also resets a
        // recycled row that was red for an earlier item.
        if (!TextUtils.isEmpty(item.StopRemark)) {
            holder.setTextColorRes(R.id.tv, R.color.red_ff1819);
        }else{
            holder.setTextColorRes(R.id.tv,R.color.font_202020);
        }
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, ConsignmentAuditItem item, int position) {
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container,item);
        TextView tvProcess = holder.getView(R.id.tvProcess);
        // The "look" link text is rebuilt on each bind, with the underline and the color both
        // spanning the whole string.
        String lookText = getString(R.string.look);
        SpannableString lookSpan = new SpannableString(lookText);
        lookSpan.setSpan(new UnderlineSpan(), 0, lookText.length(), 0);
        lookSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(tvProcess.getContext(),R.color.important_color)), 0, lookText.length(), 0);
        tvProcess.setText(lookSpan);
        // Opens the approval process for this row's Id with a fixed title and the type value 10.
        bindLifecycleClick(tvProcess,o -> AuditApprovalProcessActivity.jump(this,"寄售垫资单据流程",item.Id,10));
    }

    @Override
    public void afterAutoConvertContent(ViewHolder holder, ConsignmentAuditItem item, int position) {
        // Colors are resolved once per bind and applied only to direct TextView children of the
        // container; views nested inside child layouts keep their color.
        int normalColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.font_202020);
        int warnColor = ContextCompat.getColor(holder.itemView.getContext(), R.color.red_ff1819);
        LinearLayout llContainer = holder.getView(R.id.container);
        // A row layout without the container is left unchanged.
        if (llContainer != null) {
            int count = llContainer.getChildCount();
            for (int index = 0; index < count; index++) {
                View child = llContainer.getChildAt(index);
                if (child instanceof TextView) {
                    if (TextUtils.isEmpty(item.StopRemark)) {
                        ((TextView) child).setTextColor(normalColor);
                    } else {
                        ((TextView) child).setTextColor(warnColor);
                    }
                }
            }
        }
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, ConsignmentAuditItem item) {
        gotoDetail(item);
    }

    /**
     * Used both for row taps and for the bill-code jump. The detail activity gets the item as a
     * Parcelable together with the TYPE_AUDIT jump type.
     */
    private void gotoDetail(Parcelable parcelable){
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN,parcelable);
        bundle.putInt(IntentConstant.JUMP_TYPE, ConsignmentAuditDetailActivity.TYPE_AUDIT);
        JumpUtil.GotoActivity(this,bundle, ConsignmentAuditDetailActivity.class);
    }

    @Override
    public void onReload(View v) {
        // The view argument is ignored, which is why afterBind and the bus subscription pass null.
        mPresenter.getAuditList();
    }

    @Override
    public void getAuditListSuccess() {
        // The lists are redrawn before any jump, so they already show the new data when the detail
        // screen returns.
        refreshRecyclerView();
        // Open the bill passed in the arguments once, then forget it
        if (!TextUtils.isEmpty(mTaskJumpBillCode)){
            List<ConsignmentAuditItem> consignmentAuditItems = mPresenter.getAuditItemList();
            for (ConsignmentAuditItem item : consignmentAuditItems){
                // The first item whose Code equals the bill code wins. TextUtils.equals also
                // handles a null Code. If nothing matches, nothing opens.
                if (TextUtils.equals(item.Code, mTaskJumpBillCode)){
                    gotoDetail(item);
                    break;
                }
            }
            // Cleared even when no item matched, so later reloads never retry the jump.
            mTaskJumpBillCode = null;
        }
    }

    @Override
    public void showToast(String content) {
        msgToast(content);
    }

    @Override
    public void auditFinish() {

    }
}
