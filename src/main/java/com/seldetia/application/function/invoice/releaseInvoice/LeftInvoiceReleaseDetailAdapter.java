package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceRowsAdapter;

import java.util.List;

/**
 * The fixed left column of the invoice lines: each line's product name with a check box that marks
 * the line (RowsBean.setIsChecked).
 */
public class LeftInvoiceReleaseDetailAdapter extends InvoiceRowsAdapter<InvoiceReleaseDetailBean.RowsBean> {

    public LeftInvoiceReleaseDetailAdapter(Context context, List<InvoiceReleaseDetailBean.RowsBean> rows) {
        super(context, rows, R.layout.item_invoice_left_check);
    }

    @Override
    protected void bind(View view, InvoiceReleaseDetailBean.RowsBean row) {
        bindCheck(view, row.getProductName(), row.isIsChecked(), (button, checked) -> row.setIsChecked(checked));
    }
}
