/*
 * Lists temp-store records that can be written off, fetched with filter parameters passed in as a
 * map on the intent, and sends the checked records, with any edited price and quantity, in one
 * batch-create request. mAllUsedTempStores keeps every fetched record, while mShowUsedTempStores
 * holds the rows that match the product-number filter and backs both columns. Both lists hold the
 * same fetched objects, and before the full list is shown again or submitted, field values are
 * also copied onto it by Id. Submitting takes the checked records from the full list, so checked
 * rows hidden by the filter are still sent.
 */
package com.seldetia.application.function.tempstorage.verification.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.StringUtils;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.UsedTempStore;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.wiget.CheckBoxTextView;
import com.seldetia.application.wiget.ClickChangeQuantityView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * 暂存核销批量创建
 */
public class BatchCreateTemporaryWriteOffDetailActivity extends BaseListToolbarActivity<BasePresenter, BaseModel, UsedTempStore, UsedTempStore> {

    /**
     * Every record from the last successful fetch, used as the source for filtering and for
     * submission.
     */
    private List<UsedTempStore> mAllUsedTempStores = new CopyOnWriteArrayList<>();
    /**
     * The rows currently shown, which are either the whole fetch or the filter matches.
     */
    private List<UsedTempStore> mShowUsedTempStores = new CopyOnWriteArrayList<>();

    /**
     * Stays null when the intent carries no map or an empty one. In that case onReload does only
     * the base reload and onRightItemClick returns at once.
     */
    private Parameter mParameter;

    @Override
    protected int getLeftRvItemLayoutId() {
        return R.layout.item_singlebox_checkbox;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_add_tempsalesdetail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            // Leaves the choice of keyboard visibility for this window to the system.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        }
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("可核销明细");
        // The toolbar item starts the batch create, the right button label toggles select-all, and
        // the center button is hidden.
        setRightItemText("批量创建");
        setRightBtnText("全选");
        setCenterBtnVisibility(View.GONE);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        Intent intent = getIntent();
        if (intent != null) {
            // The map extra is cast to String keys and values, and a Parameter is built only when
            // the map has entries.
            HashMap<String, String> tempParams = (HashMap<String, String>) intent.getSerializableExtra(IntentConstant.HASH_MAP);
            if (tempParams != null && !tempParams.isEmpty()) {
                mParameter = new Parameter();
                mParameter.putParams(tempParams);
            }
            onReload(null);
        }
    }

    @Override
    public void onReload(View reloadView) {
        super.onReload(reloadView);
        if (mParameter != null) {
            // Both lists are replaced with the result. Earlier checks and edits are lost, and any
            // filter text is not applied again.
            Api.getDataList("api/v2/SClientSell/ClientTempSalesApi/SearchTempStore", mParameter,
                    new MVPApiListener<List<UsedTempStore>>() {
                        @Override
                        public void onSuccess(List<UsedTempStore> result) {
                            if (!mAllUsedTempStores.isEmpty()) {
                                mAllUsedTempStores.clear();
                            }
                            if (!getRightRvList().isEmpty()) {
                                getRightRvList().clear();
                            }
                            mAllUsedTempStores.addAll(result);
                            getRightRvList().addAll(result);
                            refreshRecyclerView();
                        }

                        @Override
                        public void onFail(ErrorResult errorResult) {
                            msgToastLong(errorResult.getErrorMsg());
                        }
                    }, UsedTempStore.class);
        }
    }

    @Override
    public void onRightBtnClick(View rightBtnView) {
        // The label decides the direction. "全选" checks every shown row that is unchecked and
        // switches the label to "全不选", and the other label unchecks every checked row. Rows hidden
        // by the filter are left alone.
        boolean isChecked = StringUtils.equals("全选", getRightText());

        getRightRvList().stream()
                .filter(usedTempStore -> usedTempStore.isChecked == !isChecked)
                .forEach(usedTempStore -> usedTempStore.isChecked = isChecked);

        setRightBtnText(isChecked ? "全不选" : "全选");
        refreshRecyclerView();

    }

    @Override
    protected void onRightItemClick() {
        // Without request parameters there is nothing to submit.
        if (mParameter == null || mAllUsedTempStores == null) {
            return;
        }
        // Copies the checked state, quantity and price of each shown row onto the first full-list
        // entry with the same Id.
        for(UsedTempStore showTempStore : getRightRvList()){
            for(UsedTempStore allTempStore : mAllUsedTempStores){
                if(allTempStore.Id == showTempStore.Id){
                    allTempStore.isChecked = showTempStore.isChecked;
                    allTempStore.Quantity = showTempStore.Quantity;
                    allTempStore.Price = showTempStore.Price;
                    break;
                }
            }
        }
        // Works over the full list. Each checked entry also gets TempStoreId set to its Id and
        // UnitPrice set to its Price, which the request sends.
        List<UsedTempStore> checkedItems = mAllUsedTempStores.stream()
                .filter(usedTempStore -> {
                    if(usedTempStore.isChecked){
                        usedTempStore.TempStoreId = usedTempStore.Id;
                        usedTempStore.UnitPrice = usedTempStore.Price;
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());

        // If nothing is checked, the user gets a toast and no dialog or request follows.
        if (checkedItems.isEmpty()) {
            msgToastLong("请先选中要创建的条目!");
            return;
        }

        // The request is sent only after the user confirms, and the message includes the number of
        // checked records.
        showConfirmDialog("提示", "确认选择" + checkedItems.size() + "个明细进行暂存核销单批量创建?", (dialog, which) -> {
            showProgressDialog();
            // The body holds every original filter parameter plus a Details array of the checked
            // records.
            JSONObject jsonObject = new JSONObject();
            jsonObject.putAll(mParameter.getParams());
            jsonObject.put("Details", checkedItems);

            // On success the screen closes. On failure it stays open with the server's error
            // message, so the user can retry.
            Api.postJsonStr("api/v2/SClientSell/ClientTempSalesApi/BatchCreate", jsonObject.toJSONString(), new MVPApiListener<BaseSuccessResult>() {
                @Override
                public void onSuccess(BaseSuccessResult result) {
                    dismissProgressDialog();
                    finish();
                }

                @Override
                public void onFail(ErrorResult errorResult) {
                    dismissProgressDialog();
                    msgToastLong(errorResult.getErrorMsg());
                }
            }, BaseSuccessResult.class);
        });
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, UsedTempStore bean, int position) {
        CheckBoxTextView checkBoxTextView = holder.getView(R.id.checkbox);
        checkBoxTextView.setText(bean.ProductNo);

        // The state is read from the bound item itself rather than by position.
        checkBoxTextView.setChecked(bean.isChecked);
        checkBoxTextView.setOnCheckedChangeListener((view, isChecked) ->
                bean.isChecked = isChecked);
    }

    @Override
    protected void afterLeftViewHolderCreated(ViewHolder holder) {
        // Neither column recycles its rows, so each row's listeners stay with the item they were
        // bound to.
        holder.setIsRecyclable(false);
    }

    @Override
    protected void afterMainViewHolderCreated(ViewHolder holder) {
        holder.setIsRecyclable(false);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, UsedTempStore bean, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, bean);

        // This item is captured by the listeners below, so edits are written onto the shown row
        // object.
        UsedTempStore tempStoreUsed = getRightRvList().get(holder.getAdapterPosition());

        ClickChangeQuantityView priceQuantityView = holder.getView(R.id.cv_price);
        priceQuantityView.setText(String.valueOf(bean.Price));
        priceQuantityView.setMinQuantity(0);
        priceQuantityView.setBindType(2);
        priceQuantityView.setOnQuantityChangedListener(quantity ->
                tempStoreUsed.Price = Double.parseDouble(quantity));
        priceQuantityView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        ClickChangeQuantityView quantityView = holder.getView(R.id.cv);
        quantityView.setText(String.valueOf(bean.Quantity));

        //数量为负时提示锁定数大于标记总数，并以总数作为上限
        int defaultTagCount = bean.Quantity;
        if (defaultTagCount < 0) {
            msgToast("存在记录锁定数大于标记总数");

        }
        // The upper bound is Quantity, or AllQTY when Quantity is negative, and the lower bound is
        // 0. For example, Quantity 3 allows 0 to 3, while Quantity -1 with AllQTY 8 allows 0 to 8.
        quantityView.setQuantityRange(defaultTagCount < 0 ? tempStoreUsed.AllQTY : defaultTagCount , 0);

        quantityView.setOnQuantityChangedListener(quantity ->
                tempStoreUsed.Quantity = Integer.parseInt(quantity));

    }

    @Override
    protected void initLeftRvHead(View includeHeadView) {
        CheckBoxTextView checkBoxTextView = includeHeadView.findViewById(R.id.checkbox);
        checkBoxTextView.setText(getStringByRes(R.string.product_no));
        checkBoxTextView.dismissCheckBox();
    }

    @Override
    protected void initRightRvHead(View includeHeadView) {
        ClickChangeQuantityView priceQuantityView = includeHeadView.findViewById(R.id.cv_price);
        ClickChangeQuantityView quantityView = includeHeadView.findViewById(R.id.cv);
        quantityView.setText(getStringByRes(R.string.quantity));
        priceQuantityView.setText("单价");
    }

    @Override
    protected List<UsedTempStore> getRightRvList() {
        return mShowUsedTempStores;
    }

    @Override
    protected List<UsedTempStore> getLeftRvList() {
        return mShowUsedTempStores;
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat mHeadContainer, LinearLayoutCompat mMiddleContainer, LinearLayoutCompat mFootContainer) {
        // Because the layout is inflated with attach set to true, the search bar is added to the
        // head container and the container is returned, so the lookups below search it.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_select_and_search, mHeadContainer, true);
        AppCompatSpinner spinScreen = view.findViewById(R.id.spinScreen);
        List<String> strings = new ArrayList<>();
        // The spinner offers only the product number, so filtering always matches on ProductNo.
        strings.add(getStringByRes(R.string.product_no));
        ArrayAdapter adapter = new ArrayAdapter(BatchCreateTemporaryWriteOffDetailActivity.this, R.layout.item_spinner_item, strings);
        spinScreen.setAdapter(adapter);
        adapter.setDropDownViewResource(R.layout.item_spinner_item);
        AppCompatEditText etScreenContent = view.findViewById(R.id.etScreenContent);
        // Text changes are debounced by 500 ms on the main thread, and the subscription is tracked
        // through addDisposable.
        addDisposable(RxTextView.afterTextChangeEvents(etScreenContent)
                .filter(textViewAfterTextChangeEvent -> textViewAfterTextChangeEvent != null && textViewAfterTextChangeEvent.editable() != null)
                .debounce(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    // Clearing the text copies row values back by Id, shows the full list again,
                    // and resets the select-all label. If nothing has been loaded, the shown list
                    // is left as it is.
                    if (TextUtils.isEmpty(event.editable().toString())) {
                        for(UsedTempStore showTempStore : getRightRvList()){
                            for(UsedTempStore allTempStore : mAllUsedTempStores){
                                if(allTempStore.Id == showTempStore.Id){
                                    allTempStore.isChecked = showTempStore.isChecked;
                                    allTempStore.Quantity = showTempStore.Quantity;
                                    allTempStore.Price = showTempStore.Price;
                                    break;
                                }
                            }
                        }
                        if (mAllUsedTempStores != null && !mAllUsedTempStores.isEmpty()) {
                            getRightRvList().clear();
                            getRightRvList().addAll(mAllUsedTempStores);
                            refreshRecyclerView();
                            setRightBtnText("全选");
                        }
                    } else {
                        filterContent(event.editable().toString());
                    }
                }));
    }

    private void filterContent(String inputText) {
        // Nothing has been loaded, so there is nothing to filter.
        if (mAllUsedTempStores == null || mAllUsedTempStores.isEmpty()) {
            return;
        }

        // Matches by case-insensitive substring using the default locale, so "ab" matches the
        // product number "XAB-1".
        List<UsedTempStore> tempFilterList = mAllUsedTempStores.stream()
                .filter(usedTempStore -> usedTempStore.ProductNo.toLowerCase(Locale.getDefault())
                        .contains(inputText.toLowerCase(Locale.getDefault())))
                .collect(Collectors.toList());


        getRightRvList().clear();
        getRightRvList().addAll(tempFilterList);
        refreshRecyclerView();
        // The label goes back to "全选" after every filter, so the next click checks all matching
        // rows, even if they are already checked.
        setRightBtnText("全选");
    }
}
