/*
 * Shows temp-storage write-off review bills as a two-pane list: the left pane shows each bill
 * code, and the right pane binds the columns listed in getDefaultItemColumnViews. afterBind
 * subscribes to RxBus reload messages, reads an optional bill code from the fragment arguments,
 * and makes the one initial load. onReload fetches the list through the model and refreshes both
 * panes. If a bill code was passed in, it then opens the matching bill once. Tapping a row or
 * making that jump builds a header bundle and starts VerificationVerifyDetailActivity.
 */
package com.seldetia.application.function.tempstorage.verification.verify;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.fragment.BaseListFragment;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :暂存核销审核单 列表Fragment
 */
public class VerficationVerifyListFragment extends BaseListFragment<VerificationVerifyPresenter, VerificationVerifyModel, TempSales, TempSales> implements VerificationVerifyContract.View {

    /**
     * Bill code from the arguments. It is used only after the next successful load and is then
     * cleared, so later reloads don't reopen the same bill.
     */
    private String mTaskJumpBillCode;


    @Override
    protected ArrayList<NestedRecyclerView.ItemColumnView> getDefaultItemColumnViews() {
        // Each entry pairs a column title with a TempSales key such as "BillDate". The order of
        // adds is the column order, and the capacity of 11 matches the number of entries.
        final ArrayList<NestedRecyclerView.ItemColumnView> fixedList = new ArrayList<>(11);
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_date), "BillDate"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.bill_status), "WfStatusName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.attribute), "SalesPropName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.company), "CompanyName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.service), "ServiceName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_unit), "HospitalName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_department), "HospitalDeptName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.receive_person), "HospitalPersonName"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_operator), "WfAuditor"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.auditor_opinion), "WfOpinion"));
        fixedList.add(new NestedRecyclerView.ItemColumnView(getStringByRes(R.string.note), "Note"));
        return fixedList;
    }

    @Override
    public void afterBind() {
        // 只处理带本列表Flag的刷新列表消息
        RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(updateListAction -> updateListAction.getFlag() == 43)
                .subscribe(updateListAction -> onReload(null));
        // Read before onReload so the jump code is set when the first response arrives.
        final Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskJumpBillCode = arguments.getString(IntentConstant.BILL_CODE);
        }
        // This is the only initial load, because initData is left empty.
        onReload(null);
    }

    @Override
    public void initData() {
        // 已经在 {@code afterBind()} 方法刷新了,不需要在执行调用了
    }

    @Override
    public List<TempSales> getLeftRvList() {
        // Both panes return the same model list, so row positions line up between them.
        return mModel.getVerifyItemList();
    }

    @Override
    public List<TempSales> getRightRvList() {
        return mModel.getVerifyItemList();
    }

    @Override
    public void initLeftRvHead(View head) {
        final TextView tv = head.findViewById(R.id.tv);
        if (tv != null) {
            tv.setText(getStringByRes(R.string.bill_code));
        }
        clickChangeColumnOrder(tv);
    }

    @Override
    public void initRightRvHead(View head) {

    }

    /**
     * Gives the freshly inflated left header the same bill-code label as initLeftRvHead.
     */
    @Override
    public void afterInflaterLeftHead(View headView) {
        final TextView tv = headView.findViewById(R.id.tv);
        if (tv != null) {
            tv.setText(getStringByRes(R.string.bill_code));
        }
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, TempSales tempSales, int position) {
        // The left pane shows only the bill code. All other fields go to the right pane.
        holder.setText(R.id.tv, tempSales.Code);
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, TempSales tempSales, int position) {
        // Fills the children of the row's container view from tempSales, keyed by the container
        // id.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, tempSales);
    }

    @Override
    public void onReload(View v) {
        mModel.getVerifyListFromServer(new MVPApiListener<List<TempSales>>() {
            @Override
            public void onSuccess(List<TempSales> voList) {
                // The list is refreshed before any jump, so it is already current when the user
                // comes back from the detail screen.
                refreshRecyclerView();
                // For example, with a jump code of "A1", the first bill whose Code equals "A1"
                // opens. If no bill matches, nothing opens. Either way the code is set to null
                // below.
                if (!TextUtils.isEmpty(mTaskJumpBillCode)) {
                    for (TempSales temp : voList) {
                        if (TextUtils.equals(temp.Code, mTaskJumpBillCode)) {
                            gotoDetail(temp);
                            break;
                        }
                    }
                    mTaskJumpBillCode = null;
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                // On failure only the error message is shown, and the current list stays as it
                // was.
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    public void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, TempSales tempSales) {
        gotoDetail(tempSales);
    }

    private void gotoDetail(TempSales tempSales) {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, tempSales);
        final ArrayList<SingleStringMap> headList = new ArrayList<>();
        // Each head entry gives a field key and its label. The extra numeric and boolean arguments
        // are passed through to SingleStringMap.
        headList.add(new SingleStringMap("Code", "单号:", 1, true));
        headList.add(new SingleStringMap("BillDate", "单据日期:", 1, true));
        headList.add(new SingleStringMap("TypeName", "单据类型:", 0));
        // Sets TypeName on the list item itself before wrapping, so the "单据类型" header row shows
        // this fixed bill type.
        tempSales.TypeName = "暂存核销审核单";
        final ArrayList<SingleStringMap> leftList = new ArrayList<>();
        leftList.add(new SingleStringMap("CompanyName", "公司名称:"));
        leftList.add(new SingleStringMap("ServiceName", "业务单元:"));
        // Packs the bean, the head rows and the left rows into the bundle that the detail activity
        // receives.
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, tempSales, headList, leftList);
        ActivityUtils.startActivity(bundle, VerificationVerifyDetailActivity.class);
    }

    @Override
    public int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox;
    }

    @Override
    public int getRightRvItemLayoutId() {
        return R.layout.item_layout_empty_container;
    }
}
