/*
 * Shows one stocktake record's groups as a three-level expandable list built from local rows, plus
 * photo and finish actions. initData reads the record and the stock-take id. afterMVPBind listens
 * for photo uploads and posts the close action for the create form. initView sets the title from
 * the record, wires the buttons and starts both loads. onReload has ShowMarkUsedListModel fetch
 * the server rows into the local table, then reads back the rows for the returned id and groups
 * them with toLevels. The base class's two panes stay empty: their hooks do nothing, and the
 * grouped list is a RecyclerView placed in the middle container.
 */
package com.seldetia.application.function.tempstorage.markused.stocktake;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.seldetia.application.R;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.base.activity.BaseDetailListToolbarActivity;
import com.seldetia.application.base.mvp.BaseModel;
import com.seldetia.application.base.mvp.BasePresenter;
import com.seldetia.application.bean.LocalTempStoreRecord;
import com.seldetia.application.bean.TempStoreRecord;
import com.seldetia.application.bean.local.TempStoreStocktakeParent;
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel0;
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel1;
import com.seldetia.application.bean.temporary_firm_offer.TemporaryDetailLevel2;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.function.other.showimage.CommonImageBean;
import com.seldetia.application.function.tempstorage.markused.create_update.head.ShowMarkUsedListModel;
import com.seldetia.application.util.ZDB;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SendPhotoAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xutils.ex.DbException;

/**
 * A stocktake record's group list (stock_take_id, parcelable_bean): fetched from the server into
 * the local table, then shown by product (level 0), product number (level 1) and pieces
 * (level 2). 图片 opens the record's photos; a SendPhotoAction reloads their count. 完成盘点
 * executes the record on the server and reloads the record list.
 */
public class ShowGroupDetailActivity extends BaseDetailListToolbarActivity<BasePresenter, BaseModel, String, String> {

    /**
     * Read in initData. initView, loadImages and both model calls use it, so the parcelable extra
     * must be present.
     */
    private TempStoreRecord mTempStoreRecord;
    /**
     * 0 when the extra is missing. It is sent to the model for both the fetch and the finish.
     */
    private int mStockTakeId;
    /**
     * Created with the activity, so every reload hands new data to this same adapter.
     */
    private final ShowGroupDetailAdapter mAdapter = new ShowGroupDetailAdapter();
    /**
     * Refilled by loadImages and passed whole to the photo screen.
     */
    private final ArrayList<CommonImageBean> mImageBeans = new ArrayList<>();

    @Override
    protected void initData() {
        super.initData();
        mTempStoreRecord = getIntent().getParcelableExtra(IntentConstant.PARCELABLE_BEAN);
        mStockTakeId = getIntent().getIntExtra(IntentConstant.STOCK_TAKE_ID, 0);
    }

    @Override
    protected void afterMVPBind() {
        super.afterMVPBind();
        // Every SendPhotoAction triggers a new request for this record's image list.
        RxBus.getInstance().toObservable(this, SendPhotoAction.class).subscribe(action -> loadImages());
        // the create form that opened this record closes
        RxBus.getInstance().post(new FinishAction(FinishAction.CREATE_MARKUSED));
    }

    @Override
    public void initView() {
        super.initView();
        setTitle(mTempStoreRecord.getCode());
        hideButtons();
        setRightBtnText(getStringByRes(R.string.markused_finish));
        setRightItemText(getStringByRes(R.string.markused_photo));
        // Tapping the photo count title does the same as the right item.
        mTvLookPhotoTitle.setOnClickListener(v -> onRightItemClick());
        // The group load and the image load run separately, and either may finish first.
        onReload(null);
        loadImages();
    }

    @Override
    protected void initHeadAndFootContainer(LinearLayoutCompat head, LinearLayoutCompat middle, LinearLayoutCompat foot) {
        super.initHeadAndFootContainer(head, middle, foot);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // WRAP_CONTENT height lets the nested list size itself to its content inside the middle
        // container.
        middle.addView(recyclerView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        middle.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the server's group list locally (the model replaces this record's fetched rows),
     * then shows the local rows.
     */
    @Override
    public void onReload(View view) {
        showProgressDialog();
        ShowMarkUsedListModel model = new ShowMarkUsedListModel();
        model.setTempStoreRecord(mTempStoreRecord);
        // The listener gets the id the rows were stored under; the rows are then read back where
        // TempStoreRecordItemId equals it.
        model.getSumTempStoreListReturnBarQTY(mStockTakeId, new MVPApiListener<Integer>() {
            @Override
            public void onSuccess(Integer id) {
                dismissProgressDialog();
                try {
                    List<LocalTempStoreRecord> rows = ZDB.getDbManager().selector(LocalTempStoreRecord.class)
                            .where("TempStoreRecordItemId", "=", id).findAll();
                    // A null findAll result becomes an empty list, so the adapter is cleared
                    // instead of keeping the old groups.
                    mAdapter.setNewData(toLevels(rows == null ? new ArrayList<>() : rows));
                } catch (DbException e) {
                    // The progress dialog is already dismissed when a database error is shown.
                    msgToast(e.getMessage());
                }
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    /**
     * Groups the rows by product, then by product number and specification; each number holds
     * its pieces.
     */
    static List<MultiItemEntity> toLevels(List<LocalTempStoreRecord> rows) {
        // LinkedHashMap keeps products in the order they first appear in rows.
        Map<Integer, List<LocalTempStoreRecord>> byProduct = new LinkedHashMap<>();
        for (LocalTempStoreRecord row : rows) {
            if (!byProduct.containsKey(row.ProductId)) {
                byProduct.put(row.ProductId, new ArrayList<>());
            }
            byProduct.get(row.ProductId).add(row);
        }
        List<MultiItemEntity> levels = new ArrayList<>();
        for (List<LocalTempStoreRecord> productRows : byProduct.values()) {
            Map<String, List<LocalTempStoreRecord>> byNo = new LinkedHashMap<>();
            int total = 0;
            for (LocalTempStoreRecord row : productRows) {
                // The key joins number and specification with a newline, so the same number with
                // two specifications forms two groups.
                String key = row.ProductNo + "\n" + row.Specification;
                if (!byNo.containsKey(key)) {
                    byNo.put(key, new ArrayList<>());
                }
                byNo.get(key).add(row);
                // total adds up quantity over all of the product's rows, across every number
                // group.
                total += row.Quantity;
            }
            // Name and Type come from the product's first row. Each list in byProduct got at least
            // one row when it was created, so get(0) always exists.
            TemporaryDetailLevel0 level0 = new TemporaryDetailLevel0(productRows.get(0).ProductName, total, productRows.get(0).Type);
            for (List<LocalTempStoreRecord> noRows : byNo.values()) {
                TemporaryDetailLevel2 level2 = new TemporaryDetailLevel2();
                int quantity = 0;
                for (LocalTempStoreRecord row : noRows) {
                    // Each local row becomes one piece; TempStoreRecordItemId is copied into
                    // TempStoreStocktakeId.
                    TempStoreStocktakeParent piece = new TempStoreStocktakeParent();
                    piece.ProductId = row.ProductId;
                    piece.ProductName = row.ProductName;
                    piece.ProductNo = row.ProductNo;
                    piece.Specification = row.Specification;
                    piece.BarCode = row.BarCode;
                    piece.LotNo = row.LotNo;
                    piece.ValidDate = row.ValidDate;
                    piece.Quantity = row.Quantity;
                    piece.TempStoreStocktakeId = row.TempStoreRecordItemId;
                    level2.detailsBeans.add(piece);
                    quantity += row.Quantity;
                }
                // Example: rows A/no1/x qty 2, A/no1/x qty 3 and A/no2/y qty 1 give level0 A with
                // total 6. Under it are level1 no1 with qty 5 and two pieces, and level1 no2 with
                // qty 1 and one piece.
                TemporaryDetailLevel1 level1 = new TemporaryDetailLevel1(noRows.get(0).ProductNo, noRows.get(0).Specification, quantity);
                // Each level1 holds exactly one level2, which carries all of its pieces.
                level1.addSubItem(level2);
                level0.addSubItem(level1);
            }
            levels.add(level0);
        }
        // Empty input gives an empty list, so the adapter shows nothing.
        return levels;
    }

    private void loadImages() {
        Api.getDataList("api/v2/SClientTempStore/ClientTempStoreRecordApi/ImageList",
                new Parameter().addParams("Id", mTempStoreRecord.getId()), new MVPApiListener<List<CommonImageBean>>() {
                    @Override
                    public void onSuccess(List<CommonImageBean> list) {
                        mImageBeans.clear();
                        mImageBeans.addAll(list);
                        // The count is the size of the returned list. The title becomes visible
                        // only after a successful load.
                        mTvLookPhotoTitle.setText(getStringByRes(R.string.markused_photo_count, list.size()));
                        mTvLookPhotoTitle.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        msgToast(errorResult.getErrorMsg());
                    }
                }, CommonImageBean.class);
    }

    @Override
    public void onRightBtnClick(View view) {
        showProgressDialog();
        ShowMarkUsedListModel model = new ShowMarkUsedListModel();
        model.setTempStoreRecord(mTempStoreRecord);
        // On success it shows the server's message, posts UpdateListAction with flag 1 and closes.
        // On failure it dismisses the progress dialog and stays open.
        model.finishTempStoreRecord(mStockTakeId, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                dismissProgressDialog();
                msgToast(result.getOkMsg());
                RxBus.getInstance().post(new UpdateListAction(1));
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                dismissProgressDialog();
                msgToast(errorResult.getErrorMsg());
            }
        });
    }

    @Override
    protected void onRightItemClick() {
        Intent intent = new Intent(this, UploadAndLookImageActivity.class);
        intent.putExtra(IntentConstant.PARCELABLE_BEAN, mTempStoreRecord);
        // Passes the images last loaded here, or an empty list if loadImages has not succeeded
        // yet.
        intent.putParcelableArrayListExtra("parcelable_bean_array_list", mImageBeans);
        startActivity(intent);
    }

    @Override
    protected int getRightRvItemLayoutId() {
        // Layout for the right pane, which stays unused because the convert hooks below do
        // nothing.
        return R.layout.item_singlebox;
    }

    @Override
    protected void initLeftRvHead(View head) {
    }

    @Override
    protected void initRightRvHead(View head) {
    }

    @Override
    protected void convertLeftRvItem(ViewHolder holder, String item, int position) {
    }

    @Override
    protected void convertRightRvItem(ViewHolder holder, String item, int position) {
    }
}
