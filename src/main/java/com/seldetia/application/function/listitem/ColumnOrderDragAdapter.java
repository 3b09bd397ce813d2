package com.seldetia.application.function.listitem;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;
import com.seldetia.application.wiget.recyclerview.NestedRecyclerView;

import java.util.List;

/**
 * The columns of a list in their order, to be dragged by their handle (R.id.toggleView). Rows
 * with an empty tag are the section titles (可见条目 / 不可见条目): shown as titles, without a
 * handle, so they are not dragged.
 */
public class ColumnOrderDragAdapter extends BaseItemDraggableAdapter<NestedRecyclerView.ItemColumnView, BaseViewHolder> {

    public ColumnOrderDragAdapter(List<NestedRecyclerView.ItemColumnView> data) {
        super(R.layout.item_column_order, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NestedRecyclerView.ItemColumnView item) {
        boolean section = TextUtils.isEmpty(item.getTag());
        TextView name = helper.getView(R.id.tvColumnName);
        name.setText(item.getText());
        name.setTypeface(null, section ? Typeface.BOLD : Typeface.NORMAL);
        helper.itemView.setBackgroundColor(ContextCompat.getColor(helper.itemView.getContext(),
                section ? R.color.list_section_bg : R.color.list_row_even));
        helper.getView(R.id.toggleView).setVisibility(section ? View.GONE : View.VISIBLE);
    }
}
