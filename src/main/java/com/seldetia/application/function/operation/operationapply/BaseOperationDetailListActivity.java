package com.seldetia.application.function.operation.operationapply;

import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.bean.OperationAtStageTemplateDetail;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * The model's template lines of an operation apply: the product number on the left, the line with
 * its quantity on the right. A changed quantity is kept in the line and the totals are updated;
 * where isQuantityFixed the quantity cannot be changed. Screens name their presenter and model as
 * type arguments, which the MVP binding reads.
 */
abstract class BaseOperationDetailListActivity<T extends OperationApplyPresenter, E extends OperationApplyModel> extends
        BaseDetailListToolbarActivity<T, E, OperationAtStageTemplateDetail, OperationAtStageTemplateDetail> implements OperationApplyContract.View {

    protected boolean isQuantityFixed() {
        return false;
    }

    /**
     * Refreshes the list when the request succeeds, shows its failure.
     */
    protected <R> MVPApiListener<R> refreshing() {
        return new MVPApiListener<R>() {
            @Override
            public void onSuccess(R result) {
                refreshRecyclerView();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        };
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getLeftRvList() {
        return mModel.getTemplateDetailList();
    }

    @Override
    protected List<OperationAtStageTemplateDetail> getRightRvList() {
        return mModel.getTemplateDetailList();
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.item_operation_apply_detail;
    }

    @Override
    protected void initLeftRvHead(View head) {
        ((TextView) head.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View head) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, OperationAtStageTemplateDetail item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, OperationAtStageTemplateDetail item, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
        ClickChangeQuantityView quantity = holder.getView(R.id.cv);
        // the changed quantities go to the server with the create or the commit
        quantity.setOnQuantityChangedListener(count -> {
            item.Quantity = Integer.parseInt(count);
            updateTotalCountView();
        });
        if (isQuantityFixed()) {
            quantity.dismissChangeIcon();
        }
    }
}
