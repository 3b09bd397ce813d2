/*
 * Shows the purchaser audit or approval list, chosen by page type, as a two-pane table: a fixed
 * left column of bill codes and a right pane of bound fields with "look" links. afterBind reads
 * the page type and an optional workflow bill code from the arguments, subscribes to RxBus reloads
 * and triggers the first load. The presenter reports back through getItemListSuccess, which
 * refreshes the table and, once, opens the bill the workflow pointed to. Row taps and links open
 * review, base-info, range or process screens.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.audit_approval;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.purchase.base_info.PurchaseBaseInfoActivity;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PurchaseAuditAndApprovalListFragment extends BaseListFragment<PurchaseAuditAndApprovalPresenter, PurchaseAuditAndApprovalModel, PurchaseItemBean, PurchaseItemBean>
        implements PurchaseAuditAndApprovalContract.View{

    // 1: audit, 2: approval
    private int mPageType = 1;
    /**
     * 是否是工作流跳转到当前界面
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        // Without arguments the page stays in audit mode, registers no reload subscription and
        // never has a workflow bill code, but still loads at the end.
        Bundle bundle = getArguments();
        if (null != bundle) {
            // The page type arrives as a string, defaulting to "1"; a non-numeric value makes
            // parseInt throw NumberFormatException.
            mPageType = Integer.parseInt(bundle.getString(IntentConstant.PAGE_TYPE, String.valueOf(1)));
            // Reloads are triggered only by UpdateListAction events whose flag matches this page:
            // 75 for type 1, 76 for any other type.
            int rxBusFlag = mPageType == 1 ? 75 : 76;
            RxBus.getInstance().toObservable(this, UpdateListAction.class)
                    .filter(updateListAction -> updateListAction.getFlag() == rxBusFlag)
                    .subscribe(updateListAction -> onReload(null));
            mTaskJumpBillCode = bundle.getString(IntentConstant.BILL_CODE);
        }
        onReload(null);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Column keys double as the tags looked up in convertRightRvItem, so adding, renaming or
        // removing a link column here must be matched there.
        ArrayList<NestedRecyclerView.ItemColumnView> list = new ArrayList<>(10);
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        list.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        list.add(new NestedRecyclerView.ItemColumnView( "购货者类别", "TypeName"));
        list.add(new NestedRecyclerView.ItemColumnView( "购货者名称", "Name"));
        list.add(new NestedRecyclerView.ItemColumnView( "申请人", "ApplyUserName"));
        list.add(new NestedRecyclerView.ItemColumnView( "申请时间", "ApplyTime"));
        list.add(new NestedRecyclerView.ItemColumnView( "生产/经营范围", "LookRange"));
        // The purchaser-details column exists only in audit mode, mirroring the guarded lookup in
        // convertRightRvItem.
        if (mPageType == 1){
            list.add(new NestedRecyclerView.ItemColumnView( "购货者详情", "LookPurchaseInfo"));
        }
        list.add(new NestedRecyclerView.ItemColumnView( "操作记录", "OperateRecord"));
        return list;
    }


    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }


    /**
     * Both panes read the same presenter list, so row i on the left and on the right always refer
     * to the same item.
     */
    @Override
    public List<PurchaseItemBean> getLeftRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public List<PurchaseItemBean> getRightRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void initRightRvHead(View view) {

    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, PurchaseItemBean bean, int position) {
        holder.setText(R.id.tv, bean.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final PurchaseItemBean bean, int position) {
        // Fills the container's views from the bean first; the three link cells are then set to
        // the underlined, coloured "look" text.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, bean);
        String lookText = getString(R.string.look);
        // One span object is built per row and reused for every link cell in that row.
        SpannableString lookSpan = new SpannableString(lookText);
        lookSpan.setSpan(new UnderlineSpan(), 0, lookText.length(), 0);
        lookSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)), 0, lookText.length(), 0);
        TextView tvLookRange = holder.itemView.findViewWithTag("LookRange");
        tvLookRange.setText(lookSpan);
        bindLifecycleClick(tvLookRange, v -> {
            Bundle bundle = new Bundle();
            bundle.putLong(IntentConstant.ID, bean.Id);
            // The same module type 3 is also passed to the review and process screens for these
            // records.
            bundle.putInt(IntentConstant.MODULE_TYPE, 3);
            bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
            JumpUtil.GotoActivity(this, bundle, ProductionManagementRangeActivity.class);
        });
        // Guarded because the LookPurchaseInfo cell exists only when its column was added in audit
        // mode; in approval mode findViewWithTag would return null.
        if (mPageType == 1) {
            TextView textViewLookPurchaseInfo = holder.itemView.findViewWithTag("LookPurchaseInfo");
            textViewLookPurchaseInfo.setText(lookSpan);
            bindLifecycleClick(textViewLookPurchaseInfo, v -> {
                Bundle bundle = new Bundle();
                bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, bean);
                bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
                JumpUtil.GotoActivity(this, bundle, PurchaseBaseInfoActivity.class);
            });
        }
        TextView operateRecord = holder.itemView.findViewWithTag("OperateRecord");
        operateRecord.setText(lookSpan);
        bindLifecycleClick(operateRecord, v -> AuditApprovalProcessActivity.jump(this, "购货者审核记录", (int) bean.Id, 3));
    }

    @Override
    public void onReload(View view) {
        // Called from afterBind, from matching RxBus events and as the reload handler; each call
        // asks the presenter to refetch for the current page type.
        setLoadLayoutStatus(4);
        mPresenter.getItemListByServer(mPageType);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, PurchaseItemBean bean) {
        jump(bean);
    }

    @Override
    public void getItemListSuccess() {
        refreshRecyclerView();
        // When the page was opened from a workflow task, the first row whose Code equals the bill
        // code is opened as if tapped.
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            for (PurchaseItemBean bean: mPresenter.getItemList()) {
                if (TextUtils.equals(bean.Code, mTaskJumpBillCode)) {
                    jump(bean);
                    break;
                }
            }
            // Cleared even when no row matched, so the automatic jump happens at most once and
            // later reloads don't reopen the bill.
            mTaskJumpBillCode = null;
        }
    }

    private void jump(PurchaseItemBean bean) {
        // Audit rows go to the data review screen; approval rows go straight to the purchaser
        // base-info screen with the page type.
        if (mPageType == 1) {
            DataReviewActivity.jump(this, (int) bean.Id, 3);
        } else {
            PurchaseBaseInfoActivity.jump(this, bean, mPageType);
        }
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
