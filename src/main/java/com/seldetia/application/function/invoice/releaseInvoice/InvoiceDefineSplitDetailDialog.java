/*
 * Puts the given message in a themed dialog with two buttons. Each button dismisses the dialog and
 * then calls the listener, with true for confirm and false for cancel.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.seldetia.application.R;

/**
 * Shows a question with a confirm and a cancel button; the listener hears which was pressed.
 */
public class InvoiceDefineSplitDetailDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    private final String mMessage;
    private final OnCloseListener mListener;

    public InvoiceDefineSplitDetailDialog(Context context, int themeResId, String message, OnCloseListener listener) {
        super(context, themeResId);
        mMessage = message;
        // The listener is called without a null check on either button, so a non-null one must be
        // supplied.
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_define);
        ((TextView) findViewById(R.id.tv_content)).setText(mMessage);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Dismissing before the callback closes the dialog regardless of what the listener
            // goes on to do.
            dismiss();
            mListener.onClick(this, true);
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            mListener.onClick(this, false);
        });
    }
}
