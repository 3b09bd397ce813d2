/*
 * Shows the orders of one temporary-storage verification bill and lets the user review the bill.
 * The bill arrives as a Parcelable in the intent and is stored in the presenter. Its WfStatus
 * chooses both the order query state and which of the two review buttons stays visible. Both panes
 * read the same order list: the product number on the left, colored by order type, and the details
 * on the right, with the price in red when it differs from the suggested price. After a confirmed
 * review call succeeds, the activity posts an update with flag 5 for the bill list and finishes.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.bean.Order;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class ShowTempSalesOrderListActivity extends BaseListToolbarActivity<VerificationPresenter, VerificationModel, Order, Order> implements VerificationContract.View {

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Expects the bill under PARCELABLE_BEAN. The presenter keeps it, and both review buttons
        // later read its Id from there.
        TempSales tempSales = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        mPresenter.initTempSales(tempSales);
        int status = mPresenter.getTempSales().WfStatus;
        wfStatus = status;
        // Status 3 restricts the query with the WFSTATUS_EXECUTE state, and every other status
        // sends a null state. The id passed is -1 in both calls.
        if (status == 3) {
            mPresenter.getTempSalesOrderListFromServer(-1, "WFSTATUS_EXECUTE");
        } else {
            mPresenter.getTempSalesOrderListFromServer(-1, null);
        }
    }

    /**
     * Defaults to 1 and is overwritten in afterMVPBind. initView reads it, so the button layout
     * follows the bill only if afterMVPBind has already run.
     */
    public int wfStatus = 1;

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.bill_detail));
        setCenterBtnText(getString(R.string.examine));
        setRightBtnText(getString(R.string.examine));
        // Status 1 keeps only the center button, which completes the bill with agree. Status 3
        // keeps only the right button, which executes the bill. Any other status hides both
        // buttons, and both carry the same examine label.
        switch (wfStatus) {
            case 1:
                setRightBtnVisibility(View.GONE);
                break;
            case 3:
                setCenterBtnVisibility(View.GONE);
                break;
            default:
                hideButtons();
                break;
        }
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_tempsalesorder_list;
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, Order order, int position) {
        holder.setText(R.id.tv, order.ProductNo);
    }

    @Override
    protected void afterAutoConvertLeft(ViewHolder holder, Order order, int position) {
        // After the base conversion, the product number color follows order.Type. Each numeric
        // code shares a case with a text label: code 1 gives red, 2 gives blue and 3 gives green.
        // Any other Type leaves the color as it was.
        super.afterAutoConvertLeft(holder, order, position);
        // 只用于 暂存核销 执行的左侧的字体颜色
        switch (order.Type) {
            case "1":
            case "选择":
                holder.setTextColor(R.id.tv, Color.RED);
                break;
            case "替换":
            case "2":
                holder.setTextColor(R.id.tv, Color.BLUE);
                break;
            case "另增":
            case "3":
                holder.setTextColor(R.id.tv, Color.GREEN);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initLeftRvHead(View headView) {
        TextView headTv = headView.findViewById(R.id.tv);
        headTv.setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View headView) {

    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, Order order, int position) {
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, order);
        // 如果建议价格和价格不相等，字体显示红色
        if (order.SysPrice != null && order.Price != null) {
            if (!order.SysPrice.equals(order.Price)) {
                holder.setTextColor(R.id.tv11,getResources().getColor(R.color.red));
            }else {
                holder.setTextColor(R.id.tv11,getResources().getColor(R.color.black));
            }
        }else {
            holder.setTextColor(R.id.tv11,getResources().getColor(R.color.black));
        }
    }

    /**
     * Both panes read the same order list, which keeps the left and right rows aligned by
     * position.
     */
    @Override
    protected List<Order> getRightRvList() {
        return mPresenter.getTempSalesOrderList();
    }

    @Override
    protected List<Order> getLeftRvList() {
        return mPresenter.getTempSalesOrderList();
    }


    @Override
    public void showToast(String message) {
        // Any message also closes the progress dialog opened by the review buttons.
        dismissProgressDialog();
        msgToast(message);
    }

    @Override
    public void setLoadStatus(int code) {

    }

    @Override
    public void createSalesApplyItemSuccess() {

    }

    @Override
    public void createSalesApplyDetailSuccess() {

    }

    @Override
    public void getListStaffPlusSuccess() {

    }

    @Override
    public void getListServiceStaffPlusSuccess() {

    }

    @Override
    public void getListCompanyOnlySuccess() {

    }

    @Override
    public void getListHospitalOnlySuccess() {

    }

    @Override
    public void getListHospitalPersonOnlySuccess() {

    }

    @Override
    public void getListSalesTypeSuccess() {

    }

    @Override
    public void getListSalesPropPlusSuccess() {

    }

    @Override
    public void getListServiceOnlySuccess() {

    }

    @Override
    public void delectTempSalesSuccess() {

    }

    @Override
    public void delectTempSalesDetailSuccess() {

    }

    @Override
    public void editTempSalesApplySuccess() {

    }

    @Override
    public void submitTempSalesApplySuccess() {

    }

    @Override
    public void getTempSalesApplyListFromServerSuccess() {

    }

    @Override
    public void getTempSalesApplyDetailListFromServerSuccess() {

    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void completeTempSalesSuccess() {
        // Flag 5 is the value the bill list fragment filters on. Posting it before finishing lets
        // that list reload its bills.
        dismissProgressDialog();
        RxBus.getInstance().post(new UpdateListAction(5));
        finish();
    }

    @Override
    public void executeTempSalesSuccess() {
        dismissProgressDialog();
        RxBus.getInstance().post(new UpdateListAction(5));
        finish();
    }

    @Override
    public void searchUsedTempStoreListFromServerSuccess() {

    }

    /**
     * Center button: after confirmation, shows progress and completes the current bill with
     * COMPLETETYPE_AGREE, whose success callback is completeTempSalesSuccess.
     */
    @Override
    public void onCenterBtnClick(View view) {
        showConfirmDialog("确认审核", "确认审核该单据？", (dialog, which) -> {
            showProgressDialog();
            mPresenter.completeTempSales(mPresenter.getTempSales().Id, VerificationModel.COMPLETETYPE_AGREE);
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        // Right button: uses the same confirmation, then executes the current bill, whose success
        // callback is executeTempSalesSuccess.
        showConfirmDialog("确认审核", "确认审核该单据？", (dialog, which) -> {
            showProgressDialog();
            mPresenter.executeTempSales(mPresenter.getTempSales().Id);
        });
    }
}
