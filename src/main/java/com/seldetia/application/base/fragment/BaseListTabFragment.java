package com.seldetia.application.base.fragment;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A list tab of rows B: a code on the left, the columns bound by tag on the right, all rows loaded
 * as page 1 of getListUrl() (tabs whose model keeps the rows override getRows and loadRows). It
 * loads once after binding, again on the UpdateListAction flags of isReloadFlag; an action with
 * needJump then opens the row of its Id.
 */
public abstract class BaseListTabFragment<T extends BasePresenter, E extends BaseModel, B> extends BaseListFragment<T, E, B, B> {

    private final List<B> mList = new ArrayList<>();

    protected abstract String getLeftHeadText();

    protected abstract String getLeftText(B item);

    /**
     * The list's address and row class, for the default loadRows.
     */
    protected String getListUrl() {
        return null;
    }

    protected Class<B> getRowClass() {
        return null;
    }

    protected List<B> getRows() {
        return mList;
    }

    protected void loadRows(MVPApiListener<List<B>> listener) {
        Api.getDataList(getListUrl(), new Parameter().addParams("page", 1).addParams("rows", 20000), new MVPApiListener<List<B>>() {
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
        }, getRowClass());
    }

    protected boolean isReloadFlag(int flag) {
        return false;
    }

    /**
     * True: the list loads each time the tab resumes (not once after binding), and a failed load
     * also shows the loading layout's error state.
     */
    protected boolean isLoadedOnResume() {
        return false;
    }

    protected boolean isColumnOrderChangeable() {
        return false;
    }

    /**
     * The Id a jump looks for; rows never jumped to keep -1.
     */
    protected int getRowId(B item) {
        return -1;
    }

    /**
     * Opens the row of action.Id with its right item clicked.
     */
    protected void onJump(UpdateListAction action) {
        for (B item : getRows()) {
            if (getRowId(item) == action.Id) {
                gotoDetailActivity((Parcelable) item, true);
                return;
            }
        }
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
        if (isColumnOrderChangeable()) {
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
