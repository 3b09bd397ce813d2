/*
 * Shows one first-marketing audit bill and submits the auditor's decision on it. jump packs the
 * bill id and module type into the intent. initView reads them, builds the result dialog and
 * fetches the bill from the module's GetApproveInfo URL, and showInfo fills the list from the
 * first returned row. The dialog's buttons call review, which posts to the module's review URL
 * and, on success, broadcasts list refresh flags over RxBus and closes the screen. The module type
 * indexes every static array below, so all of them must keep the same order.
 */
package com.seldetia.application.function.first_marketing_audit.data_review;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.jakewharton.rxbinding2.view.RxView;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.Urls;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.first_marketing_audit.BaseInfoAdapter;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.util.rxjava.ClickTransformer;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * <p>描述：资料审核</p> The data of one audit bill (module 1 supplier, 2 product, 3 purchaser) from
 * its GetApproveInfo, and the audit result sent to its CreateAudit; the audit list of the module
 * then reloads (flags 70, 73, 75).
 */
public class DataReviewActivity extends ToolbarActivity {

    /**
     * Index 0 of each array is filler, so module types 1 to 3 index the arrays directly; a type
     * above 3 or below 0 throws ArrayIndexOutOfBoundsException. MODULE_NAMES prefixes the name and
     * category labels, so module 3 gives 购货者名称：.
     */
    private static final String[] MODULE_NAMES = {"", "供货者", "产品", "购货者"};
    private static final String[] APPROVE_INFO_URLS = {"",
            Urls.FIRST_MARKETING_AUDIT.SUPPLIER.AUDIT.GET_APPROVE_INFO,
            Urls.FIRST_MARKETING_AUDIT.PRODUCT.AUDIT.GET_APPROVE_INFO,
            Urls.FIRST_MARKETING_AUDIT.PURCHASE.AUDIT.GET_APPROVE_INFO};
    private static final String[] DATA_REVIEW_URLS = {"",
            Urls.FIRST_MARKETING_AUDIT.SUPPLIER.AUDIT.DATA_REVIEW,
            Urls.FIRST_MARKETING_AUDIT.PRODUCT.AUDIT.DATA_REVIEW,
            Urls.FIRST_MARKETING_AUDIT.PURCHASE.AUDIT.DATA_REVIEW};
    /**
     * These are the flags review sends. The UPDATE_LIST_FLAGS entry goes out after every
     * successful submit, and the APPROVAL_LIST_FLAGS entry only when the bill was passed. The
     * value 76 for module 3 is also what PurchaseBaseInfoActivity posts after an approval.
     */
    private static final int[] UPDATE_LIST_FLAGS = {0, 70, 73, 75};
    private static final int[] APPROVAL_LIST_FLAGS = {0, 71, 74, 76};

    @ViewInject(R.id.rv)
    RecyclerView mRv;
    @ViewInject(R.id.tvApproval)
    AppCompatTextView mTvApproval;
    private BaseInfoAdapter mAdapter;
    private int mId;
    private int mModuleType;

    /**
     * The bill's data as GetApproveInfo answers it.
     */
    public static class ApproveInfo {
        public String Code;
        public String CompanyName;
        public String BillDates;
        public String WfStatusName;
        public String Name;
        public String TypeName;
        public String ApplyUserName;
        public String ApplyTime;
    }

    /**
     * Starts this screen with the id and module type in the bundle, under IntentConstant.ID and
     * IntentConstant.MODULE_TYPE, the same keys initView reads back.
     */
    public static void jump(JumpUtil.JumpInterface jumpInterface, int id, int moduleType) {
        Bundle bundle = new Bundle();
        bundle.putInt(IntentConstant.ID, id);
        bundle.putInt(IntentConstant.MODULE_TYPE, moduleType);
        JumpUtil.GotoActivity(jumpInterface, bundle, DataReviewActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.act_product_and_purchase_base_info;
    }

    @Override
    protected void initView() {
        // A missing id falls back to 0 and a missing module type to 1, the supplier module.
        mId = getIntent().getIntExtra(IntentConstant.ID, 0);
        mModuleType = getIntent().getIntExtra(IntentConstant.MODULE_TYPE, 1);
        setTitle("资料审核");
        mAdapter = new BaseInfoAdapter(null);
        mRv.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRv.addItemDecoration(new MyDecoration(this, LinearLayoutCompat.VERTICAL, R.color.bg_f4f4f4, 1));
        mRv.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        mAdapter.setEmptyView(R.layout.recyclerview_empty_view, mRv);
        mRv.setAdapter(mAdapter);

        // Both buttons read the same reason field. 通过 sends whatever is typed, even nothing. 不通过
        // refuses an empty field with a toast and sends nothing, but only the exact empty string
        // is refused, so a field of spaces is accepted.
        View reasonView = LayoutInflater.from(this).inflate(R.layout.view_only_edittext, null, false);
        ((AppCompatTextView) reasonView.findViewById(R.id.tv)).setText("不通过原因:");
        MaterialDialog reviewDialog = new MaterialDialog.Builder(this)
                .title("审核结果")
                .customView(reasonView, true)
                .positiveText("通过")
                .positiveColor(ContextCompat.getColor(this, R.color.red))
                .negativeText("不通过")
                .negativeColor(ContextCompat.getColor(this, R.color.blue))
                .neutralText("取消")
                .onPositive((dialog, which) -> review(true, ((EditText) dialog.findViewById(R.id.opinion)).getText().toString()))
                .onNegative((dialog, which) -> {
                    String reason = ((EditText) dialog.findViewById(R.id.opinion)).getText().toString();
                    if (reason.equals("")) {
                        msgToast("不通过必须填写原因!");
                        return;
                    }
                    review(false, reason);
                })
                .build();
        mTvApproval.setText("审核");
        // Clicks on the 审核 button pass through ClickTransformer before opening the dialog, and the
        // subscription is handed to addDisposable.
        addDisposable(RxView.clicks(mTvApproval).compose(new ClickTransformer<>())
                .subscribe(o -> reviewDialog.show()));

        // The id is the only parameter, and the answer is parsed as a list of ApproveInfo of which
        // only the first row is shown. An empty list leaves the adapter without data, so its empty
        // view shows and the 审核 button is not made visible.
        showProgressDialog();
        Api.getDataList(APPROVE_INFO_URLS[mModuleType], new Parameter().addParams("id", mId), new MVPApiListener<List<ApproveInfo>>() {
            @Override
            public void onSuccess(List<ApproveInfo> infos) {
                dismissProgressDialog();
                if (!infos.isEmpty()) {
                    showInfo(infos.get(0));
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, ApproveInfo.class);
    }

    /**
     * Builds ten label/value pairs in display order for BaseInfoAdapter: the bill section first,
     * then the basic section, whose first two labels carry the module name. null2Length0 turns
     * each null field into an empty string. Because mTvApproval is made visible here, the review
     * button appears only once a bill has loaded.
     */
    private void showInfo(ApproveInfo info) {
        String module = MODULE_NAMES[mModuleType];
        ArrayList<Pair<String, String>> data = new ArrayList<>(11);
        data.add(new Pair<>("单据信息", ""));
        data.add(new Pair<>("公司：", StringUtils.null2Length0(info.CompanyName)));
        data.add(new Pair<>("单据日期：", StringUtils.null2Length0(info.BillDates)));
        data.add(new Pair<>("单据状态：", StringUtils.null2Length0(info.WfStatusName)));
        data.add(new Pair<>("单号：", StringUtils.null2Length0(info.Code)));
        data.add(new Pair<>("基本信息", ""));
        data.add(new Pair<>(module + "名称：", StringUtils.null2Length0(info.Name)));
        data.add(new Pair<>(module + "类别：", StringUtils.null2Length0(info.TypeName)));
        data.add(new Pair<>("申请人：", StringUtils.null2Length0(info.ApplyUserName)));
        data.add(new Pair<>("申请时间：", StringUtils.null2Length0(info.ApplyTime)));
        mTvApproval.setVisibility(View.VISIBLE);
        mAdapter.setNewData(data);
    }

    /**
     * Sends the bill under the keys id, isApprove and approvelRemark to the module's review URL.
     * On success it toasts the server's message, posts the flags and finishes; passing a module 2
     * bill posts 73 then 74, while failing it posts only 73. On failure it toasts the error and
     * the screen stays open for another try.
     */
    private void review(boolean isApprove, String remark) {
        showProgressDialog();
        Parameter parameter = new Parameter()
                .addParams("id", mId)
                .addParams("isApprove", isApprove)
                .addParams("approvelRemark", remark);
        Api.post(DATA_REVIEW_URLS[mModuleType], parameter, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                msgToast(result.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(UPDATE_LIST_FLAGS[mModuleType]));
                if (isApprove) {
                    RxBus.getInstance().post(new UpdateListAction(APPROVAL_LIST_FLAGS[mModuleType]));
                }
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }
}
