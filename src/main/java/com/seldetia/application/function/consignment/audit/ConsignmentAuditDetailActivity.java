/*
 * Shows one consignment advance-funding document, received as a Parcelable, as a list of cards,
 * and in audit mode lets the user approve or reject it. initData flattens the item into ordered
 * key/value maps for basic info, company indicators, hospital indicators, occupied days and rates.
 * initView binds those maps to the nested Adapter and wires throttled approve and reject buttons
 * to a confirmation dialog, and audit then hands the decision to the presenter. The presenter
 * answers through auditFinish or showToast. On success the screen broadcasts a list-refresh event
 * and closes. initView reads mJumpType, mItem and mLists, so it depends on the values initData
 * sets.
 */
package com.seldetia.application.function.consignment.audit;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.AdaptScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.consignment.audit.ConsignmentAuditItem;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.statisticalform.consignment.AuditApprovalProcessActivity;
import com.seldetia.application.util.FormatUtils;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.jakewharton.rxbinding2.view.RxView;
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle;

import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class ConsignmentAuditDetailActivity extends ToolbarActivity<ConsignmentPresenter, ConsignmentModel> implements ConsignmentContract.View {

    /** 审核功能 */
    public static final int TYPE_AUDIT = 0;
    /** 查看明细 */
    public static final int TYPE_LOOK_DETAIL = 1;

    /**
     * 跳转的类型,{@link #TYPE_AUDIT}表示审核功能，
     * {@link #TYPE_LOOK_DETAIL}表示明细查看
     */
    private int mJumpType = TYPE_LOOK_DETAIL;
    /** 上个界面点击的对象 */
    private ConsignmentAuditItem mItem;

    /**
     * Each map becomes one card. Insertion order is display order, and an entry whose value is
     * empty is drawn as a bold section title instead of a key/value row.
     */
    private CopyOnWriteArrayList<LinkedHashMap<String, String>> mLists;

    @ViewInject(R.id.tvDisapproved)
    private AppCompatTextView mTvDisapproved;
    @ViewInject(R.id.rvDetail)
    private RecyclerView mRvDetail;
    @ViewInject(R.id.tvApproved)
    private AppCompatTextView mTvApproved;

    @Override
    protected int getLayoutResID() {
        return R.layout.act_consignment_audit_detail;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // If the extra is missing, the screen falls back to read-only detail mode.
            mJumpType = intent.getIntExtra(IntentConstant.JUMP_TYPE, TYPE_LOOK_DETAIL);
            mItem = intent.getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
            // Without an item, mLists stays null, so initView skips the list and the process link,
            // and both button streams filter out every tap.
            if (mItem != null) {
                mLists = new CopyOnWriteArrayList<>();
                //基本信息
                LinkedHashMap<String, String> mapBaseMsg = new LinkedHashMap<>(8);
                // The placeholder keeps each of these values non-empty, so the adapter never turns
                // a blank field into a heading; only entries given "" on purpose become titles.
                mapBaseMsg.put("单号:", TextUtils.isEmpty(mItem.Code) ? "暂无" : mItem.Code);
                mapBaseMsg.put("单据日期:", TextUtils.isEmpty(mItem.BillDate) ? "暂无" : mItem.BillDate);
                mapBaseMsg.put("公司:", TextUtils.isEmpty(mItem.CompanyName) ? "暂无" : mItem.CompanyName);
                mapBaseMsg.put("业务单元:", TextUtils.isEmpty(mItem.ServiceName) ? "暂无" : mItem.ServiceName);
                mapBaseMsg.put("医院:", TextUtils.isEmpty(mItem.HospitalName) ? "暂无" : mItem.HospitalName);
                mapBaseMsg.put("是否属于核准医院:", TextUtils.isEmpty(mItem.IsCheckedHospitalName) ? "暂无" : mItem.IsCheckedHospitalName);
                mapBaseMsg.put("是否属于全流程接管医院:", TextUtils.isEmpty(mItem.IsProcessAllMageName) ? "暂无" : mItem.IsProcessAllMageName);
                mapBaseMsg.put("非核准医院申请原因:", TextUtils.isEmpty(mItem.NoCheckedResult) ? "暂无" : mItem.NoCheckedResult);
                mLists.add(mapBaseMsg);
                //公司指标
                LinkedHashMap<String, String> mapCompanyTarget = new LinkedHashMap<>(6);
                // An empty value marks this key as the card's heading.
                mapCompanyTarget.put("公司指标", "");
                // Amounts are formatted with FormatUtils.num2thousand00 and then given the
                // currency unit suffix.
                mapCompanyTarget.put("核准的资金占用额度:", FormatUtils.num2thousand00(mItem.CheckedAmount) + " 元");
                mapCompanyTarget.put("已审批预计垫资额度:", FormatUtils.num2thousand00(mItem.AfterAuditMoney) + " 元");
                mapCompanyTarget.put("截止上月末资金占用额度:", FormatUtils.num2thousand00(mItem.LastMonthAmount) + " 元");
                mapCompanyTarget.put("尚未收回的应收金额:", FormatUtils.num2thousand00(mItem.NoRecoverAmount) + " 元");
                mapCompanyTarget.put("已经逾期的应收金额:", FormatUtils.num2thousand00(mItem.OverdueAmount) + " 元");
                mLists.add(mapCompanyTarget);
                //医院指标
                LinkedHashMap<String, String> mapHospitalTarget = new LinkedHashMap<>(6);
                mapHospitalTarget.put("医院指标", "");
                mapHospitalTarget.put("医院年销售额(垫资销售额):", FormatUtils.num2thousand00(mItem.HospitalYearSaleAmount) + " 元");
                mapHospitalTarget.put("尚未收回的垫资应收金额:", FormatUtils.num2thousand00(mItem.NoRecoverDZAmount) + " 元");
                mapHospitalTarget.put("该业务单元垫资应收金额:", FormatUtils.num2thousand00(mItem.ServiceDZAmount) + " 元");
                mapHospitalTarget.put("已经逾期的垫资应收金额:", FormatUtils.num2thousand00(mItem.OverdueDZAmount) + " 元");
                mapHospitalTarget.put("该业务单元逾期的垫资应收金额:", FormatUtils.num2thousand00(mItem.ServiceOverdueDZAmount) + " 元");
                mLists.add(mapHospitalTarget);
                //资金占用天数
                LinkedHashMap<String, String> mapOccupiedDays = new LinkedHashMap<>(4);
                mapOccupiedDays.put("资金占用天数", "");
                // String.valueOf of a numeric field is never empty, so these always show as rows,
                // never as headings.
                mapOccupiedDays.put("供应商付款天数:", String.valueOf(mItem.AgentPayDays));
                mapOccupiedDays.put("医院回款天数:", String.valueOf(mItem.HospitalReturnDays));
                mapOccupiedDays.put("实际占用天数:", String.valueOf(mItem.RealityOccupiedDays));
                mLists.add(mapOccupiedDays);
                //垫资率
                LinkedHashMap<String, String> mapDZRate = new LinkedHashMap<>(10);
                mapDZRate.put("预计垫资金额:", FormatUtils.num2thousand00(mItem.BeferDZAmount) + " 元");
                mapDZRate.put("基础分销率:", mItem.BaseDistributionRate + "%");
                mapDZRate.put("SPD费率:", mItem.SPDRate + "%");
                mapDZRate.put("实际垫资利率:", mItem.ActualDZInterestRate + "%");
                mapDZRate.put("年化垫资利率:", mItem.YearDZInterestRate + "%");
                mapDZRate.put("合计收益率:", mItem.TotalDZInterestRate + "%");
                mapDZRate.put("垫资利息收入:", FormatUtils.num2thousand00(mItem.DZInterest) + " 元");
                String tmpEmpty = "暂无";
                //如果存在停止备注
                if (!TextUtils.isEmpty(mItem.StopRemark)) {
                    mapDZRate.put("修订日期:", TextUtils.isEmpty(mItem.UpdateTime) ? tmpEmpty : mItem.UpdateTime);
                    if (mItem.WfStatus == 99) {
                        mapDZRate.put("停止日期:",
                                TextUtils.isEmpty(mItem.StopUpdateTime) ? tmpEmpty : mItem.StopUpdateTime);
                    }
                    mapDZRate.put("停止原因:", TextUtils.isEmpty(mItem.StopRemark) ? tmpEmpty : mItem.StopRemark);
                } else {
                    if (mItem.WfStatus == 7) {
                        mapDZRate.put("修订日期:", TextUtils.isEmpty(mItem.UpdateTime) ? tmpEmpty : mItem.UpdateTime);
                    }
                }
                mLists.add(mapDZRate);
            }
        }
    }

    @Override
    protected void initView() {
        // The title, like the button visibility below, depends on mJumpType.
        setTitle(mJumpType == TYPE_AUDIT ? "寄售垫资单据审核" : "寄售垫资单据明细");
        if (mItem != null) {
            setRightItemText("查看流程");
        }

        if (mLists != null) {
            mRvDetail.setLayoutManager(new LinearLayoutManager(this));
            // The 10 is in adapted pt units, measured against the 1080-wide design set in
            // getResources.
            mRvDetail.addItemDecoration(new MyDecoration(this, AdaptScreenUtils.pt2Px(10)));
            Adapter adapter = new Adapter(mLists);
            mRvDetail.setAdapter(adapter);
        }

        mTvDisapproved.setVisibility(mJumpType == TYPE_AUDIT ? View.VISIBLE : View.GONE);
        mTvApproved.setVisibility(mJumpType == TYPE_AUDIT ? View.VISIBLE : View.GONE);

        // throttleFirst passes the first tap in each second and drops the rest, so a double tap
        // opens one dialog; bindUntilEvent disposes the subscription on destroy.
        RxView.clicks(mTvDisapproved)
                .filter(o -> mItem != null)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(AndroidLifecycle
                        .createLifecycleProvider(this)
                        .bindUntilEvent(Lifecycle.Event.ON_DESTROY)
                )
                .subscribe(o -> {
                    showCheckDialog("确认不通过?", false, (dialog, which) -> {
                        // Because the dialog does not auto-dismiss, it stays open on an empty
                        // opinion so the user can type one, and it closes only after audit has
                        // been started.
                        EditText etOpinion = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion = etOpinion.getText().toString();
                        if (opinion.equals("")) {
                            msgToast("不通过必须填写审核意见!");
                        } else {
                            audit(false, false, opinion);
                            dialog.dismiss();
                        }
                    });
                });

        RxView.clicks(mTvApproved)
                .filter(o -> mItem != null)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(AndroidLifecycle
                        .createLifecycleProvider(this)
                        .bindUntilEvent(Lifecycle.Event.ON_DESTROY)
                )
                .subscribe(o -> {
                    // The checkbox is shown only for WfStatus 2 or 3, but its checked state is
                    // read and passed as isAbsolute whatever its visibility.
                    boolean showCheckBox = mItem.WfStatus == 2 || mItem.WfStatus == 3;
                    showCheckDialog("确认通过?", showCheckBox, (dialog, action) -> {
                        AppCompatCheckBox checkBox = (AppCompatCheckBox) dialog.findViewById(R.id.cb);
                        EditText etOpinion = (EditText) dialog.findViewById(R.id.opinion);
                        String opinion = etOpinion.getText().toString();
                        audit(true, checkBox.isChecked(), opinion);
                        dialog.dismiss();
                    });
                });
    }

    private void showCheckDialog(final String title,
                                 final boolean isShowCheckBox,
                                 final MaterialDialog.SingleButtonCallback onPositive) {
        // A fresh view is inflated on every call, so no text or check state carries over between
        // dialogs.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_only_edittext, null, false);

        AppCompatCheckBox checkBox = view.findViewById(R.id.cb);
        checkBox.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
        new MaterialDialog
                .Builder(this)
                .title(title)
                .titleColorRes(R.color.font_202020)
                .customView(view, true)
                .positiveText("确认")
                .positiveColorRes(R.color.important_color)
                .negativeText("取消")
                .negativeColorRes(R.color.font_hint_909090)
                .onPositive(onPositive)
                .onNegative((dialog, which) -> dialog.dismiss())
                .autoDismiss(false)
                .build()
                .show();
    }

    /**
     * 审核操作
     *
     * @param isApprove  走通操作
     * @param isAbsolute 是否同时同意
     * @param opinion    审核意见
     */
    private void audit(boolean isApprove, boolean isAbsolute, String opinion) {
        // The progress dialog goes up before the request; the result comes back through
        // auditFinish or showToast. The presenter takes the item Id second and isAbsolute last,
        // unlike this method's own argument order.
        showProgressDialog();
        mPresenter.audit(isApprove, mItem.Id, opinion, isAbsolute);
    }

    @Override
    protected void onRightItemClick() {
        if (mItem != null) {
            // The process screen opens only when an item was received, matching the condition
            // under which the right-hand text was set.
            AuditApprovalProcessActivity.jump(this, "寄售垫资单据流程", mItem.Id, 10);
        }
    }

    @Override
    public Resources getResources() {
        // Every resource lookup is scaled so that the screen width equals 1080 pt, the unit behind
        // the pt2Px values in this class.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    public void getAuditListSuccess() {
        //当前页面无需请求,重写此方法
    }

    @Override
    public void auditFinish() {
        msgToast("操作成功");
        // The event is posted before finish so that subscribers listening for UpdateListAction can
        // reload their data.
        RxBus.getInstance().post(new UpdateListAction(68));
        finish();
    }

    @Override
    public void showToast(String msg) {
        msgToast(msg);
    }

    /**
     * Renders each map as one card and builds its rows in code, because the number of rows differs
     * from card to card.
     */
    public static class Adapter extends BaseQuickAdapter<LinkedHashMap<String, String>, BaseViewHolder> {

        public Adapter(CopyOnWriteArrayList<LinkedHashMap<String, String>> data) {
            super(R.layout.item_consignment_audit_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, LinkedHashMap<String, String> item) {
            LinearLayoutCompat layoutCompat = helper.getView(R.id.llItemLayout);
            // View holders are recycled, so rows left from a previous map are removed first;
            // otherwise the rows would pile up on each bind.
            if (layoutCompat.getChildCount() > 0) {
                layoutCompat.removeAllViews();
            }

            Context context = helper.itemView.getContext();
            int redColor = ContextCompat.getColor(helper.itemView.getContext(), R.color.red_ff1819);
            // LinkedHashMap iterates keys in insertion order, so rows appear in the order initData
            // put them.
            for (String key : item.keySet()) {
                String value = item.get(key);
                //如果为空说明是标题
                if (TextUtils.isEmpty(value)) {
                    AppCompatTextView textViewTitle = generateTextView(context, LinearLayoutCompat.LayoutParams.MATCH_PARENT);
                    textViewTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    textViewTitle.setText(key);
                    layoutCompat.addView(textViewTitle);
                } else {
                    LinearLayoutCompat layoutCompatChild = generateLayout(context);
                    AppCompatTextView textViewKey = generateTextView(context, 0);
                    textViewKey.setText(key);
                    layoutCompatChild.addView(textViewKey);

                    AppCompatTextView textViewValue = generateTextView(context, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
                    if (value != null) {
                        // A 19-character value goes through generateSpannable with 5, while an
                        // 18-character one is shown as plain text; LinkMovementMethod lets any
                        // clickable spans in the result receive taps.
                        if (value.length() > 18) {
                            textViewValue.setText(ViewUtil.generateSpannable(value, 5));
                            textViewValue.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            textViewValue.setText(value);
                        }
                    }
                    layoutCompatChild.addView(textViewValue);

                    layoutCompat.addView(layoutCompatChild);
                    //停止备注的颜色特殊处理
                    if (key.contains("停止")) {
                        textViewKey.setTextColor(redColor);
                        textViewValue.setTextColor(redColor);
                    }
                }
            }
        }

        /**
         * 创建键值对所在的横向布局
         *
         * @param context 上下文
         */
        private LinearLayoutCompat generateLayout(Context context) {
            LinearLayoutCompat layoutCompat = new LinearLayoutCompat(context);
            layoutCompat.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
            return layoutCompat;
        }

        /**
         * 创建指定宽度的文本控件,宽度为0时按权重占满剩余空间
         *
         * @param context 上下文
         * @param width   布局宽度
         */
        private AppCompatTextView generateTextView(Context context, int width) {
            AppCompatTextView textView = new AppCompatTextView(context);
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(width, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            // Width 0 with weight 1 lets the key take all remaining width, while the value view
            // wraps its content at the row's end.
            if (width == 0) {
                layoutParams.weight = 1;
            }
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setLayoutParams(layoutParams);
            textView.setTextColor(ContextCompat.getColor(context, R.color.font_202020));
            // The text size is in sp; the 30 pt vertical padding is converted through the adapted
            // resources.
            textView.setTextSize(15);
            int padding = AdaptScreenUtils.pt2Px(30);
            textView.setPadding(0, padding, 0, padding);
            return textView;
        }
    }
}
