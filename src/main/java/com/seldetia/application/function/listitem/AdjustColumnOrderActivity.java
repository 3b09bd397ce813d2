/*
 * Lets the user reorder columns and move them between a visible and a hidden group by dragging,
 * then returns the result to the caller. packageData flattens the incoming columns into one
 * adapter list with two marker rows, both with empty tags: a heading at index 0 and a separator
 * ahead of the hidden columns. After each drop, the dropped row takes the visibility of the row
 * above it. handleResetVisibleStatus then shows the reset button when the visible columns differ
 * from the defaults. The done button checks the visible count, strips the marker rows and returns
 * the rest.
 */
package com.seldetia.application.function.listitem;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.seldetia.application.R;
import com.seldetia.application.base.activity.ToolbarActivity;
import com.seldetia.application.common.IntentConstant;
import com.seldetia.application.wiget.recyclerview.FixBugLinearLayoutManager;
import com.seldetia.application.wiget.recyclerview.MyDecoration;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ViewInject;

public class AdjustColumnOrderActivity extends ToolbarActivity {
    /**
     * RESULT_CODE_ADJUSTCOLUMNORDER is the result code of both replies in onRightItemClick, with
     * or without a column list.
     */
    public static final int REQUEST_CODE_ADJUSTCOLUMNORDER = 0x4D;
    public static final int RESULT_CODE_ADJUSTCOLUMNORDER = 0x26;

    @ViewInject(R.id.rv)
    RecyclerView mRecyclerView;
    @ViewInject(R.id.tvReset)
    TextView mTvReset;
    private ColumnOrderDragAdapter mAdapter;
    /**
     * Never modified here; it is the baseline for the reset button and for
     * handleResetVisibleStatus, and it is compared as given, without filtering.
     */
    private ArrayList<NestedRecyclerView.ItemColumnView> mDefaultItemColumnViews;
    /**
     * The one list the adapter holds; packageData clears and refills it in place instead of
     * replacing it, so the adapter always sees the current rows.
     */
    private ArrayList<NestedRecyclerView.ItemColumnView> mAdapterItemColumnViews;

    @Override
    public void initView() {
        setTitle("调整列顺序");
        setRightItemText("完成");

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews = intent.getParcelableArrayListExtra(IntentConstant.ITEM_COLUMN_VIEWS);
        mDefaultItemColumnViews = intent.getParcelableArrayListExtra(IntentConstant.DEFAULT_ITEM_COLUMN_VIEWS);
        // If the incoming list is null or empty, packageData calls finish().
        packageData(itemColumnViews);

        mAdapter = new ColumnOrderDragAdapter(mAdapterItemColumnViews);
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter){
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // 固定第一个item，其他item不能被拖到它的位置
                if (target.getAdapterPosition() <= 0) {
                    // A target position of -1 (RecyclerView.NO_POSITION) is refused as well as 0,
                    // so no row can be dropped onto index 0.
                    return false;
                }
                return super.onMove(recyclerView, viewHolder, target);
            }
        };
        //拖拽排序设置
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        // A drag starts from the R.id.toggleView child on long press, not from the whole row.
        mAdapter.enableDragItem(itemTouchHelper, R.id.toggleView, true);
        mRecyclerView.setLayoutManager(new FixBugLinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new MyDecoration(this, 1, R.color.divider_e1e1e1, 1.0F));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemDragListener(new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                // The dropped row adopts the visibility of the row just above it. With [heading,
                // A, B, separator, C], dragging A below the separator gives [heading, B,
                // separator, A, C]; the row above A is now the hidden separator, so A becomes
                // hidden.
                boolean currentItemVisible = mAdapter.getData().get(pos).isVisible();
                boolean lastItemVisible = mAdapter.getData().get(pos - 1).isVisible();
                if (currentItemVisible != lastItemVisible) {
                    mAdapter.getData().get(pos).setVisible(!currentItemVisible);
                }
                handleResetVisibleStatus();
            }
        });

        // Clicks pass only when defaults exist, and throttleFirst drops any further click within
        // two seconds of one that passed.
        addDisposable(
                RxView.clicks(mTvReset)
                        .filter(o -> mDefaultItemColumnViews != null && !mDefaultItemColumnViews.isEmpty())
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .doOnNext(o -> {
                            // Refills mAdapterItemColumnViews from the defaults; this must happen
                            // before notifyDataSetChanged below, which redraws from that list.
                            packageData(mDefaultItemColumnViews);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            if (mTvReset != null && mTvReset.getVisibility() != View.GONE) {
                                mTvReset.setVisibility(View.GONE);
                            }
                            if (mAdapter != null)
                                mAdapter.notifyDataSetChanged();
                        })
        );

        // Sets the reset button's initial state from the list as it was passed in.
        handleResetVisibleStatus();
    }

    private synchronized void handleResetVisibleStatus() {
        // With no defaults there is nothing to compare, so the button keeps whatever visibility it
        // already has.
        if (mDefaultItemColumnViews == null || mDefaultItemColumnViews.isEmpty())
            return;
        // Filtering works on a copy, so the adapter's list stays untouched; both branches then
        // drop the marker rows (empty tag) and every hidden column with the same test.
        ArrayList<NestedRecyclerView.ItemColumnView> temp = new ArrayList<>(mAdapterItemColumnViews);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            temp.removeIf(itemColumnView ->
                            TextUtils.isEmpty(itemColumnView.getTag()) || !itemColumnView.isVisible()
            );
        } else {
            Iterator<NestedRecyclerView.ItemColumnView> it = temp.iterator();
            while (it.hasNext()) {
                NestedRecyclerView.ItemColumnView itemColumnView = it.next();
                if (TextUtils.isEmpty(itemColumnView.getTag()) || !itemColumnView.isVisible())
                    it.remove();
            }
        }

        // If the number of visible columns differs from the number of default entries, the layout
        // already differs from the defaults.
        if (temp.size() != mDefaultItemColumnViews.size()) {
            if (mTvReset.getVisibility() != View.VISIBLE)
                mTvReset.setVisibility(View.VISIBLE);

            return;
        }

        boolean same = true;
        // Compares by text at each index: defaults [A, B, C, D] against visible [A, C, B, D]
        // differ at index 1, so the button is shown.
        for (int i = 0, size = temp.size(); i < size; i++) {
            NestedRecyclerView.ItemColumnView currentColumn = temp.get(i);
            NestedRecyclerView.ItemColumnView defaultColumn = mDefaultItemColumnViews.get(i);
            if (!TextUtils.equals(currentColumn.getText(), defaultColumn.getText())) {
                same = false;
                break;
            }
        }

        if (same) {
            if (mTvReset.getVisibility() != View.GONE) {
                mTvReset.setVisibility(View.GONE);
            }
        } else {
            if (mTvReset.getVisibility() != View.VISIBLE)
                mTvReset.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the adapter list from a column list. Input [A visible, B visible, C hidden] gives
     * [heading, A, B, separator, C]; if no column is hidden, the separator is appended last,
     * giving [heading, A, B, separator].
     */
    private void packageData(ArrayList<NestedRecyclerView.ItemColumnView> itemColumnViews) {
        if (itemColumnViews == null || itemColumnViews.isEmpty()) {
            finish();
            return;
        }

        if (mAdapterItemColumnViews == null) {
            mAdapterItemColumnViews = new ArrayList<>(itemColumnViews.size() + 2);
        } else if (!mAdapterItemColumnViews.isEmpty()) {
            mAdapterItemColumnViews.clear();
        }
        mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView("可见条目", ""));
        boolean isAddItem = false;
        for (NestedRecyclerView.ItemColumnView itemColumnView : itemColumnViews) {
            // isAddItem lets the separator appear only once, just before the first hidden column
            // met; later hidden columns follow it.
            if (!itemColumnView.isVisible() && !isAddItem) {
                isAddItem = true;
                mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView("不可见条目", "", false));
            }
            // a copy, so that a drag changes no default column
            mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView(itemColumnView.getText(), itemColumnView.getTag(), itemColumnView.isVisible()));
        }
        if (!isAddItem) {
            mAdapterItemColumnViews.add(new NestedRecyclerView.ItemColumnView("不可见条目", "", false));
        }
    }

    @Override
    protected void onRightItemClick() {
        super.onRightItemClick();

        // When the reset button is GONE, the reply is an empty intent with no column list, and the
        // count check below is skipped.
        if (mTvReset.getVisibility() == View.GONE) {
            setResult(RESULT_CODE_ADJUSTCOLUMNORDER, new Intent());
            finish();
            return;
        }

        // Counts only visible real columns (non-empty tag); with three of them the user is told
        // and the screen stays open.
        int visibleItem = 0;
        for (NestedRecyclerView.ItemColumnView itemColumnView : mAdapterItemColumnViews) {
            if (itemColumnView.isVisible() && !TextUtils.isEmpty(itemColumnView.getTag())) {
                visibleItem++;
            }
        }
        if (visibleItem < 4) {
            msgToast("可见条目最少4个，请重新调整");
            return;
        }

        // Strips the two marker rows by their empty tags, so the reply holds only real columns,
        // hidden ones included, in on-screen order.
        if (mAdapterItemColumnViews != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mAdapterItemColumnViews.removeIf(itemColumnView -> TextUtils.isEmpty(itemColumnView.getTag()));
            } else {
                Iterator<NestedRecyclerView.ItemColumnView> it = mAdapterItemColumnViews.iterator();
                while (it.hasNext()) {
                    if (TextUtils.isEmpty(it.next().getTag()))
                        it.remove();
                }
            }
        }
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("item_column_views", mAdapterItemColumnViews);
        setResult(RESULT_CODE_ADJUSTCOLUMNORDER, intent);
        finish();
    }

    @Override
    public Resources getResources() {
        // AdaptScreenUtils.adaptWidth rescales the returned resources' display metrics so that a
        // design width of 1080 spans the screen width.
        return AdaptScreenUtils.adaptWidth(super.getResources(), 1080);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_adjust_column_order;
    }
}
