/*
 * Fills six text columns of each receivables row from its getters, using the row layout
 * item_invoice_make_right and the inherited setText helper.
 */
package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.view.View;

import com.seldetia.application.R;
import com.seldetia.application.function.invoice.InvoiceRowsAdapter;

import java.util.List;

/**
 * The sideways scrolling columns of the receivables, row for row beside LeftInvoiceMakeListAdapter.
 */
public class RightInvoiceMakeListAdapter extends InvoiceRowsAdapter<InvoiceMakeListBean.RowsBean> {

    public RightInvoiceMakeListAdapter(Context context, List<InvoiceMakeListBean.RowsBean> rows) {
        // This must receive the same list as the left adapter so that both columns show the same
        // row at each position.
        super(context, rows, R.layout.item_invoice_make_right);
    }

    @Override
    protected void bind(View view, InvoiceMakeListBean.RowsBean row) {
        setText(view, R.id.tv_sales_item_code, row.getSalesItemCode());
        setText(view, R.id.tv_payer_name, row.getPayerName());
        setText(view, R.id.tv_company_name, row.getCompanyName());
        setText(view, R.id.tv_service_name, row.getServiceName());
        setText(view, R.id.tv_credit_type_name, row.getCreditTypeName());
        setText(view, R.id.tv_credit_value, row.getCreditValue());
    }
}
