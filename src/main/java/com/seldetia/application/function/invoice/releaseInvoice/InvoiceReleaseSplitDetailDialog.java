/*
 * Shows the line's product name and current quantity through a string resource, and takes the
 * quantity to split off. Confirm passes the trimmed text to the listener; cancel only closes the
 * dialog.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetia.application.R;

/**
 * Takes the quantity to split off an invoice line (whose quantity it shows); confirming hands the
 * typed text to the listener.
 */
public class InvoiceReleaseSplitDetailDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isClick, String newQuantity);
    }

    private final InvoiceReleaseDetailBean.RowsBean mRow;
    private final OnCloseListener mListener;

    public InvoiceReleaseSplitDetailDialog(Context context, int themeResId, InvoiceReleaseDetailBean.RowsBean row, OnCloseListener listener) {
        super(context, themeResId);
        mRow = row;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_release_split);
        ((TextView) findViewById(R.id.tv_content)).setText(getContext().getString(R.string.invoice_split_origin,
                mRow.getProductName(), String.valueOf(mRow.getQuantity())));
        EditText quantity = findViewById(R.id.et_quantity);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            // The text is not validated here, so an empty or non-numeric entry reaches the
            // listener, which must check it against the line's quantity.
            mListener.onClick(this, true, quantity.getText().toString().trim());
        });
        // Cancel does not call the listener, so nothing is split.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
