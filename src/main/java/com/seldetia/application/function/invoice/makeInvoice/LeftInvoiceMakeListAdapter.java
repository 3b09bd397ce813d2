package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceRowsAdapter;

import java.util.List;

/**
 * The fixed left column of the receivables: each row's bill code with a check box that marks the
 * row (RowsBean.setChecked) for the invoice to make.
 */
public class LeftInvoiceMakeListAdapter extends InvoiceRowsAdapter<InvoiceMakeListBean.RowsBean> {

    public LeftInvoiceMakeListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> rows) {
        super(context, rows, R.layout.item_invoice_left_check);
    }

    @Override
    protected void bind(View view, InvoiceMakeListBean.RowsBean row) {
        bindCheck(view, row.getBillCode(), row.isChecked(), (button, checked) -> row.setChecked(checked));
    }
}
