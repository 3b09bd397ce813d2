package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.seldetia.application.R;

import java.util.List;

/**
 * The sideways scrolling columns of the receivables, row for row beside LeftInvoiceMakeListAdapter.
 */
public class RightInvoiceMakeListAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<InvoiceMakeListBean.RowsBean> mRows;

    public RightInvoiceMakeListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> rows) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_invoice_make_right, parent, false);
        }
        InvoiceMakeListBean.RowsBean row = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_sales_item_code)).setText(row.getSalesItemCode());
        ((TextView) convertView.findViewById(R.id.tv_payer_name)).setText(row.getPayerName());
        ((TextView) convertView.findViewById(R.id.tv_company_name)).setText(row.getCompanyName());
        ((TextView) convertView.findViewById(R.id.tv_service_name)).setText(row.getServiceName());
        ((TextView) convertView.findViewById(R.id.tv_credit_type_name)).setText(row.getCreditTypeName());
        ((TextView) convertView.findViewById(R.id.tv_credit_value)).setText(String.valueOf(row.getCreditValue()));
        return convertView;
    }
}
