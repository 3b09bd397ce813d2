/*
 * Shows supplier approval records as a two-pane list, with each row's code in the left pane and
 * its data columns in the right pane, both read from the presenter's single item list. afterBind
 * subscribes to RxBus update actions with flag 70 so that they trigger a reload. It then reads an
 * optional bill code from the fragment arguments and starts the first load. When a load succeeds,
 * the list is refreshed. If a bill code was passed, the matching row opens in data review once,
 * and the code is then discarded.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.audit;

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
import com.seldetia.application.function.first_marketing_audit.data_review.DataReviewActivity;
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

/**
 * <p>描述：供货者审批记录</p>
 */
public class SupplierAuditListFragment extends BaseListFragment<SupplierAuditPresenter, SupplierAuditModel, SupplierItemBean, SupplierItemBean>
        implements SupplierAuditContract.View {

    /**
     * Set only from the fragment arguments in afterBind, and cleared by the first successful load,
     * so later reloads never repeat the jump.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The list order is the right pane's column order. The last three keys are looked up again
        // as view tags in convertRightRvItem, so changing one of them here without matching it
        // there makes findViewWithTag return null and setText fail.
        ArrayList<NestedRecyclerView.ItemColumnView> itemViews = new ArrayList<>(10);

        itemViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDates"));
        itemViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("供货者类别", "TypeName"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("供货者名称", "Name"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("申请人", "ApplyUserName"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("申请时间", "ApplyTime"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("生产/经营范围", "LookRange"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("供货者详情", "LookSupplierInfo"));
        itemViews.add(new NestedRecyclerView.ItemColumnView("操作记录", "OperateRecord"));

        return itemViews;
    }

    @Override
    public List<SupplierItemBean> getLeftRvList() {
        // Both panes return the same list, so row i on the left and row i on the right always
        // describe the same bean.
        return mPresenter.getItemList();
    }

    @Override
    public List<SupplierItemBean> getRightRvList() {
        return mPresenter.getItemList();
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
    public void initLeftRvHead(View leftRvHead) {
        TextView tv = leftRvHead.findViewById(R.id.tv);
        tv.setText(getStringByRes(R.string.apply_code));
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View rightRvHead) {
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, SupplierItemBean bean, int position) {
        holder.setText(R.id.tv, bean.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, SupplierItemBean bean, int position) {
        // Generic binding runs first. The three link columns are then overwritten with the
        // underlined "look" text and their own click targets.
        ViewUtil.viewAutoBindData(holder.itemView, R.id.container, bean);

        // One span is built per bound row and set on all three link views, with underline and
        // colour both covering the full length.
        SpannableString spanLook = new SpannableString(getString(R.string.look));
        spanLook.setSpan(new UnderlineSpan(), 0, spanLook.length(), 0);
        spanLook.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.important_color)), 0, spanLook.length(), 0);

        TextView lookRangeTv = holder.itemView.findViewWithTag("LookRange");
        lookRangeTv.setText(spanLook);
        bindLifecycleClick(lookRangeTv, o -> {
            Bundle bundle = new Bundle();
            // The range page receives only the id, with module type 1 and page type 1.
            bundle.putLong(IntentConstant.ID, bean.Id);
            bundle.putInt(IntentConstant.MODULE_TYPE, 1);
            bundle.putInt(IntentConstant.PAGE_TYPE, 1);
            JumpUtil.GotoActivity(this, bundle, ProductionManagementRangeActivity.class);
        });

        TextView lookSupplierInfoTv = holder.itemView.findViewWithTag("LookSupplierInfo");
        lookSupplierInfoTv.setText(spanLook);
        bindLifecycleClick(lookSupplierInfoTv, o -> {
            Bundle bundle = new Bundle();
            // The detail page needs the whole bean as well as the id, because
            // SupplierBaseInfoActivity builds several rows from the bean's fields and shows no
            // rows at all when the bean is missing.
            bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, bean);
            bundle.putLong(IntentConstant.ID, bean.Id);
            bundle.putInt(IntentConstant.PAGE_TYPE, 1);
            JumpUtil.GotoActivity(this, bundle, SupplierBaseInfoActivity.class);
        });

        TextView operateRecordTv = holder.itemView.findViewWithTag("OperateRecord");
        operateRecordTv.setText(spanLook);
        bindLifecycleClick(operateRecordTv, o -> {
            // The long id is narrowed to int, so only ids within int range arrive unchanged.
            AuditApprovalProcessActivity.jump(this, "供货者审核记录", (int) bean.Id, 4);
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, SupplierItemBean bean) {
        // A plain row tap opens the same data review page that the task jump in getItemListSuccess
        // uses.
        gotoDataReview(bean);
    }

    @Override
    public void afterBind() {
        // Only update actions carrying flag 70 reload this list. Other flags on the same bus are
        // ignored.
        RxBus.getInstance()
                .toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 70)
                .subscribe(action -> onReload(null));

        // The bill code is read before the first onReload, so it is already set when the first
        // success callback arrives.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskJumpBillCode = bundle.getString(IntentConstant.BILL_CODE);
        }

        onReload(null);

    }

    @Override
    public void onReload(View v) {
        // Puts the load layout into status 4 before the request, then the presenter fetches and
        // reports back through getItemListSuccess.
        setLoadLayoutStatus(4);
        mPresenter.getItemListByServer();
    }

    @Override
    public void getItemListSuccess() {
        // The list is refreshed before any jump, so it is already current when the user returns
        // from the review page.
        refreshRecyclerView();

        // Jump straight to the bill passed in from a task, once
        if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
            List<SupplierItemBean> itemList = mPresenter.getItemList();
            // The first bean whose Code equals the passed code is opened. If none matches, nothing
            // opens.
            for (SupplierItemBean bean : itemList) {
                if (TextUtils.equals(bean.Code, mTaskJumpBillCode)) {
                    gotoDataReview(bean);
                    break;
                }
            }

            // Cleared whether or not a match was found, so reloads triggered later by RxBus do not
            // open the review page again.
            mTaskJumpBillCode = null;
        }
    }

    private void gotoDataReview(SupplierItemBean bean) {
        DataReviewActivity.jump(this, (int) bean.Id, 1);
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }
}
