/*
 * Loads the detail rows of one temp sales bill from the server and shows each row twice: on the
 * left as a checkbox labelled with its product number, on the right as the full row bound by view
 * tags. Both columns read the same mDetails list, and the ids of the ticked rows gather in
 * mCheckedIds. The right button sends those ids comma-joined to the server, broadcasts an update
 * and closes the screen. Each reload clears the ticks. onReload reads mTempSales, so initData must
 * have filled it from the intent before initView starts the first load.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.TempSales;
import com.seldetia.application.bean.TempSalesDetail;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 核对: the unlocked lines of the bill in "parcelable_bean"; the checked ones are locked as chosen
 * (选择) and the detail list reloads (flag 6).
 */
public class SelectProductActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, TempSalesDetail, TempSalesDetail> {

    /**
     * The bill this screen works on; its Id keys both the list request and the lock request, so a
     * missing intent extra makes onReload throw a NullPointerException.
     */
    private TempSales mTempSales;
    /**
     * The one list both getters return. It is cleared and refilled in place rather than replaced,
     * so the instance handed out stays the one that holds the rows.
     */
    private final List<TempSalesDetail> mDetails = new ArrayList<>();
    /**
     * The ids of the ticked rows, in the order they were ticked. The checkbox listener removes
     * before it adds, so no id appears twice.
     */
    private final List<Integer> mCheckedIds = new ArrayList<>();

    @Override
    protected void initData() {
        mTempSales = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.check_name));
        setCenterBtnVisibility(View.GONE);
        setRightBtnText("锁定");
        // The first load starts as soon as the view is set up; the same method also serves the
        // loading layout's reload.
        onReload(null);
    }

    @Override
    protected boolean needLoadingLayout() {
        return true;
    }

    @Override
    public void onReload(View view) {
        Api.get("api/v2/SClientSell/ClientTempSalesApi/ListOutDetailMarkForOne", new Parameter().addParams("Id", mTempSales.Id),
                new MVPApiListener<TempSalesDetail.TempSalesDetailContainer>() {
                    @Override
                    public void onSuccess(TempSalesDetail.TempSalesDetailContainer result) {
                        // The rows are swapped in place. On failure this block does not run, so
                        // the rows of the last good load stay on screen.
                        mDetails.clear();
                        mDetails.addAll(result.getRows());
                        // Ticks are dropped on every successful load, so no id from an earlier
                        // load stays selected and gets sent with the lock.
                        mCheckedIds.clear();
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        setLoadLayoutStatus(2);
                        msgToast(error.getErrorMsg());
                    }
                }, TempSalesDetail.TempSalesDetailContainer.class);
    }

    @Override
    public void onRightBtnClick(View view) {
        // An empty selection never reaches the server; the user only gets a prompt.
        if (mCheckedIds.isEmpty()) {
            msgToast("请先选中要核对的明细!");
            return;
        }
        StringBuilder ids = new StringBuilder();
        for (Integer id : mCheckedIds) {
            // A comma goes before every id but the first. For example, ticking 12 and then 7 gives
            // "12,7".
            ids.append(ids.length() > 0 ? "," : "").append(id);
        }
        showProgressDialog();
        Api.post("api/v2/SClientSell/ClientTempSalesApi/UpDateOutDetailType",
                new Parameter().addParams("Id", mTempSales.Id).addParams("Ids", ids.toString()),
                new MVPApiListener<BaseSuccessResult>() {
                    @Override
                    public void onSuccess(BaseSuccessResult result) {
                        dismissProgressDialog();
                        msgToast(result.getOkMsg());
                        // Listeners subscribed to UpdateListAction get flag 6 before this screen
                        // finishes.
                        RxBus.getInstance().post(new UpdateListAction(6));
                        finish();
                    }

                    @Override
                    public void onFail(ErrorResult error) {
                        msgToast(error.getErrorMsg());
                    }
                }, BaseSuccessResult.class);
    }

    @Override
    protected List<TempSalesDetail> getLeftRvList() {
        // Both columns read the same list, so row i on the left and row i on the right are the
        // same detail.
        return mDetails;
    }

    @Override
    protected List<TempSalesDetail> getRightRvList() {
        return mDetails;
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_temp_store_sales_audit_detail_list;
    }

    @Override
    protected void initLeftRvHead(View head) {
        CheckBoxTextView checkBoxTextView = head.findViewById(R.id.checkbox);
        checkBoxTextView.setText(getStringByRes(R.string.product_no));
        // The header cell shows only the column title, with no checkbox to tick.
        checkBoxTextView.dismissCheckBox();
    }

    @Override
    protected void initRightRvHead(View head) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempSalesDetail detail, int position) {
        CheckBoxTextView checkBoxTextView = holder.getView(R.id.checkbox);
        checkBoxTextView.setText(detail.ProductNo);
        // The old listener is detached before the state is restored. Otherwise setChecked on a
        // recycled holder would fire the previous row's listener and change mCheckedIds.
        checkBoxTextView.setOnCheckedChangeListener(null);
        checkBoxTextView.setChecked(mCheckedIds.contains(detail.Id));
        checkBoxTextView.setOnCheckedChangeListener((view, isChecked) -> {
            // Integer.valueOf makes this the remove-by-value overload. A bare int would be taken
            // as a list position instead.
            mCheckedIds.remove(Integer.valueOf(detail.Id));
            if (isChecked) {
                mCheckedIds.add(detail.Id);
            }
        });
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempSalesDetail detail, int position) {
        // Fills each TextView under the container whose tag names a public field of detail with
        // that field's value. Tags that match no field are left as they are.
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, detail);
    }
}
