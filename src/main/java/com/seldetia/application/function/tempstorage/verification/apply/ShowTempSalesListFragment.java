/*
 * Lists temporary-storage verification bills in two panes: the bill code on the left and eleven
 * detail columns on the right, both fed by the presenter's bill list. The mode, APPLY or EXECUTE,
 * is read from the arguments, sent with each list request and passed on to the detail screen, and
 * it also picks which activity that screen is. Each load started here goes through
 * refreshAndAutoJump, which can then open one bill: by Id when a bus update with flag 5 asks for
 * it, or once by bill code when the fragment was opened with one. A long press offers deletion
 * after a confirm dialog, and the load, delete and execute callbacks redraw the list.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.z2wenfa.longclickshowpopwindow.LongClickFunction;
import com.z2wenfa.longclickshowpopwindow.LongClickShowPop;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShowTempSalesListFragment extends BaseListFragment<VerificationPresenter, VerificationModel, TempSales, TempSales> implements VerificationContract.View {
    public static final int APPLY = 0;
    public static final int EXECUTE = 1;
    /**
     * Bill code to open once after a load. refreshAndAutoJump sets it to null when it matches, so
     * a later auto-jump reload with Id -1 does not reopen that bill.
     */
    private String mTaskJumpBillCode;

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // If "jump_type" is missing, the mode falls back to APPLY. A non-empty "bill_code"
            // makes afterBind reload the list and then auto-open the bill whose Code matches.
            // The menu puts every ExtBundle value as a String.
            type = Integer.parseInt(arguments.getString(IntentConstant.JUMP_TYPE, String.valueOf(APPLY)));
            mTaskJumpBillCode = arguments.getString(IntentConstant.BILL_CODE);
        }
    }

    /**
     * The mode sent to the model and to the detail screen. It stays APPLY unless initData parses
     * another value. A value other than APPLY or EXECUTE still loads the list, but
     * gotoDetailActivity then opens nothing.
     */
    private int type = APPLY;

    @Override
    public void afterBind() {
        // Bus updates with flag 5, such as the ones the order list activity posts after completing
        // or executing a bill, reload the list. When needJump is set they also open the bill with
        // the event's Id.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> action.getFlag() == 5)
                .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));
        // Without a bill code this is a plain reload. With one, it reloads and searches by code,
        // since Id -1 skips the Id match.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // The capacity matches the eleven columns added. Their add order is the default column
        // order, and each column pairs a label resource with a property name string.
        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = new ArrayList<>(11);
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.attribute), "SalesPropName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_unit), "HospitalName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_department), "HospitalDeptName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_person), "HospitalPersonName"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        itemColumnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return itemColumnViews;
    }

    @Override
    public List<TempSales> getRightRvList() {
        // Both panes read the same presenter list, so row n of the left code column and row n of
        // the right detail rows are the same bill.
        return mPresenter.getTempSalesList();
    }

    @Override
    public List<TempSales> getLeftRvList() {
        return mPresenter.getTempSalesList();
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSales tempSales, int position) {
        holder.setText(R.id.tv, tempSales.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempSales tempSales, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempSales);
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempSales tempSales) {
        // A tap opens the detail with the auto-click flag false.
        gotoDetailActivity(tempSales, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean isAutoClick) {
        // Null arrives when an auto jump finds no matching bill, and nothing opens then.
        if (parcelable == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // The detail screen gets the bill, a flag that is true only for a match by Id, and the
        // mode as an int, although initData read the mode as a String.
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, parcelable);
        bundle.putBoolean(IntentConstant.IS_AUTO_CLICK_RIGHT_ITEM, isAutoClick);
        bundle.putInt(IntentConstant.JUMP_TYPE, type);
        // Each head row names a TempSales property with its label. The TypeName row reads a value
        // that the statement after these rows writes onto the passed bean itself rather than a
        // copy, so the list item keeps that TypeName as well.
        ArrayList<SingleStringMap> headStringList = new ArrayList<>();
        headStringList.add(new SingleStringMap("Code", "单号:", 1, true));
        headStringList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        headStringList.add(new SingleStringMap("TypeName", "单据类型:", 0));
        ((TempSales) parcelable).TypeName = "暂存核销申请单";
        ArrayList<SingleStringMap> headList = new ArrayList<>();
        headList.add(new SingleStringMap("CompanyName", "公司名称:"));
        headList.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, parcelable, headStringList, headList);
        Class<? extends Activity> targetActivity = null;
        // APPLY opens the detail-line list and EXECUTE opens the order list. Any other mode leaves
        // targetActivity null, and nothing starts.
        switch (type) {
            case APPLY:
                targetActivity = ShowTempSalesDetailListActivity.class;
                break;
            case EXECUTE:
                targetActivity = ShowTempSalesOrderListActivity.class;
                break;
            default:
                break;
        }
        if (targetActivity != null) {
            ActivityUtils.startActivity(bundle, targetActivity);
        }
    }


    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempSales tempSales) {
        // show popWindows
        List<LongClickFunction> functionList = new ArrayList<>();
        // The popup holds one function, with id 1. Choosing it shows a confirm dialog with the
        // bill Code, and the delete for the bill Id is sent only on confirm. The list then redraws
        // in delectTempSalesSuccess.
        functionList.add(new LongClickFunction(1, getStringByRes(R.string.delete), v -> {

            showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, tempSales.Code),
                    (dialog, which) -> mPresenter.delectTempSales(tempSales.Id));
        }));
        LongClickShowPop longClickShowPop = new LongClickShowPop(App.getAppContext(), functionList);
        LongClickShowPop.showPopWindows(longClickShowPop, view);
        return true;
    }


    @Override
    public void initLeftRvHead(View headView) {
        TextView headTv = headView.findViewById(R.id.tv);
        headTv.setText(getStringByRes(R.string.bill_code));
        // The header label is handed to the base class's column-order click handling.
        clickChangeColumnOrder(headTv);
    }

    @Override
    public void initRightRvHead(View headView) {
    }

    @Override
    public void showToast(String message) {
        msgToast(message);
    }

    @Override
    public void setLoadStatus(int code) {
        // Forwards the presenter's load code to the base load layout.
        setLoadLayoutStatus(code);
    }

    /**
     * Only load, delete and execute successes redraw the list. The other callbacks of the shared
     * view contract are left empty here.
     */
    @Override
    public void getTempSalesApplyListFromServerSuccess() {
        refreshRecyclerView();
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
        refreshRecyclerView();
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
    public void getTempSalesApplyDetailListFromServerSuccess() {

    }

    @Override
    public void getTempSalesOrderListFromServerSuccess() {

    }

    @Override
    public void completeTempSalesSuccess() {

    }

    @Override
    public void executeTempSalesSuccess() {
        refreshRecyclerView();
    }

    @Override
    public void searchUsedTempStoreListFromServerSuccess() {

    }

    @Override
    public void onReload(View view) {
        // Reloads without an auto jump. The view argument is not read, which is why afterBind can
        // pass null.
        refreshAndAutoJump(false, -1);
    }

    @Override
    protected void refreshAndAutoJump(boolean isAutoClickRightItem, int tempStorageId) {
        // Asks the model directly, not the presenter, for the bills of the current mode. The panes
        // still read them through mPresenter.getTempSalesList().
        mModel.getTempSalesApplyListFromServer(type, new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> result) {
                refreshRecyclerView();
                // An empty result returns before any search, so nothing opens.
                if (isAutoClickRightItem) {
                    if (result.isEmpty()) {
                        return;
                    }
                    TempSales targetTempStorage = null;
                    boolean isTempStorageId = false;
                    for (TempSales item : result) {
                        // Id -1 means search by bill code instead. A match by Id sets
                        // isTempStorageId, which becomes the detail's auto-click flag, while a
                        // code match leaves it false and clears mTaskJumpBillCode. Example: an
                        // event with Id 42 opens the bill whose Id is 42 with the flag true, and
                        // bill code A1 with Id -1 opens the bill coded A1 with the flag false.
                        if (tempStorageId != -1) {
                            if (item.Id == tempStorageId) {
                                targetTempStorage = item;
                                isTempStorageId = true;
                                break;
                            }
                        } else if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                            if (TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                                targetTempStorage = item;
                                mTaskJumpBillCode = null;
                                break;
                            }
                        }
                    }
                    // If neither search matched, targetTempStorage is still null and
                    // gotoDetailActivity returns at once.
                    gotoDetailActivity(targetTempStorage, isTempStorageId);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                if (isAutoClickRightItem) {
                    // 此时需要自动跳入详情界面，并且是通过任务激活的，则刷新失败需要关闭页面
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREVERIFY));
                }
                // The error message is shown whether or not a jump was requested.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_white;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }
}
