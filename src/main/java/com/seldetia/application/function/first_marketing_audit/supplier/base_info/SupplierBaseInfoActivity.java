/*
 * Shows one supplier's details as title/content rows, followed by a footer with a collapsible
 * certificate list. initData reads the passed bean, id and page type from the intent, and initView
 * creates the adapter before it issues the base-info and certificate requests. The base-info
 * callback builds its rows from both the passed bean and the server detail, and the certificate
 * callback appends the footer. The two results reach the adapter through separate calls, one
 * replacing the rows and the other adding a footer. The toolbar's right item opens the product
 * category page with the same id and page type. getResources adapts all metrics to a 1080 design
 * width, so the pt sizes used here scale with the screen.
 */
package com.seldetia.application.function.first_marketing_audit.supplier.base_info;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.first_marketing_audit.supplier.SupplierItemBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.CertBean;
import com.seldetia.application.bean.first_marketing_audit.supplier.baseinfo.SupplierBaseInfoBean;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.supplier.productCategory.ProductCategoryActivity;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Pair;

import org.xutils.view.annotation.ViewInject;

/**
 * <p>描述：供货者基本信息</p>
 */
public class SupplierBaseInfoActivity extends ToolbarActivity<SupplierBaseInfoPresenter, SupplierBaseInfoModel>
        implements SupplierBaseInfoContract.View {

    /**
     * Holds the rows as (title, content) pairs. A title without a colon is drawn as a bold section
     * header with no content.
     */
    private Adapter mAdapter;
    @ViewInject(R.id.rv)
    RecyclerView mRv;
    private SupplierItemBean mSupplierItemBean;
    private long mId;
    private int mPageType;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // This may be null when the caller does not pass a bean. In that case
            // getBaseInfoSuccess shows no rows, even after the server detail arrives.
            mSupplierItemBean = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
            // Falls back to -1 when the extra is missing, and that value is still sent to the
            // server as the id.
            mId = intent.getLongExtra(IntentConstant.ID, -1);
            // Defaults to 1. The model maps 1, 2 and any other value to three different endpoint
            // families.
            mPageType = intent.getIntExtra(IntentConstant.PAGE_TYPE, 1);
        }
    }

    @Override
    protected void initView() {
        setTitle("供货者详情");
        setRightItemText("供应产品类别");
        // The adapter has to exist before either request is issued, because both success callbacks
        // do nothing while mAdapter is null.
        initRv();

        mPresenter.getBaseInfoByServer(mId, mPageType);
        mPresenter.getCertListByServer(mId, mPageType);
    }

    private void initRv() {
        mAdapter = new Adapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1.0F));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        int paddingHorizontal = AdaptScreenUtils.pt2Px(50);
        mRv.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);

        // The empty view stays visible until setNewData supplies rows.
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void onRightItemClick() {
        Bundle bundle = new Bundle();
        bundle.putLong(IntentConstant.ID, mId);
        bundle.putInt(IntentConstant.PAGE_TYPE, mPageType);
        JumpUtil.GotoActivity(this, bundle, ProductCategoryActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_just_recyclerview;
    }

    @Override
    public void getBaseInfoSuccess(SupplierBaseInfoBean detail) {
        // The detail, the passed bean and the adapter must all be present. If any one is missing,
        // the existing rows are left untouched.
        if (mAdapter != null && detail != null && mSupplierItemBean != null) {
            ArrayList<Pair<String, String>> pairs = new ArrayList<>(16);
            // This first title has no colon, so the adapter renders it as a bold header and hides
            // its empty content.
            pairs.add(new Pair<>("基本信息", ""));
            pairs.add(new Pair<>("供货者名称：", StringUtils.null2Length0(mSupplierItemBean.Name)));
            pairs.add(new Pair<>("供货者类别：", StringUtils.null2Length0(detail.TypeName)));
            pairs.add(new Pair<>("供货者代码：", StringUtils.null2Length0(mSupplierItemBean.AgentCode)));
            pairs.add(new Pair<>("供货者税率：", StringUtils.null2Length0(mSupplierItemBean.TaxRate)));
            pairs.add(new Pair<>("法定代表人：", StringUtils.null2Length0(mSupplierItemBean.LegalPerson)));
            pairs.add(new Pair<>("注册地点：", StringUtils.null2Length0(mSupplierItemBean.RegisterPlace)));
            pairs.add(new Pair<>("联系方式：", StringUtils.null2Length0(mSupplierItemBean.Telephone)));
            pairs.add(new Pair<>("统一社会信用代码：", StringUtils.null2Length0(detail.RegCode)));
            // When NotOverdue is true, the term row is blanked and the next row carries the yes
            // text instead of a date.
            pairs.add(new Pair<>("营业期限：", detail.NotOverdue ? "" : StringUtils.null2Length0(detail.RegisterTime)));
            pairs.add(new Pair<>("营业期限是否长期有效：", detail.NotOverdue ? "是" : "否"));
            pairs.add(new Pair<>("住所：", StringUtils.null2Length0(detail.RegAddr)));
            pairs.add(new Pair<>("生产许可证编号：", StringUtils.null2Length0(detail.ProductionNo)));
            // Builds "begin起", then a newline, then "end止". Each part keeps only the text before
            // the first uppercase T, so "12T34" becomes "12". When only the end is present, the
            // string starts with the newline.
            String productionDate = "";
            if (!TextUtils.isEmpty(detail.ProductionBegin)) {
                // The check lowercases the value but the split uses uppercase T, so a lowercase t
                // passes the check and leaves the value whole. The trimmed value is written back
                // into the detail bean.
                if (detail.ProductionBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                    detail.ProductionBegin = detail.ProductionBegin.split("T")[0];
                }

                productionDate += detail.ProductionBegin + "起";
            }
            if (!TextUtils.isEmpty(detail.ProductionEnd)) {
                if (detail.ProductionEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                    detail.ProductionEnd = detail.ProductionEnd.split("T")[0];
                }
                productionDate += ("\n" + detail.ProductionEnd + "止");
            }
            pairs.add(new Pair<>("有效期限：", StringUtils.null2Length0(productionDate)));
            pairs.add(new Pair<>("经营许可证编号：", StringUtils.null2Length0(detail.BusNo)));
            String busDate = "";
            if (!TextUtils.isEmpty(detail.BusBegin)) {
                if (detail.BusBegin.toLowerCase(Locale.getDefault()).contains("t")) {
                    detail.BusBegin = detail.BusBegin.split("T")[0];
                }
                busDate += (detail.BusBegin + "起");
            }
            if (!TextUtils.isEmpty(detail.BusEnd)) {
                if (detail.BusEnd.toLowerCase(Locale.getDefault()).contains("t")) {
                    detail.BusEnd = detail.BusEnd.split("T")[0];
                }
                busDate += ("\n" + detail.BusEnd + "止");
            }
            pairs.add(new Pair<>("有效期限：", StringUtils.null2Length0(busDate)));
            pairs.add(new Pair<>("第二类医疗器械备案编号：", StringUtils.null2Length0(detail.ProductionTwoNo)));
            String productionReg = "";
            // Unlike the date ranges above, this row trims into a local copy and leaves
            // detail.ProductionReg as it was.
            if (!TextUtils.isEmpty(detail.ProductionReg)) {
                productionReg = detail.ProductionReg;
                if (detail.ProductionReg.toLowerCase(Locale.getDefault()).contains("t")) {
                    productionReg = detail.ProductionReg.split("T")[0];
                }
            }
            pairs.add(new Pair<>("登记日期：", StringUtils.null2Length0(productionReg)));
            pairs.add(new Pair<>("生产/库房地址：", StringUtils.null2Length0(detail.ProductionAddr)));

            // Replaces all rows on every successful base-info response.
            mAdapter.setNewData(pairs);
        }
    }

    @Override
    public void getCertListSuccess() {
        if (mAdapter != null) {
            // A footer is added even when the list is empty. Only the toggle and the certificate
            // list are skipped in that case.
            View footerView = LayoutInflater.from(this).inflate(R.layout.item_layout_footer_cert_list, null);
            // The model's cached list, which it refills before it notifies the presenter, so it
            // already holds this response's rows.
            List<CertBean> certList = mPresenter.getCertList();
            if (!certList.isEmpty()) {
                View certListView = generateCertListView();
                AppCompatTextView tvShowCertList = footerView.findViewById(R.id.tvShowCertList);
                // Toggle the certificate list and its arrow
                addDisposable(
                        RxView.clicks(tvShowCertList)
                                .subscribe(o -> {
                                    // The container starts GONE in generateCertListView, so the
                                    // first tap shows it and switches the arrow to point down.
                                    if (certListView.getVisibility() == View.VISIBLE) {
                                        certListView.setVisibility(View.GONE);
                                        tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_right, 0);
                                    } else {
                                        certListView.setVisibility(View.VISIBLE);
                                        tvShowCertList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.fill_arrow_down, 0);
                                    }
                                })
                );

                LinearLayoutCompat llCertListRootView = footerView.findViewById(R.id.llCertListRootView);
                llCertListRootView.addView(certListView);
            }

            // Each successful certificate response appends one more footer to the adapter.
            mAdapter.addFooterView(footerView);
        }
    }

    private View generateCertListView() {
        LinearLayoutCompat llCertContainer = new LinearLayoutCompat(this);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Must start hidden, because the toggle in getCertListSuccess treats GONE as the collapsed
        // state that matches the right arrow.
        llCertContainer.setVisibility(View.GONE);
        llCertContainer.setLayoutParams(params);
        llCertContainer.setOrientation(LinearLayoutCompat.VERTICAL);
        llCertContainer.setDividerDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.bg_f4f4f4)));
        // Draws dividers only between entries, not above the first or below the last.
        llCertContainer.setShowDividers(LinearLayoutCompat.SHOW_DIVIDER_MIDDLE);

        int paddingVertical = AdaptScreenUtils.pt2Px(25);
        List<CertBean> certList = mPresenter.getCertList();
        for (CertBean certBean : certList) {
            // Adds one text view per certificate, showing only its TypeName, in list order.
            llCertContainer.addView(generateCertTextView(certBean.TypeName, paddingVertical));
        }

        return llCertContainer;
    }

    private AppCompatTextView generateCertTextView(String text, int paddingVertical) {
        AppCompatTextView textView = new AppCompatTextView(this);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textView.setLayoutParams(params);
        textView.setText(text);
        // A plain float size here is in scaled pixels.
        textView.setTextSize(15);
        textView.setTextColor(ContextCompat.getColor(this, R.color.font_202020));
        textView.setPadding(0, paddingVertical, 0, paddingVertical);

        return textView;
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    @Override
    public Resources getResources() {
        // Every resource lookup returns metrics scaled to a 1080-wide design, which is what makes
        // the pt2Px values of 50 and 25 proportional to the screen.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    public static class Adapter extends BaseQuickAdapter<Pair<String, String>, BaseViewHolder> {

        /**
         * Accepts null, as initRv passes, and starts empty until setNewData is called.
         */
        public Adapter(CopyOnWriteArrayList<Pair<String, String>> data) {
            super(R.layout.item_layout_base_info, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Pair<String, String> item) {
            AppCompatTextView tvTitle = helper.getView(R.id.tvTitle);
            AppCompatTextView tvContent = helper.getView(R.id.tvContent);

            tvTitle.setText(item.component1());

            // Titles without a colon are section headers
            if (item.component1().contains(":") || item.component1().contains("：")) {
                tvTitle.setTypeface(Typeface.DEFAULT);
                tvContent.setVisibility(View.VISIBLE);

                // Content longer than 18 characters goes through generateSpannable with 5, and
                // LinkMovementMethod lets spans in the result take taps. Titles matching the two
                // date-range rows are excluded, so their two-line begin/end text is set as plain
                // text.
                if (item.component2().length() > 18 && !item.component1().contains("有效期限")) {
                    tvContent.setText(ViewUtil.generateSpannable(item.component2(), 5));
                    tvContent.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    tvContent.setText(item.component2());
                }
            } else {
                // Section headers are bold and hide their content view. Because rows are recycled,
                // each branch resets both the typeface and the visibility.
                tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
                tvContent.setVisibility(View.GONE);
            }
        }
    }
}
