package com.seldetia.application.function.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

/**
 * One column of the invoice screens' two linked lists: each row is inflated from the given layout
 * and filled by bind. The left and right adapters only pick the layout and fill the row.
 */
public abstract class InvoiceRowsAdapter<T> extends BaseAdapter {

    private final Context mContext;
    private final List<T> mRows;
    private final int mLayoutId;

    public InvoiceRowsAdapter(Context context, List<T> rows, int layoutId) {
        mContext = context;
        mRows = rows;
        mLayoutId = layoutId;
    }

    protected abstract void bind(View view, T row);

    @Override
    public int getCount() {
        return mRows == null ? 0 : mRows.size();
    }

    @Override
    public T getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        }
        bind(convertView, getItem(position));
        return convertView;
    }

    /**
     * The fixed left column: the row's text on a check box (the whole item) whose changes mark the row.
     */
    protected static void bindCheck(View view, String text, boolean checked, CompoundButton.OnCheckedChangeListener mark) {
        CheckBox checkBox = (CheckBox) view;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(text);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(mark);
    }

    protected static void setText(View row, int id, Object value) {
        ((TextView) row.findViewById(id)).setText(value == null ? "" : String.valueOf(value));
    }
}
