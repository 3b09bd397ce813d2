/*
 * Read-only list of a finished stocktake record's pieces in BaseDetailListToolbarActivity's
 * two-pane layout. The left pane shows product numbers; the right hands each whole item to
 * ViewUtil for binding. Both panes read the same mRows, so one load fills both sides row for row.
 * initView hides the buttons and starts the first load through onReload.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.view.View;
import android.widget.TextView;

import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.local.TempStoreStocktakeNewData;
import com.seldetia.application.common.CommonConstant;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.util.ViewUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * A finished stocktake record's counted pieces (stock_take_id), read only.
 */
public class ShowFinishedDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel,
        TempStoreStocktakeNewData, TempStoreStocktakeNewData> {

    /**
     * Returned by both getLeftRvList and getRightRvList, so left row n and right row n are always
     * the same item.
     */
    private final List<TempStoreStocktakeNewData> mRows = new ArrayList<>();

    @Override
    public void initView() {
        super.initView();
        setTitle(getStringByRes(R.string.markused_finished_title));
        hideButtons();
        onReload(null);
    }

    @Override
    public void onReload(View view) {
        // A missing STOCK_TAKE_ID reads as 0. Only page 1 is requested, with at most
        // MODULE_LIST_ROWS rows.
        Api.getDataList("api/v2/SClientTempStore/ClientTempStoreRecordApi/GetTempStoreRecordDetailAsync",
                new Parameter().addParams("Id", getIntent().getIntExtra(IntentConstant.STOCK_TAKE_ID, 0)).addParams("page", 1).addParams("rows", CommonConstant.MODULE_LIST_ROWS),
                new MVPApiListener<List<TempStoreStocktakeNewData>>() {
                    @Override
                    public void onSuccess(List<TempStoreStocktakeNewData> list) {
                        // Clearing and adding in place keeps the list both panes hold;
                        // refreshRecyclerView then redraws them.
                        mRows.clear();
                        mRows.addAll(list);
                        refreshRecyclerView();
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        // On failure the rows already shown stay as they were.
                        msgToast(errorResult.getErrorMsg());
                    }
                }, TempStoreStocktakeNewData.class);
    }

    @Override
    protected boolean needShowTotalCount() {
        // Asks the base class to show the total count.
        return true;
    }

    @Override
    protected List<TempStoreStocktakeNewData> getLeftRvList() {
        return mRows;
    }

    @Override
    protected List<TempStoreStocktakeNewData> getRightRvList() {
        return mRows;
    }

    @Override
    protected int getRightRvItemLayoutId() {
        return R.layout.activity_show_finished_stocktake_detail;
    }

    /**
     * The left header is the only header text on this screen.
     */
    @Override
    protected void initLeftRvHead(View head) {
        ((TextView) head.findViewById(R.id.tv)).setText(getStringByRes(R.string.product_no));
    }

    @Override
    protected void initRightRvHead(View head) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, TempStoreStocktakeNewData item, int position) {
        holder.setText(R.id.tv, item.ProductNo);
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, TempStoreStocktakeNewData item, int position) {
        // No field is set by hand here. The whole item and the R.id.container id go to
        // ViewUtil.viewAutoBindData.
        ViewUtil.viewAutoBindData(holder.getConvertView(), R.id.container, item);
    }
}
