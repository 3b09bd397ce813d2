/*
 * Lets the user change the tax rate and the sales rate of rows passed in through the intent. jump
 * packs the rows, the save URL and the ids into a bundle, and initData copies the rows into one
 * list that feeds both columns. Each left-hand row has a checkbox, and the header checkbox sets
 * them all. The toolbar action collects the checked rows, asks for rates in EditRateDialog and
 * posts edited copies to the URL. Only on success are the new rates written into the shown rows
 * and the checks cleared. Once a save has succeeded, every later onStop posts an UpdateListAction
 * with flag 78.
 */
package com.seldetia.application.function.edit_rate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ReflectUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.edit_rate.EditRateInterface;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

public class EditRateActivity extends BaseListToolbarActivity<BasePresenter, BaseModel,EditRateInterface,EditRateInterface> {
    /**
     * Rows on screen; check state is stored in the items themselves, so it survives row recycling.
     */
    private CopyOnWriteArrayList<EditRateInterface> items = new CopyOnWriteArrayList<>();
    /**
     * Save endpoint taken from the intent; it becomes null if that extra is absent.
     */
    private String mModifyUrl = "";
    CheckBoxTextView mLeftTitleCheckBoxTextView;
    /**
     * Set inside the network success callback and read in onStop. It never resets, so every stop
     * after a successful save posts again.
     */
    volatile boolean mIsModifySuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null){
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mIsModifySuccess) {
            RxBus.getInstance().post(new UpdateListAction(78));
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            ArrayList<EditRateInterface> parcelableList = intent.getParcelableArrayListExtra(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST);
            // A missing or empty extra leaves the list empty, which shows no rows.
            if (parcelableList != null && !parcelableList.isEmpty()) {
                items.addAll(parcelableList);
            }
            mModifyUrl = intent.getStringExtra(IntentConstant.URL);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(getString(R.string.title_edit_rate));
        setRightItemText(getString(R.string.modify));
        hideButtons();
        refreshRecyclerView();
    }



    @Override
    protected List<EditRateInterface> getLeftRvList() {
        return items;
    }

    @Override
    protected List<EditRateInterface> getRightRvList() {
        return items;
    }

    @Override
    protected void initLeftRvHead(View rvHead) {
        mLeftTitleCheckBoxTextView = rvHead.findViewById(R.id.checkbox);
        mLeftTitleCheckBoxTextView.showCheckBox();
        // Header checkbox toggles every row
        mLeftTitleCheckBoxTextView.setOnCheckedChangeListener((checkBox, isChecked) -> {
            // Setting every item and redrawing does not trigger the row listeners, because
            // convertLeftRvItem detaches them before calling setChecked.
            items.stream().forEach(it -> it.setCheckStatus(isChecked));
            refreshRecyclerView();
        });
        mLeftTitleCheckBoxTextView.setText(getStringByRes(R.string.product_no));
        mLeftTitleCheckBoxTextView.setTag("ProductNo");
    }

    @Override
    protected void initRightRvHead(View rvHead) {

    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, EditRateInterface item, int position) {
        CheckBoxTextView checkBoxTextView = holder.getView(R.id.checkbox);
        // A reused row still holds the listener of the item it showed before; it must not hear
        // the check state of this one.
        checkBoxTextView.setOnCheckedChangeListener(null);
        checkBoxTextView.setChecked(item.getCheckStatus());
        // Reads a field named ProductNo by reflection, so each EditRateInterface class shown here
        // must declare that field holding a CharSequence.
        checkBoxTextView.setText((CharSequence) ReflectUtils.reflect(item).field("ProductNo").get());
        // The row listener writes straight into the item, so the check state is kept in the data
        // rather than in the reused view.
        checkBoxTextView.setOnCheckedChangeListener((checkBox, isChecked) -> item.setCheckStatus(isChecked));
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, EditRateInterface item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container),R.id.container,item);
    }

    @Override
    protected void onRightItemClick() {
        // Checked rows in list order; these are the same objects as in items, not copies.
        List<EditRateInterface> needModifyList = items.stream().filter(EditRateInterface::getCheckStatus).collect(Collectors.toList());
        // With nothing checked, a toast is shown and the dialog never opens.
        if (needModifyList.isEmpty()) {
            msgToastLong("请勾选需要修改的明细");
            return;
        }
        EditRateDialog.getInstance((taxRate, salesTaxRate) -> {
            // The request carries copies of the rows with the new rates. The displayed rows take
            // the new rates only once the server has saved them.
            CopyOnWriteArrayList<EditRateInterface> modifyItemList = new CopyOnWriteArrayList<>();
            // A JSON round trip into the concrete class makes independent copies, so editing them
            // leaves the displayed rows untouched if the request fails.
            needModifyList.forEach(it -> modifyItemList.add(JSON.parseObject(JSON.toJSONString(it), it.getClass())));
            modifyItemList.stream().forEach(it -> {
                it.setTaxRate(String.valueOf(taxRate));
                it.setSalesRate(String.valueOf(salesTaxRate));
            });
            showProgressDialog();
            // The whole copy list is sent as one JSON array to the URL from the intent.
            Api.postJsonStr(mModifyUrl,JSON.toJSONString(modifyItemList), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult baseSuccessResult) {
                    msgToastLong(getStringByRes(R.string.operation_success));
                    mIsModifySuccess = true;
                    // needModifyList shares its objects with items, so this writes the new rates
                    // into the displayed rows.
                    needModifyList.stream().forEach(it -> {
                        it.setTaxRate(String.valueOf(taxRate));
                        it.setSalesRate(String.valueOf(salesTaxRate));
                    });
                    if (mLeftTitleCheckBoxTextView != null) {
                        // Unchecking a checked header fires its listener, which unchecks every row
                        // and redraws. Otherwise only the modified rows are unchecked here.
                        if (mLeftTitleCheckBoxTextView.isChecked()) {
                            mLeftTitleCheckBoxTextView.setChecked(false);
                        } else {
                            needModifyList.stream().forEach(it -> it.setCheckStatus(false));
                        }
                    }
                    refreshRecyclerView();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    // On failure the rows keep their old rates and their check marks.
                    msgToastLong(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);
        }).show(getSupportFragmentManager(),"EditRateDialog");
    }

    /**
     * The selection is copied into a new ArrayList because putParcelableArrayList takes an
     * ArrayList. The activity is started through ActivityUtils with that bundle.
     */
    public static void jump(String requirementIds, String path, List<? extends Parcelable> selectedList){
        Bundle bundle = new Bundle();
        bundle.putString(IntentConstant.ID,requirementIds);
        bundle.putString(IntentConstant.URL,path);
        bundle.putParcelableArrayList(IntentConstant.PARCELABLE_BEAN_ARRAY_LIST,new ArrayList<>(selectedList));
        ActivityUtils.startActivity(bundle,EditRateActivity.class);
    }

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_edit_rate_right_item_list;
    }
}
