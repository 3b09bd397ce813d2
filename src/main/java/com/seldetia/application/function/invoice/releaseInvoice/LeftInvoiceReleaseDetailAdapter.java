package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.seldetia.application.R;

import java.util.List;

/**
 * The fixed left column of the invoice lines: each line's product name with a check box that marks
 * the line (RowsBean.setIsChecked).
 */
public class LeftInvoiceReleaseDetailAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<InvoiceReleaseDetailBean.RowsBean> mRows;

    public LeftInvoiceReleaseDetailAdapter(Context context, List<InvoiceReleaseDetailBean.RowsBean> rows) {
        mContext = context;
        mRows = rows;
    }

    @Override
    public int getCount() {
        return mRows == null ? 0 : mRows.size();
    }

    @Override
    public InvoiceReleaseDetailBean.RowsBean getItem(int position) {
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
        InvoiceReleaseDetailBean.RowsBean row = getItem(position);
        CheckBox checkBox = (CheckBox) convertView;
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setText(row.getProductName());
        checkBox.setChecked(row.isIsChecked());
        checkBox.setOnCheckedChangeListener((button, checked) -> row.setIsChecked(checked));
        return convertView;
    }
}
