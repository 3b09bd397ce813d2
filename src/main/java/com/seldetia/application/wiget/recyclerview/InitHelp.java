package com.seldetia.application.wiget.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * What a {@link NestedRecyclerView} asks of the screen that shows it: the rows of its fixed left
 * column (A) and of its scrolling right columns (B), their layouts, heads and bindings, and the
 * callbacks of its rows. Row i of the left list and row i of the right list make one line.
 */
public interface InitHelp<A, B> {

    int getLeftRvItemLayoutId();

    /**
     * The right row layout; it is inflated once more as the head of the right columns.
     */
    int getRightRvItemLayoutId();

    void initLeftRvHead(View view);

    void initRightRvHead(View view);

    List<A> getLeftRvList();

    List<B> getRightRvList();

    void convertLeftRvItem(ViewHolder holder, A item, int position);

    void convertRightRvItem(ViewHolder holder, B item, int position);

    /**
     * Columns to generate into the right row's empty R.id.container, in order; null when the
     * right layout lays out its own cells.
     */
    ArrayList<NestedRecyclerView.ItemColumnView> getItemColumnViews();

    boolean needDismissLeftRv();

    void afterMainViewHolderCreated(ViewHolder holder);

    void afterLeftViewHolderCreated(ViewHolder holder);

    void afterInflaterMainHead(View view);

    void afterInflaterLeftHead(View view);

    void afterAutoConvertLeft(ViewHolder holder, A item, int position);

    void afterAutoConvertContent(ViewHolder holder, B item, int position);

    void onTitleItemClick(View view, RecyclerView.ViewHolder holder, int position, A item);

    boolean onTitleItemLongClick(View view, RecyclerView.ViewHolder holder, int position, A item);

    void onContentItemClick(View view, RecyclerView.ViewHolder holder, int position, B item);

    boolean onContentItemLongClick(View view, RecyclerView.ViewHolder holder, int position, B item);

    /**
     * True stops the list from striping its rows with alternating backgrounds.
     */
    boolean forbidAutoSetContentListColor();
}
