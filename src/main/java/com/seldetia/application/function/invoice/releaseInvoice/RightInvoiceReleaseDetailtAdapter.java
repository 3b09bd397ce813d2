/*
 * Fills nine columns of each invoice line in item_invoice_release_right using the inherited
 * setText helper, for the same list as the left adapter so that the rows line up.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceRowsAdapter;

import java.util.List;

/**
 * The sideways scrolling columns of the invoice lines, row for row beside
 * LeftInvoiceReleaseDetailAdapter.
 */
public class RightInvoiceReleaseDetailtAdapter extends InvoiceRowsAdapter<InvoiceReleaseDetailBean.RowsBean> {

    public RightInvoiceReleaseDetailtAdapter(Context context, List<InvoiceReleaseDetailBean.RowsBean> rows) {
        // This must receive the same list as LeftInvoiceReleaseDetailAdapter so that each position
        // shows the same line in both columns.
        super(context, rows, R.layout.item_invoice_release_right);
    }

    @Override
    protected void bind(View view, InvoiceReleaseDetailBean.RowsBean row) {
        setText(view, R.id.tv_specification, row.getSpecification());
        setText(view, R.id.tv_pack_unit, row.getPackUnit());
        // Quantity, price, amount, tax rate and tax amount are passed to setText as doubles, while
        // the other columns are passed as strings.
        setText(view, R.id.tv_quantity, row.getQuantity());
        setText(view, R.id.tv_price, row.getPrice());
        setText(view, R.id.tv_amount, row.getAmount());
        setText(view, R.id.tv_tax_rate, row.getTaxRate());
        setText(view, R.id.tv_tax_amount, row.getTaxAmount());
        setText(view, R.id.tv_tax_class_no, row.getTaxClassNo());
        setText(view, R.id.tv_credit_bill_code, row.getCreditBillCode());
    }
}
