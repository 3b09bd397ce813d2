/*
 * Shows the workflow log of one bill as a list. jump stores the title, bill id and module type
 * under keys private to this class. initView sets the title, binds a CommonAdapter over mLogs and
 * shows a progress dialog. It then asks the common workflow-log endpoint for the bill's entries,
 * swaps the list contents in place and notifies the adapter. Each entry shows the operation and
 * operator on one line, then the time, then the opinion when there is one.
 */
package com.seldetia.application.function.statisticalform.consignment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.bean.WorkFlowLog;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * The workflow record of a bill: each step with its operator, time and opinion.
 */
public class AuditApprovalProcessActivity extends ToolbarActivity {

    private static final String TITLE = "title";
    private static final String BILL_ID = "bill_id";
    private static final String MODULE_TYPE = "module_type";

    /**
     * Filled through the xUtils ViewInject annotation; initView depends on it already being set.
     */
    @ViewInject(R.id.rv_process)
    private RecyclerView mRvProcess;
    /**
     * The adapter keeps this exact list, so a load clears and refills it rather than replacing it.
     */
    private final List<WorkFlowLog> mLogs = new ArrayList<>();

    /**
     * moduleType tells the kind of bill: 2 product, 3 purchaser, 4 supplier, 10 consignment advance.
     */
    public static void jump(JumpUtil.JumpInterface from, String title, int billId, int moduleType) {
        Bundle bundle = new Bundle();
        bundle.putString(TITLE, title);
        bundle.putInt(BILL_ID, billId);
        bundle.putInt(MODULE_TYPE, moduleType);
        JumpUtil.GotoActivity(from, bundle, AuditApprovalProcessActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_audit_approval_process;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra(TITLE));
        mRvProcess.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRvProcess.setAdapter(new CommonAdapter<WorkFlowLog>(this, R.layout.item_audit_approval_process, mLogs) {
            @Override
            protected void convert(ViewHolder holder, WorkFlowLog log, int position) {
                // The operation name and operator name share one line, joined by two spaces.
                holder.setText(R.id.tv_operate, log.OperateName + "  " + log.OperatorName);
                holder.setText(R.id.tv_time, log.OperateTime);
                holder.setText(R.id.tv_opinion, log.Opinion);
                // A null or empty opinion hides its view, so a step with no remark takes no space.
                holder.setVisible(R.id.tv_opinion, log.Opinion != null && !log.Opinion.isEmpty());
            }
        });
        showProgressDialog();
        // A missing extra reads as 0 for either id.
        Parameter parameter = new Parameter()
                .addParams("BillId", getIntent().getIntExtra(BILL_ID, 0))
                .addParams("ModuleType", getIntent().getIntExtra(MODULE_TYPE, 0));
        // getDataList is given WorkFlowLog.class so the response is parsed into a list of that
        // type.
        Api.getDataList(CommonApi.COMMON_GET_ALL_WORKFLOW_LOG, parameter, new MVPApiListener<List<WorkFlowLog>>() {
            @Override
            public void onSuccess(List<WorkFlowLog> logs) {
                dismissProgressDialog();
                mLogs.clear();
                mLogs.addAll(logs);
                mRvProcess.getAdapter().notifyDataSetChanged();
                // Set on every success, so an empty result after a non-empty one shows the empty
                // text again and hides it the other way round.
                findViewById(R.id.tv_empty).setVisibility(logs.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        }, WorkFlowLog.class);
    }
}
