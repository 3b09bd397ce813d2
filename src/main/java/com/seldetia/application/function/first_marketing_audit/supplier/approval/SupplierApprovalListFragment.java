/*
 * Shows the supplier approval list as a two-pane table, with each bill code in the left column and
 * the other fields in the right pane. Both panes read the one list that the presenter gets from
 * the model. afterBind reads the page type (2 for first-level audit, 3 for master-data edit) and
 * an optional bill code from the arguments, subscribes to refresh events, then calls onReload to
 * fetch from the server. When the presenter reports success, the table is redrawn and a bill code
 * passed in from the task centre opens its matching detail once. Row links pass the item and the
 * page type on to the range, base-info, operation-record and approval screens.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.approval;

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
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.range.ProductionManagementRangeActivity;
import com.seldetia.application.function.first_marketing_audit.supplier.base_info.SupplierBaseInfoActivity;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SupplierApprovalListFragment
        extends BaseListFragment<SupplierApprovalPresenter, SupplierApprovalModel, SupplierItemBean, SupplierItemBean>
        implements SupplierApprovalContract.View {
    // 任务中心跳转数据
    private String mTaskJumpBillCode;
    // 界面类型
    private int mPageType = 2;


    @Override
    public void afterBind() {
        // With no arguments, the page type stays 2, no refresh listener is registered and the bill
        // code stays null, but the list is still loaded below.
        Bundle args = getArguments();
        if (args != null) {
            mTaskJumpBillCode = args.getString(IntentConstant.BILL_CODE);

            // 界面类型: 2一级审核; 3主数据修改
            try {
                // The page type arrives as a string and defaults to "2" when it is missing. For
                // example, "3" gives 3, and a non-numeric value such as "x" falls into the catch
                // and becomes 2.
                mPageType = Integer.parseInt(
                        args.getString(IntentConstant.PAGE_TYPE, String.valueOf(2)));
            } catch (Exception e) {
                e.printStackTrace();
                mPageType = 2;
            }

            // Only page type 3 listens for flag 72. Every other value, including 2 and unexpected
            // numbers, listens for flag 71. A matching event reloads the whole list from the
            // server.
            if (mPageType == 3) {
                // 刷新任务监听
                RxBus.getInstance().toObservable(this, UpdateListAction.class)
                        .filter(updateListAction -> updateListAction.getFlag() == 72)
                        .subscribe(updateListAction -> onReload(null));
            } else {
                // 刷新任务监听
                RxBus.getInstance().toObservable(this, UpdateListAction.class)
                        .filter(updateListAction -> updateListAction.getFlag() == 71)
                        .subscribe(updateListAction -> onReload(null));
            }
        }
        // The first load runs whether or not arguments were supplied.
        onReload(null);
    }

    @Override
    public void initData() {
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // There are ten columns. The keys of the last three must match the tags that
        // convertRightRvItem looks up with findViewWithTag, so renaming a key here must be
        // mirrored there.
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(10);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("供货者类别", "TypeName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("供货者名称", "Name"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("申请人", "ApplyUserName"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("申请时间", "ApplyTime"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("生产/经营范围", "LookRange"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("供货者详情", "LookSupplierInfo"));
        columnViews.add(new NestedRecyclerView.ItemColumnView("操作记录", "OperateRecord"));
        return columnViews;
    }

    @Override
    public List<SupplierItemBean> getLeftRvList() {
        // The left and right panes return the same list instance, so row positions in the two
        // panes stay aligned.
        return mPresenter.getItemList();
    }

    @Override
    public List<SupplierItemBean> getRightRvList() {
        return mPresenter.getItemList();
    }

    @Override
    public void initLeftRvHead(View headLayout) {
        TextView tv = headLayout.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        // 实现点击改变递增递减
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View headLayout) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SupplierItemBean item, int position) {
        holder.setText(R.id.tv, item.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SupplierItemBean item, int position) {
        // Plain fields are filled by auto-binding. The three link cells are then overwritten with
        // a clickable "look" label.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, item);

        String lookStr = getString(R.string.look);
        // One underlined span in the highlight colour is built per row and shared by all three
        // link cells.
        SpannableString spannableString = new SpannableString(lookStr);
        // 设置下划线文字
        spannableString.setSpan(new UnderlineSpan(), 0, lookStr.length(), 0);
        spannableString.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)),
                0, lookStr.length(), 0);

        TextView lookRange = holder.itemView.findViewWithTag("LookRange");
        lookRange.setText(spannableString);
        bindLifecycleClick(lookRange,
                v -> {
                    Bundle bundle = new Bundle();
                    // The range screen receives the row id, module type 1 and the current page
                    // type. Each lambda captures this row's item, so a click opens the screen for
                    // the row that was tapped.
                    bundle.putLong(IntentConstant.ID, item.Id);
                    bundle.putInt(IntentConstant.MODULE_TYPE, 1);
                    bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
                    JumpUtil.GotoActivity(this, bundle, ProductionManagementRangeActivity.class);
                });

        TextView lookSupplierInfo = holder.itemView.findViewWithTag("LookSupplierInfo");
        lookSupplierInfo.setText(spannableString);
        bindLifecycleClick(lookSupplierInfo,
                v -> {
                    Bundle bundle = new Bundle();
                    // The base-info screen gets the full parcelable item as well as its id and the
                    // page type.
                    bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, item);
                    bundle.putLong(IntentConstant.ID, item.Id);
                    bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
                    JumpUtil.GotoActivity(this, bundle, SupplierBaseInfoActivity.class);
                });

        TextView operateRecord = holder.itemView.findViewWithTag("OperateRecord");
        operateRecord.setText(spannableString);
        // The operation-record link passes a fixed title, the id cast to int, and type 4.
        bindLifecycleClick(operateRecord,
                v -> AuditApprovalProcessActivity.jump(this,
                        "供货者审核记录", (int) item.Id,4));
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, SupplierItemBean entity) {
        // Tapping anywhere else on the row opens the approval screen for that item.
        gotoDetail(entity);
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
    public void onReload(View refreshView) {
        // Sets the load layout status before fetching. The result comes back through
        // getItemListSuccess or showToast.
        setLoadLayoutStatus(4);
        mPresenter.getItemListByServer(mPageType);
    }

    // region 接口回调

    @Override
    public void getItemListSuccess() {
        // The model has already replaced the list contents in place, so a redraw is enough to show
        // the new rows.
        refreshRecyclerView();

        // 任务跳转进来的, 直接进入详情
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            final List<SupplierItemBean> itemList = mPresenter.getItemList();
            // Opens the first row whose code equals the passed bill code. If no row matches,
            // nothing opens.
            for (SupplierItemBean item : itemList) {
                if (TextUtils.equals(item.Code, mTaskJumpBillCode)) {
                    gotoDetail(item);
                    break;
                }
            }
            // The code is cleared after the first successful load, so later reloads triggered by
            // refresh events don't reopen the detail.
            mTaskJumpBillCode = null;
        }
    }

    @Override
    public void showToast(String toast) {
        msgToast(toast);
    }

    private void gotoDetail(SupplierItemBean item) {
        // The approval screen receives the whole item plus the page type, which decides which
        // endpoints it submits to.
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, item);
        bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
        JumpUtil.GotoActivity(this, bundle, SupplierApprovalActivity.class);
    }
    // endregion
}
