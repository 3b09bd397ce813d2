/*
 * Lists the operations waiting for audit in a BaseListTabFragment tab. getRows hands the base the
 * model's in-verify list, and loadRows refills it through the plain operation audit call. A tap
 * sends the row to OperationAuditDetailActivity; this fragment handles no long press.
 */
package com.seldetia.application.function.operation.operationaudit;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.fragment.BaseListTabFragment;
import com.seldetia.application.bean.operationlose.OperationAuditListBean;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The operations waiting for audit; a tapped one opens its lines for the audit. Reloads on flag
 * 26, which the detail screen posts after an audit.
 */
public class OperationAuditListFragment extends BaseListTabFragment<OperationAuditPresenter, OperationAuditModel,
        OperationAuditListBean> implements OperationAuditContract.View {

    public OperationAuditListFragment() {
        super(R.string.operation_bill_code, true, 26);
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Shows hospital and creator columns where the apply list shows company and template.
        return columns(getStringByRes(R.string.bill_date), "BillDate",
                getStringByRes(R.string.bill_status), "WfStatusName",
                getStringByRes(R.string.operation_hospital), "HospitalName",
                getStringByRes(R.string.service), "ServiceName",
                getStringByRes(R.string.creator), "Operator");
    }

    @Override
    protected List<OperationAuditListBean> getRows() {
        return mModel.getInVerifyList();
    }

    @Override
    protected void loadRows(MVPApiListener<List<OperationAuditListBean>> listener) {
        // Uses getOprationAuditList, the plain operation call, not the lose one.
        mModel.getOprationAuditList(listener);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, OperationAuditListBean item) {
        Bundle bundle = new Bundle();
        // the key OperationAuditDetailActivity reads
        bundle.putParcelable("OrderApply_BUNDLE_KE", item);
        JumpUtil.GotoActivity(this, bundle, OperationAuditDetailActivity.class);
    }
}
