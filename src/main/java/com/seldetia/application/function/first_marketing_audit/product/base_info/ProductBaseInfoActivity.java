/*
 * Shows a product's details as label/value rows and, on the approval page (type 2), lets the user
 * approve or reject it. initData reads the item and page type put there by jump, and initView
 * builds the approval dialog for type 2, fills the rows from the item and asks the presenter for
 * the certificate list. getCertListSuccess adds a footer with a collapsible certificate list.
 * approvalSuccess posts refresh flag 74 so the approval list reloads, then closes this screen.
 */
package com.seldetia.application.function.first_marketing_audit.product.base_info;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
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
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.product.ProductItemBean;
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
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import org.xutils.view.annotation.ViewInject;

public class ProductBaseInfoActivity extends ToolbarActivity<ProductBaseInfoPresenter, ProductBaseInfoModel> implements ProductBaseInfoContract.View {

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    @ViewInject(R.id.tvApproval)
    AppCompatTextView mTvApproval;
    private ProductItemBean mItemBean;
    private int mPageType;
    private BaseInfoAdapter mAdapter;
    private MaterialDialog mApprovalDialog;

    @Override
    public Resources getResources() {
        // Scales the display metrics so the screen width equals 1080 design units; every
        // getResources call, including the dialog colours, goes through this.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_product_and_purchase_base_info;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent, mItemBean stays null and the page type stays 0. The title is then
        // 产品详情, and there is no dialog, no rows and no certificate request.
        if (null == intent) return;
        mItemBean = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        // Falls back to 1 when the extra is missing; jump always puts it.
        mPageType = intent.getIntExtra(IntentConstant.PAGE_TYPE, 1);
    }

    @Override
    protected void initView() {
        setTitle(2 == mPageType ? "产品审批明细" : "产品详情");
        if (2 == mPageType) {
            // The dialog body holds a tip label and an opinion box, and the button callbacks read
            // R.id.opinion from the dialog when clicked.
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
                        // Approving sends whatever reason was typed, even an empty one.
                        showProgressDialog();
                        EditText edtReason = (EditText) dialog.findViewById(R.id.opinion);
                        String reason = edtReason.getText().toString();
                        approval(true, reason);
                    })
                    .onNegative((dialog, which) -> {
                        EditText edtReason = (EditText) dialog.findViewById(R.id.opinion);
                        String reason = edtReason.getText().toString();
                        // Rejecting needs a non-empty reason: an empty box only shows a toast and
                        // sends nothing. A reason made only of spaces still passes this check.
                        if (reason.equals("")) {
                            msgToast("不批准必须填写原因!");
                            return;
                        }
                        showProgressDialog();
                        approval(false, reason);
                    })
                    .build();
            mTvApproval.setVisibility(View.VISIBLE);
            // The button is shown only on the approval page, and a click opens the dialog built
            // above.
            addDisposable(RxView.clicks(mTvApproval).compose(new ClickTransformer<>())
                    .subscribe(o -> {
                        if (mApprovalDialog != null) {
                            mApprovalDialog.show();
                        }
                    }));
        }
        // The adapter must exist before injectBaseInfoField, which returns early while mAdapter is
        // null.
        initRv();
        injectBaseInfoField();
        if (null != mItemBean) {
            // Certificates are requested only when there is an item, and getCertListSuccess builds
            // the footer from the result.
            mPresenter.getCertListByServer(mItemBean.Id, mPageType);
        }
    }

    /**
     * 审批
     */
    private void approval(boolean isAgree, String msg) {
        // Hands the page type, item Id, decision and reason to the presenter.
        mPresenter.approval(mPageType, mItemBean.Id, isAgree, msg);
    }

    private void initRv() {
        // Starts with no data, so the empty view shows until injectBaseInfoField sets the rows.
        mAdapter = new BaseInfoAdapter(null);
        FixBugLinearLayoutManager layoutManager = new FixBugLinearLayoutManager(this);
        mRv.setLayoutManager(layoutManager);
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // 50 pt of side padding, converted with the width-adapted metrics.
        int padding = AdaptScreenUtils.pt2Px(50);
        mRv.setPadding(padding, 0, padding, 0);
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
        // Rows are matched by their text, so only the 查看单据操作记录 row opens the operation record;
        // that row exists only on the approval page.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view instanceof AppCompatTextView) {
                CharSequence text = ((AppCompatTextView) view).getText();
                if (StringUtils.equals(text, "查看单据操作记录"))
                    AuditApprovalProcessActivity.jump(this, "产品审核记录", (int) mItemBean.Id, 2);
            }
        });
    }

    private void injectBaseInfoField() {
        if (null == mAdapter) return;
        if (null == mItemBean) return;
        // Capacity 20 against 14: the approval page puts six bill rows before the 14 rows both
        // pages share.
        ArrayList<Pair<String, String>> data = new ArrayList<>(2 == mPageType ? 20 : 14);
        if (2 == mPageType) {
            // The last of these six rows carries the text that the click listener in initRv
            // matches.
            data.add(new Pair<>("单据信息", ""));
            data.add(new Pair<>("公司：", StringUtils.null2Length0(mItemBean.CompanyName)));
            data.add(new Pair<>("单据日期：", StringUtils.null2Length0(mItemBean.BillDates)));
            data.add(new Pair<>("单据状态：", StringUtils.null2Length0(mItemBean.WfStatusName)));
            data.add(new Pair<>("单号：", StringUtils.null2Length0(mItemBean.Code)));
            data.add(new Pair<>("", "查看单据操作记录"));
        }
        data.add(new Pair<>("基本信息", ""));
        data.add(new Pair<>("产品名称：", StringUtils.null2Length0(mItemBean.Name)));
        data.add(new Pair<>("产品类别：", StringUtils.null2Length0(mItemBean.TypeName)));
        data.add(new Pair<>("器械类别：", StringUtils.null2Length0(mItemBean.ProductTypeName)));
        data.add(new Pair<>("厂家：", StringUtils.null2Length0(mItemBean.ProducerName)));
        data.add(new Pair<>("注册证/备案凭证号：", StringUtils.null2Length0(mItemBean.RegCode)));
        data.add(new Pair<>("注册人名称：", StringUtils.null2Length0(mItemBean.RegName)));
        data.add(new Pair<>("代理人名称：", StringUtils.null2Length0(mItemBean.Proxy)));
        data.add(new Pair<>("子目录：", StringUtils.null2Length0(mItemBean.SubCatalog)));
        data.add(new Pair<>("一级产品类别：", StringUtils.null2Length0(mItemBean.FirstProType)));
        data.add(new Pair<>("规格型号：", StringUtils.null2Length0(mItemBean.ProductNo)));
        data.add(new Pair<>("组成成份：", StringUtils.null2Length0(mItemBean.Constituent)));

        // Keeps only the date part of a timestamp, so "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd",
        // and writes the trimmed value back into mItemBean. The check lowercases the string but
        // the split uses uppercase T, so a value with only a lowercase t is kept whole.
        String approvalDate = "";
        if (!TextUtils.isEmpty(mItemBean.ApprovalDate)) {
            if (mItemBean.ApprovalDate.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.ApprovalDate = mItemBean.ApprovalDate.split("T")[0];
            }
            approvalDate = mItemBean.ApprovalDate;
        }
        data.add(new Pair<>("批准日期：", StringUtils.null2Length0(approvalDate)));

        String validDate = "";
        boolean hasBegin = !TextUtils.isEmpty(mItemBean.ValidDateBegin);
        boolean hasEnd = !TextUtils.isEmpty(mItemBean.ValidDateEnd);
        // The validity text is built only when both ends exist and reads "begin 至 end" after
        // trimming each end the same way; if either end is missing the row stays empty.
        if (hasBegin && hasEnd) {
            String dateSeparator = "至";
            if (mItemBean.ValidDateBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.ValidDateBegin = mItemBean.ValidDateBegin.split("T")[0];
            }
            if (mItemBean.ValidDateEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                mItemBean.ValidDateEnd = mItemBean.ValidDateEnd.split("T")[0];
            }
            validDate = validDate.concat(mItemBean.ValidDateBegin)
                    .concat(" ")
                    .concat(dateSeparator)
                    .concat(" ")
                    .concat(mItemBean.ValidDateEnd);
        }
        data.add(new Pair<>("有效期至：", StringUtils.null2Length0(validDate)));
        // Replaces all rows; the certificate footer is added separately in getCertListSuccess.
        mAdapter.setNewData(data);
    }

    @Override
    public void getCertListSuccess() {
        if (null == mAdapter) return;
        // The footer is added even when the certificate list is empty, just without the list view
        // or the toggle.
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_layout_footer_cert_list, null);
        if (!mPresenter.getCertList().isEmpty()) {
            View certListView = generateCertListView();
            AppCompatTextView tvShowCertList = footerView.findViewById(R.id.tvShowCertList);
            // Each tap flips the list's visibility and swaps the arrow: right when it is hidden,
            // down when it is shown.
            addDisposable(RxView.clicks(tvShowCertList)
                    .subscribe(o -> {
                        if (certListView.getVisibility() == View.VISIBLE) {
                            certListView.setVisibility(View.GONE);
                            tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_right, 0);
                        } else {
                            certListView.setVisibility(View.VISIBLE);
                            tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_down, 0);
                        }
                    }));
            LinearLayoutCompat rootView = footerView.findViewById(R.id.llCertListRootView);
            rootView.addView(certListView);
        }
        mAdapter.addFooterView(footerView);
    }

    private View generateCertListView() {
        LinearLayoutCompat llTotalView = new LinearLayoutCompat(this);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        // Starts hidden, so the first tap on tvShowCertList shows it.
        llTotalView.setVisibility(View.GONE);
        llTotalView.setLayoutParams(params);
        llTotalView.setOrientation(LinearLayoutCompat.VERTICAL);
        llTotalView.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_f4f4f4)));
        // The divider is drawn only between entries, not above the first or below the last.
        llTotalView.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);
        // 25 pt of top and bottom padding for each certificate row.
        int padding = AdaptScreenUtils.pt2Px(25);
        List<CertBean> list = mPresenter.getCertList();
        for (CertBean bean : list) {
            // One text row per certificate, showing only its TypeName.
            AppCompatTextView tv = generateCertTextView(bean.TypeName, padding);
            llTotalView.addView(tv);
        }
        return llTotalView;
    }

    private AppCompatTextView generateCertTextView(String typeName, int padding) {
        AppCompatTextView tv = new AppCompatTextView(this);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(params);
        tv.setText(typeName);
        tv.setTextSize(15);
        tv.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        tv.setPadding(0, padding, 0, padding);
        return tv;
    }

    @Override
    public void approvalSuccess() {
        // Flag 74 is the one the list fragment listens for on page type 2, so the approval list
        // reloads as this screen closes.
        RxBus.getInstance().post(new UpdateListAction(74));
        finish();
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * 页面跳转工具
     */
    public static void jump(JumpUtil.JumpInterface jumpInterface, Parcelable parcelableBean, int pageType) {
        // Puts the same keys that initData reads: PARCELABLE_BEAN, and PAGE_TYPE as an int.
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, parcelableBean);
        bundle.putInt(IntentConstant.PAGE_TYPE, pageType);
        JumpUtil.GotoActivity(jumpInterface, bundle, ProductBaseInfoActivity.class);
    }
}
