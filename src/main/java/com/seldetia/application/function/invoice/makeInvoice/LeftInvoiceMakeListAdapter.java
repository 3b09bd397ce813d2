package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.seldetia.application.R;

import java.util.List;

/**
 * The fixed left column of the receivables: each row's bill code with a check box that marks the
 * row (RowsBean.setChecked) for the invoice to make.
 */
public class LeftInvoiceMakeListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<InvoiceMakeListBean.RowsBean> mRows;

    public LeftInvoiceMakeListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> rows) {
        mContext = context;
        mRows = rows;
    }

    @Override
    public int getCount() {
        return mRows == null ? 0 : mRows.size();
    }

    @Override
    public InvoiceMakeListBean.RowsBean getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_left_check, parent, false);
        }
        InvoiceMakeListBean.RowsBean row = getItem(position);
        CheckBox checkBox = (CheckBox) convertView;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(row.getBillCode());
        checkBox.setChecked(row.isChecked());
        checkBox.setOnCheckedChangeListener((button, checked) -> row.setChecked(checked));
        return convertView;
    }
}
