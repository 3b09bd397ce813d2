package com.seldetia.application.base.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.SingleStringMap;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.JumpUtil;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list tab of rows B: a code on the left (the row's field Code by default), the columns bound by
 * tag on the right, all rows loaded as page 1 of its list address (tabs whose model keeps the rows
 * override getRows and loadRows). It loads once after binding, again on the UpdateListAction flags
 * of isReloadFlag; an action with needJump then opens the row of its Id.
 */
public abstract class BaseListTabFragment<T extends BasePresenter, E extends BaseModel, B> extends BaseListFragment<T, E, B, B> {

    private final List<B> mList = new ArrayList<>();
    private final String mListUrl;
    private final Class<B> mRowClass;
    private final int mLeftHeadRes;
    private final boolean mColumnOrderChangeable;
    private final int[] mReloadFlags;

    /**
     * leftHeadRes: the left column's title; columnOrderChangeable: a tap on it changes the column
     * order; the list reloads on the UpdateListAction flags reloadFlags.
     */
    protected BaseListTabFragment(int leftHeadRes, boolean columnOrderChangeable, int... reloadFlags) {
        this(null, null, leftHeadRes, columnOrderChangeable, reloadFlags);
    }

    /**
     * The rows of rowClass at listUrl, for the default loadRows.
     */
    protected BaseListTabFragment(String listUrl, Class<B> rowClass, int leftHeadRes, boolean columnOrderChangeable,
                                  int... reloadFlags) {
        mListUrl = listUrl;
        mRowClass = rowClass;
        mLeftHeadRes = leftHeadRes;
        mColumnOrderChangeable = columnOrderChangeable;
        mReloadFlags = reloadFlags;
    }

    protected String getLeftHeadText() {
        return getStringByRes(mLeftHeadRes);
    }

    protected String getLeftText(B item) {
        return (String) field(item, "Code");
    }

    protected List<B> getRows() {
        return mList;
    }

    protected void loadRows(MVPApiListener<List<B>> listener) {
        Api.getDataList(mListUrl, new Parameter().addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS), new MVPApiListener<List<B>>() {
            @Override
            public void onSuccess(List<B> list) {
                mList.clear();
                mList.addAll(list);
                listener.onSuccess(list);
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, mRowClass);
    }

    protected boolean isReloadFlag(int flag) {
        for (int reloadFlag : mReloadFlags) {
            if (reloadFlag == flag) {
                return true;
            }
        }
        return false;
    }

    /**
     * True: the list loads each time the tab resumes (not once after binding), and a failed load
     * also shows the loading layout's error state.
     */
    protected boolean isLoadedOnResume() {
        return false;
    }

    /**
     * The Id a jump looks for: the row's field Id (-1 without one).
     */
    protected int getRowId(B item) {
        Object id = field(item, "Id");
        return id instanceof Integer ? (Integer) id : -1;
    }

    private static Object field(Object row, String name) {
        try {
            return row.getClass().getField(name).get(row);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }

    /**
     * The loaded row of that Id, or null.
     */
    protected B rowOf(int id) {
        for (B item : getRows()) {
            if (getRowId(item) == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Opens the row of action.Id with its right item clicked.
     */
    protected void onJump(UpdateListAction action) {
        B item = rowOf(action.Id);
        if (item != null) {
            gotoDetailActivity((Parcelable) item, true);
        }
    }

    /**
     * Opens the bill's lines in screen: the bill as parcelable_bean, is_auto_click_right_item, and a
     * head of headFields above the bill's company and business unit.
     */
    protected void openBillLines(Parcelable bill, Boolean isAutoClickRightItem, Class<?> screen, SingleStringMap... headFields) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(IntentConstant.PARCELABLE_BEAN, bill);
        bundle.putBoolean(IntentConstant.IS_AUTO_CLICK_RIGHT_ITEM, isAutoClickRightItem);
        ArrayList<SingleStringMap> companyFields = new ArrayList<>();
        companyFields.add(new SingleStringMap("CompanyName", "公司名称:"));
        companyFields.add(new SingleStringMap("ServiceName", "业务单元:"));
        BaseDetailListToolbarActivity.wrapShowHeadObjBundle(bundle, bill, new ArrayList<>(Arrays.asList(headFields)), companyFields);
        JumpUtil.GotoActivity(this, bundle, screen);
    }

    private void load(UpdateListAction action) {
        loadRows(new MVPApiListener<List<B>>() {
            @Override
            public void onSuccess(List<B> list) {
                refreshRecyclerView();
                if (action != null && action.needJump) {
                    onJump(action);
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
                if (isLoadedOnResume()) {
                    setLoadLayoutStatus(2);
                }
            }
        });
    }

    /**
     * Columns from (title, tag) pairs.
     */
    protected static ArrayList<NestedRecyclerView.ItemColumnView> columns(String... titlesAndTags) {
        ArrayList<NestedRecyclerView.ItemColumnView> columns = new ArrayList<>(titlesAndTags.length / 2);
        for (int i = 0; i < titlesAndTags.length; i += 2) {
            columns.add(new NestedRecyclerView.ItemColumnView(titlesAndTags[i], titlesAndTags[i + 1]));
        }
        return columns;
    }

    @Override
    public void initData() {
    }

    @Override
    public void afterBind() {
        addDisposed(RxBus.getInstance().toObservable(this, UpdateListAction.class)
                .filter(action -> isReloadFlag(action.getFlag()))
                .subscribe(this::load));
        if (!isLoadedOnResume()) {
            onReload(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isLoadedOnResume()) {
            onReload(null);
        }
    }

    @Override
    public void onReload(View v) {
        load(null);
    }

    @Override
    public void convertLeftRvItem(ViewHolder holder, B item, int position) {
        holder.setText(R.id.tv, getLeftText(item));
    }

    @Override
    public void convertRightRvItem(ViewHolder holder, B item, int position) {
        ViewUtil.viewAutoBindData(holder.getView(R.id.container), R.id.container, item);
    }

    @Override
    public void initLeftRvHead(View view) {
        TextView tv = view.findViewById(R.id.tv);
        tv.setText(getLeftHeadText());
        if (mColumnOrderChangeable) {
            clickChangeColumnOrder(tv);
        }
    }

    @Override
    public void initRightRvHead(View view) {
    }

    @Override
    public List<B> getLeftRvList() {
        return getRows();
    }

    @Override
    public List<B> getRightRvList() {
        return getRows();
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
