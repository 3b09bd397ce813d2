/*
 * Shows the product audit list (page type 1) or approval list (page type 2) as a two-pane table,
 * with the item code on the left and the other columns bound by field name on the right. afterBind
 * reads the page type and an optional bill code from the arguments, subscribes to list-refresh
 * events and starts a load. The presenter fetches through the model and calls getItemListSuccess,
 * which redraws the table and, on the first load only, opens the item whose code matches the bill
 * code. Both panes read the same presenter list, so their rows line up by index.
 */
package com.seldetia.application.function.first_marketing_audit.product.audit_approval;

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
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
import com.seldetia.application.function.first_marketing_audit.product.base_info.ProductBaseInfoActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductAuditAndApprovalListFragment extends BaseListFragment<ProductAuditAndApprovalPresenter, ProductAuditAndApprovalModel
        , ProductItemBean, ProductItemBean> implements ProductAuditAndApprovalContract.View {

    /**
     * Bill code from the arguments, used once to open the matching item straight after the first
     * successful load.
     */
    private String mTaskJumpBillCode;
    private int mPageType = 1;//页面类型 默认1审核,2审批

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The page type arrives as a string argument, and "1" is used when the key is absent;
            // a non-numeric value makes parseInt throw.
            mPageType = Integer.parseInt(arguments.getString(IntentConstant.PAGE_TYPE, String.valueOf(1)));
            // The refresh flag is 73 for audit and 74 for approval, and only events with this
            // page's flag trigger a reload. ProductBaseInfoActivity posts 74 after an approval, so
            // only the approval list reloads then.
            int updateFlag = 1 == mPageType ? 73 : 74;
            RxBus.getInstance()
                    .toObservable(ProductAuditAndApprovalListFragment.this, UpdateListAction.class)
                    .filter(updateListAction -> updateListAction.getFlag() == updateFlag)
                    .subscribe(updateListAction -> onReload(null));
            mTaskJumpBillCode = arguments.getString(IntentConstant.BILL_CODE);
        }
        // Loads even when there are no arguments, using the default page type 1.
        onReload(null);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // A capacity of 9 is the largest column count: eight columns on the approval page, nine on
        // the audit page with product details.
        ArrayList<NestedRecyclerView.ItemColumnView> columns = new ArrayList<>(9);
        // The second value of each column is the item field bound into the row. The
        // LookProductInfo and OperateRecord keys are also the tags convertRightRvItem looks up, so
        // renaming one side breaks the link.
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columns.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columns.add(new NestedRecyclerView.ItemColumnView("产品类别", "TypeName"));
        columns.add(new NestedRecyclerView.ItemColumnView("产品名称", "Name"));
        columns.add(new NestedRecyclerView.ItemColumnView("申请人", "ApplyUserName"));
        columns.add(new NestedRecyclerView.ItemColumnView("申请时间", "ApplyTime"));
        //产品详情 列表项 只在审核页面显示
        if (1 == mPageType)
            columns.add(new NestedRecyclerView.ItemColumnView("产品详情", "LookProductInfo"));
        columns.add(new NestedRecyclerView.ItemColumnView("操作记录", "OperateRecord"));
        return columns;
    }

    @Override
    public List<ProductItemBean> getLeftRvList() {
        // Left and right panes return the same list instance, which keeps each code row beside its
        // detail row.
        return mPresenter.getItemList();
    }

    @Override
    public List<ProductItemBean> getRightRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(textView);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, ProductItemBean item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, final ProductItemBean item, int position) {
        // Fills the row's column views from the item's fields by name; the link columns are then
        // overwritten with the underlined, coloured "look" text below.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);

        final String lookText = getString(R.string.look);
        // One span string is built per row and set on both link views.
        SpannableString spannableString = new SpannableString(lookText);
        spannableString.setSpan(new UnderlineSpan(), 0, lookText.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)), 0, lookText.length(), 0);

        // Only the audit page has a LookProductInfo column, so the tag lookup is limited to that
        // page.
        if (1 == mPageType) {
            final TextView tvLookProductInfo = holder.itemView.findViewWithTag("LookProductInfo");
            tvLookProductInfo.setText(spannableString);
            bindLifecycleClick(tvLookProductInfo, o -> ProductBaseInfoActivity.jump(this, item, mPageType));
        }

        final TextView tvOperateRecord = holder.itemView.findViewWithTag("OperateRecord");
        tvOperateRecord.setText(spannableString);
        // Opens the operation record with type 2, the same arguments ProductBaseInfoActivity uses
        // for its record link.
        bindLifecycleClick(tvOperateRecord, o -> AuditApprovalProcessActivity.jump(this, "产品审核记录", (int) item.Id, 2));
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, ProductItemBean item) {
        jump(item);
    }

    @Override
    public void onReload(View view) {
        setLoadLayoutStatus(4);
        mPresenter.getItemListByServer(mPageType);
    }

    @Override
    public void getItemListSuccess() {
        refreshRecyclerView();
        // Runs only when a bill code was passed in, and it opens the first item whose Code
        // matches.
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            List<ProductItemBean> list = mPresenter.getItemList();
            for (ProductItemBean bean : list) {
                if (TextUtils.equals(bean.Code, mTaskJumpBillCode)) {
                    jump(bean);
                    break;
                }
            }
            // Cleared even when nothing matched, so later reloads and refresh events never jump.
            mTaskJumpBillCode = null;
        }
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * Audit rows open the data review screen. Approval rows open the product details in approval
     * mode, where the approve/reject dialog is offered.
     */
    private void jump(ProductItemBean item) {
        if (1 == mPageType) {
            DataReviewActivity.jump(this, (int) item.Id, 2);
        } else {
            ProductBaseInfoActivity.jump(this, item, mPageType);
        }
    }
}
