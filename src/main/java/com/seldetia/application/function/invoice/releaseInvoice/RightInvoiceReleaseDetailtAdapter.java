package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

/**
 * The sideways scrolling columns of the invoice lines, row for row beside
 * LeftInvoiceReleaseDetailAdapter.
 */
public class RightInvoiceReleaseDetailtAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<InvoiceReleaseDetailBean.RowsBean> mRows;

    public RightInvoiceReleaseDetailtAdapter(Context context, List<InvoiceReleaseDetailBean.RowsBean> rows) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_release_right, parent, false);
        }
        InvoiceReleaseDetailBean.RowsBean row = getItem(position);
        setText(convertView, R.id.tv_specification, row.getSpecification());
        setText(convertView, R.id.tv_pack_unit, row.getPackUnit());
        setText(convertView, R.id.tv_quantity, row.getQuantity());
        setText(convertView, R.id.tv_price, row.getPrice());
        setText(convertView, R.id.tv_amount, row.getAmount());
        setText(convertView, R.id.tv_tax_rate, row.getTaxRate());
        setText(convertView, R.id.tv_tax_amount, row.getTaxAmount());
        setText(convertView, R.id.tv_tax_class_no, row.getTaxClassNo());
        setText(convertView, R.id.tv_credit_bill_code, row.getCreditBillCode());
        return convertView;
    }

    private static void setText(View row, int id, Object value) {
        ((TextView) row.findViewById(id)).setText(value == null ? "" : String.valueOf(value));
    }
}
