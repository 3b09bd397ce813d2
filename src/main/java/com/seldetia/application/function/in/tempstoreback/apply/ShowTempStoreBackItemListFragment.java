/*
 * Shows the temporary-storage return application bills in a two-part list: the left column shows
 * each bill's code and the right column shows the configured fields. Both columns read the same
 * list from TempStoreBackModel, which getItemListFromServer fills. Arguments choose between the
 * "temp" and third-party bill sets and can name one bill code to open after the first load. An
 * RxBus UpdateListAction with flag 27 reloads the list and can open a bill by Id. A tap opens the
 * detail activity, and a long press on a bill with WfStatus 0 offers delete, then opens a
 * neighbouring bill.
 */
package com.seldetia.application.function.in.tempstoreback.apply;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.App;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempStoreBackItem;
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
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ShowTempStoreBackItemListFragment
        extends BaseListFragment<TempStoreBackPresenter, TempStoreBackModel, TempStoreBackItem, TempStoreBackItem>
        implements TempStoreBackContract.View {

    /**
     * Parsed with Boolean.parseBoolean from a string argument, so a missing argument or any text
     * other than "true" (in any case) gives false. It is passed to the model to filter rows,
     * passed to the detail activity, and picks the bill type label.
     */
    private boolean mIsTempThird = false;
    /**
     * Bill code to open once after loading. It is set to null after a match so later refreshes do
     * not open it again.
     */
    private String  mTaskJumpBillCode;

    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        ArrayList<NestedRecyclerView.ItemColumnView> columnViews = new ArrayList<>(10);
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));//建单日期
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));//单据状态
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receiving_status), "ReceivedStatusName"));//收货状态
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.platform_company), "CompanyName"));//平台公司
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.creator), "Operator"));//创建人
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));//服务
        // This column names two item fields, separated by a comma.
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.unit), "UnitIndexName,SenderUnitName"));//单元
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.department), "StaffIndexDeptName"));//部门
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.save_person), "StaffIndexName"));//保存人
        columnViews.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));//说明
        return columnViews;
    }

    @Override
    public void afterBind() {
        // The subscription is made before the first load, and only events with flag 27 pass. Each
        // one reloads the list and opens the item with action.Id when action.needJump is true.
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
             .filter(action -> action.getFlag() == 27)
             .subscribe(action -> refreshAndAutoJump(action.needJump, action.Id));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mIsTempThird = Boolean.parseBoolean(arguments.getString(IntentConstant.IS_TEMP_THIRD, "false"));
            mTaskJumpBillCode = arguments.getString(IntentConstant.BILL_CODE);
        }
        // With no bill code (null or empty), this is a plain reload. Otherwise Id -1 makes
        // refreshAndAutoJump match by mTaskJumpBillCode instead of by Id.
        if (TextUtils.isEmpty(mTaskJumpBillCode)) {
            onReload(null);
        } else {
            refreshAndAutoJump(true, -1);
        }
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempStoreBackItem data, int position) {
        holder.setText(R.id.tv, data.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempStoreBackItem data, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, data);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText("订单号");
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View v) {

    }

    @Override
    public List<TempStoreBackItem> getLeftRvList() {
        // Both columns return the same model list instance, so row i on the left and row i on the
        // right are the same bill. The delete handler depends on this by using one index for both
        // adapters.
        return mModel.getItemList();
    }

    @Override
    public List<TempStoreBackItem> getRightRvList() {
        return mModel.getItemList();
    }

    @Override
    public void onReload(View v) {
        // A reload never opens a bill.
        refreshAndAutoJump(false, -1);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder viewHolder, int position, TempStoreBackItem backItem) {
        gotoDetailActivity(backItem, false);
    }

    @Override
    protected void gotoDetailActivity(Parcelable parcelable, Boolean is_auto_click_right_item) {
        Bundle bd = new Bundle();
        bd.putParcelable(IntentConstant.PARCELABLE_BEAN, parcelable);
        bd.putBoolean(IntentConstant.IS_AUTO_CLICK_RIGHT_ITEM, is_auto_click_right_item);
        bd.putBoolean(IntentConstant.IS_TEMP_THIRD, mIsTempThird);
        TempStoreBackItem item = (TempStoreBackItem) parcelable;
        item.TypeName = mIsTempThird ? "第三方暂存调回申请单" : "暂存调回申请单";
        ArrayList<SingleStringMap> headStrings = new ArrayList<>();
        headStrings.add(new SingleStringMap("Code", "申请单号:", 1, true));
        headStrings.add(new SingleStringMap("BillDate", "建单日期:", 1, true));
        headStrings.add(new SingleStringMap("TypeName", "单据类型:", 0));
        ArrayList<SingleStringMap> companyFields = new ArrayList<>();
        companyFields.add(new SingleStringMap("CompanyName", "公司名称:"));
        companyFields.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bd, parcelable, headStrings, companyFields);
        ActivityUtils.startActivity(bd, ShowTempStoreApplyDetailListActivity.class);
    }


    @Override
    public boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, TempStoreBackItem backItem) {
        // Only bills with WfStatus 0 get the delete popup. For any other status, returning false
        // reports the long click as unhandled.
        if (backItem.WfStatus != 0) {
            return false;
        }
        List<LongClickFunction> functions = new ArrayList<>();
        // Delete flow: the popup item shows a confirm dialog, the confirm calls mModel.delItem,
        // and only the success callback changes the on-screen lists.
        functions.add(new LongClickFunction(1, getStringByRes(R.string.delete), v ->
                showConfirmDialog(getStringByRes(R.string.confirm_delete_bill, backItem.Code), (dialog, which) ->
                        mModel.delItem(backItem.Id, new MVPApiListener<BaseSuccessResult>() {

                            @SuppressLint("CheckResult")
                            @Override
                            public void onSuccess(BaseSuccessResult baseSuccessResult) {
                                msgToast(getStringByRes(R.string.operate_success));
                                // The index is read before removal, because getItemIndex cannot
                                // find the item afterwards. The same index is then used to notify
                                // both adapters.
                                int i = mLeftRvAdapter.getItemIndex(backItem);
                                mLeftRvAdapter.getDataList().remove(backItem);
                                mLeftRvAdapter.notifyItemRemoved(i);

                                mRightRvAdapter.getDataList().remove(backItem);
                                mRightRvAdapter.notifyItemRemoved(i);
                                // open the item that moved into the deleted position, or the previous one
                                Observable.timer(500, TimeUnit.MILLISECONDS)
                                          .observeOn(AndroidSchedulers.mainThread())
                                          .subscribe(f -> {
                                              // Example with 5 bills: deleting index 2 leaves size
                                              // 4, and 4 - 2 = 2 >= 1, so index 2 opens. Deleting
                                              // index 4 leaves size 4, and 4 - 4 = 0, so index 3
                                              // opens. Deleting the only bill leaves size 0 with i
                                              // = 0, so nothing opens. The timer emits off the
                                              // main thread, hence observeOn before starting an
                                              // activity, and errors are swallowed.
                                              if (mLeftRvAdapter.getDataList().size() - i >= 1) {
                                                  gotoDetailActivity(mLeftRvAdapter.getDataList().get(i), true);
                                              } else if (i - 1 >= 0) {
                                                  gotoDetailActivity(mLeftRvAdapter.getDataList().get(i - 1), true);
                                              }
                                          }, e -> {});
                            }

                            @Override
                            public void onFail(ErrorResult errorResult) {
                                // On failure the lists stay unchanged and only the server message
                                // is shown.
                                msgToast(errorResult.getErrorMsg());
                            }
                        })))

        );
        LongClickShowPop.showPopWindows(new LongClickShowPop(App.getAppContext(), functions), view);
        return true;
    }


    @Override
    protected void refreshAndAutoJump(boolean needJump, int Id) {
        mModel.getItemListFromServer(mIsTempThird, new MVPApiListener<List<TempStoreBackItem>>() {
            @Override
            public void onSuccess(List<TempStoreBackItem> tempStoreBackItems) {
                refreshRecyclerView();
                if (!needJump) {
                    return;
                }
                // An empty result ends the method before the search, so nothing opens.
                if (tempStoreBackItems.isEmpty()) {
                    return;
                }
                TempStoreBackItem jumpItem = null;
                boolean isAutoClickRightItem = false;
                for (TempStoreBackItem item : tempStoreBackItems) {
                    // A real Id (not -1) matches on Id and opens the bill with the right item
                    // auto-clicked. Id -1 matches on the pending bill code and opens without
                    // auto-click. If nothing matches, no activity starts.
                    if (Id != -1) {
                        if (item.Id == Id) {
                            jumpItem = item;
                            isAutoClickRightItem = true;
                            break;
                        }

                    } else if (!TextUtils.isEmpty(mTaskJumpBillCode) && TextUtils.equals(mTaskJumpBillCode, item.Code)) {
                        jumpItem = item;
                        // Clearing the code makes the bill-code jump happen at most once per
                        // argument.
                        mTaskJumpBillCode = null;
                        break;
                    }
                }
                if (jumpItem != null) {
                    gotoDetailActivity(jumpItem, isAutoClickRightItem);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // Only a load that wanted to jump posts FinishAction.CREATE_TEMPSTOREBACKAPPLY on
                // the bus before the error toast. A plain reload just shows the message.
                if (needJump) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_TEMPSTOREBACKAPPLY));
                }
                msgToast(errorResult.getErrorMsg());
            }
        });
    }
}
