/*
 * Shows one purchaser's details from the PurchaseItemBean handed over by jump, plus its
 * certificate list from the server, and for page type 2 lets the user approve or reject the
 * purchaser. initData reads the bean and the page type. initView then builds the list and, for
 * page type 2, the approval dialog, fills the fixed rows and asks the presenter for certificates.
 * The presenter answers through getCertListSuccess, which appends a collapsible certificate
 * footer, and through approvalSuccess or showToast after an approval. initView depends on initData
 * having set mPageType and mItemBean first.
 */
package com.seldetia.application.function.first_marketing_audit.purchase.base_info;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.purchase.PurchaseItemBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

import kotlin.Pair;

/**
 * <p>描述：购货者详情; page type 2 is the approval detail with the 审批 button</p>
 */
public class PurchaseBaseInfoActivity extends ToolbarActivity<PurchaseBaseInfoPresenter, PurchaseBaseInfoModel> implements PurchaseBaseInfoContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    @ViewInject(R.id.tvApproval)
    AppCompatTextView mTvApproval;
    private PurchaseItemBean mItemBean;
    private int mPageType;
    private BaseInfoAdapter mAdapter;
    private MaterialDialog mApprovalDialog;

    @Override
    public Resources getResources() {
        // Sizes are scaled against a 1080-wide design through AdaptScreenUtils, which is what
        // makes the pt2Px paddings below follow that design.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_product_and_purchase_base_info;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mItemBean = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // A missing page type falls back to 1, the plain detail view without approval controls.
        mPageType = intent.getIntExtra(IntentConstant.PAGE_TYPE, 1);
    }

    @Override
    protected void initView() {
        setTitle(2 == mPageType ? "购货者审批明细" : "购货者详情");
        // Only page type 2 builds the dialog and shows the 审批 button. For other types
        // mApprovalDialog stays null and the button's visibility is left to the layout.
        if (2 == mPageType) {
            final View approvalView = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
            AppCompatTextView tvTip = approvalView.findViewById(R.id.tv);
            tvTip.setText("不批准原因:");
            mApprovalDialog = new MaterialDialog.Builder(this)
                    .title("审批结果")
                    .customView(approvalView, true)
                    .positiveText("批准")
                    .positiveColor(getResources().getColor(R.color.red))
                    .negativeText("不批准")
                    .negativeColor(getResources().getColor(R.color.blue))
                    .neutralText("取消")
                    .onPositive((dialog, which) -> {
                        // 批准 sends the typed remark as it is, even when empty, and the progress
                        // dialog is shown before the request starts.
                        showProgressDialog();
                        EditText edtReason = (EditText) dialog.findViewById(R.id.opinion);
                        mPresenter.approval(mItemBean.Id, true, edtReason.getText().toString());
                    })
                    .onNegative((dialog, which) -> {
                        // 不批准 needs a reason. An exactly empty field only raises a toast and no
                        // request is made, while a field of spaces is accepted.
                        EditText edtReason = (EditText) dialog.findViewById(R.id.opinion);
                        String reason = edtReason.getText().toString();
                        if (reason.equals("")) {
                            msgToast("不批准必须填写原因!");
                            return;
                        }
                        showProgressDialog();
                        mPresenter.approval(mItemBean.Id, false, reason);
                    })
                    .build();
            mTvApproval.setVisibility(View.VISIBLE);
            addDisposable(RxView.clicks(mTvApproval).compose(new ClickTransformer<>())
                    .subscribe(o -> mApprovalDialog.show()));
        }
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Adds 50 pt of side padding, converted with the same width adaptation as getResources.
        int padding = AdaptScreenUtils.pt2Px(50);
        mRv.setPadding(padding, 0, padding, 0);
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        // Child clicks are told apart by the clicked view's text. Only the 查看单据操作记录 row, which
        // exists only on page type 2, opens the record screen, passing the bill id narrowed to int
        // and module 3.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (StringUtils.equals(((AppCompatTextView) view).getText(), "查看单据操作记录"))
                AuditApprovalProcessActivity.jump(this, "购货者审核记录", (int) mItemBean.Id, 3);
        });
        // Without a bean the list keeps its empty view and no certificate request is made.
        if (null != mItemBean) {
            injectBaseInfoField();
            mPresenter.getCertListByServer(mItemBean.Id, mPageType);
        }
    }

    /**
     * Builds the rows in display order. Page type 2 first adds the bill section and the record
     * link row, whose label is empty and whose value is the link text; both page types then add
     * the basic purchaser section. null2Length0 turns null fields into empty strings.
     */
    private void injectBaseInfoField() {
        ArrayList<Pair<String, String>> data = new ArrayList<>(16);
        if (2 == mPageType) {
            data.add(new Pair<>("单据信息", ""));
            data.add(new Pair<>("公司：", StringUtils.null2Length0(mItemBean.CompanyName)));
            data.add(new Pair<>("单据日期：", StringUtils.null2Length0(mItemBean.BillDates)));
            data.add(new Pair<>("单据状态：", StringUtils.null2Length0(mItemBean.WfStatusName)));
            data.add(new Pair<>("单号：", StringUtils.null2Length0(mItemBean.Code)));
            data.add(new Pair<>("", "查看单据操作记录"));
        }
        data.add(new Pair<>("基本信息", ""));
        data.add(new Pair<>("购货者名称：", StringUtils.null2Length0(mItemBean.Name)));
        data.add(new Pair<>("购货者类别：", StringUtils.null2Length0(mItemBean.TypeName)));
        data.add(new Pair<>("统一社会信用代码：", StringUtils.null2Length0(mItemBean.RegCode)));
        data.add(new Pair<>("法定代表人：", StringUtils.null2Length0(mItemBean.LegalPerson)));
        data.add(new Pair<>("联系方式：", StringUtils.null2Length0(mItemBean.Telephone)));
        data.add(new Pair<>("住所：", StringUtils.null2Length0(mItemBean.RegAddr)));
        data.add(new Pair<>("经营许可证编号：", StringUtils.null2Length0(mItemBean.BusNo)));
        String busDate = "";
        // The validity row needs both ends. Each end keeps only the part before its first T, so a
        // date-time value shows just its date part. If either end is empty, the row shows an empty
        // value.
        if (!TextUtils.isEmpty(mItemBean.BusBegin) && !TextUtils.isEmpty(mItemBean.BusEnd)) {
            busDate = mItemBean.BusBegin.split("T")[0] + " 至 " + mItemBean.BusEnd.split("T")[0];
        }
        data.add(new Pair<>("有效期限：", busDate));
        mAdapter.setNewData(data);
    }

    @Override
    public void getCertListSuccess() {
        // A footer is added on every call, with or without certificates; with an empty list it
        // holds only its inflated content.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_layout_footer_cert_list, null);
        if (!mPresenter.getCertList().isEmpty()) {
            // Builds one text row per certificate type name, stacked vertically with dividers
            // between them and hidden until the toggle opens the list.
            LinearLayoutCompat certListView = new LinearLayoutCompat(this);
            certListView.setVisibility(View.GONE);
            certListView.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            certListView.setOrientation(LinearLayoutCompat.VERTICAL);
            certListView.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_f4f4f4)));
            certListView.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
            int padding = AdaptScreenUtils.pt2Px(25);
            for (CertBean bean : mPresenter.getCertList()) {
                AppCompatTextView tv = new AppCompatTextView(this);
                tv.setText(bean.TypeName);
                tv.setTextSize(15);
                tv.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
                tv.setPadding(0, padding, 0, padding);
                certListView.addView(tv);
            }
            AppCompatTextView tvShowCertList = footerView.findViewById(R.id.tvShowCertList);
            // Each click flips the list between shown and hidden and swaps the arrow icon: down
            // while open, right while closed.
            addDisposable(RxView.clicks(tvShowCertList).subscribe(o -> {
                boolean show = certListView.getVisibility() != View.VISIBLE;
                certListView.setVisibility(show ? View.VISIBLE : View.GONE);
                tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.fill_arrow_down : R.drawable.fill_arrow_right, 0);
            }));
            LinearLayoutCompat rootView = footerView.findViewById(R.id.llCertListRootView);
            rootView.addView(certListView);
        }
        mAdapter.addFooterView(footerView);
    }

    @Override
    public void approvalSuccess() {
        // Posts flag 76, the value DataReviewActivity posts for a passed purchaser bill, then
        // closes the screen.
        RxBus.getInstance().post(new UpdateListAction(76));
        finish();
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * The bean travels as a Parcelable and the page type as an int. Pass 2 for the approval detail
     * and any other value for the plain detail.
     */
    public static void jump(JumpUtil.JumpInterface jumpInterface, PurchaseItemBean bean, int pageType) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, bean);
        bundle.putInt(IntentConstant.PAGE_TYPE, pageType);
        JumpUtil.GotoActivity(jumpInterface, bundle, PurchaseBaseInfoActivity.class);
    }
}
