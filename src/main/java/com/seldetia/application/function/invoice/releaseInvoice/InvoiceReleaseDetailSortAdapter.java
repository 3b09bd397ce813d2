/*
 * Binds product name, specification, quantity and amount of each line into
 * item_invoice_release_sort. The dragging itself comes from BaseItemDraggableAdapter, which
 * reorders the list passed in.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.content.Context;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldetia.application.R;

import java.util.ArrayList;

/**
 * The invoice lines in their order; a long press drags a line to another place in the list.
 */
public class InvoiceReleaseDetailSortAdapter extends BaseItemDraggableAdapter<InvoiceReleaseDetailBean.RowsBean, BaseViewHolder> {

    public InvoiceReleaseDetailSortAdapter(ArrayList<InvoiceReleaseDetailBean.RowsBean> data, Context context) {
        super(R.layout.item_invoice_release_sort, data);
        // The base adapter's mContext field is set from the argument so it is available as soon as
        // the adapter exists.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, InvoiceReleaseDetailBean.RowsBean item) {
        // String.valueOf on a double shows 3 as "3.0" and 12.5 as "12.5", without any rounding to
        // two decimals.
        helper.setText(R.id.tv_product_name, item.getProductName())
                .setText(R.id.tv_specification, item.getSpecification())
                .setText(R.id.tv_quantity, String.valueOf(item.getQuantity()))
                .setText(R.id.tv_amount, String.valueOf(item.getAmount()));
    }
}
