// Stand-in for base-rvadapter (com.zhy:base-rvadapter): CommonAdapter, one row layout for every
// item; convert fills a row.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    final int layoutIdOf(int viewType) {
        return mLayoutId;
    }

    @Override
    final void bind(ViewHolder holder, T t, int position) {
        convert(holder, t, position);
    }

    /**
     * Fills holder with t; position is t's index in the data.
     */
    protected abstract void convert(ViewHolder holder, T t, int position);
}
