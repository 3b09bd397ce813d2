/*
 * Shows, before publishing, the line count and the total amount of the given lines, formatted into
 * a string resource. It reads a typed note and an account-sales check box. Either button dismisses
 * the dialog and reports to the listener.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.seldetia.application.R;

import java.text.DecimalFormat;

/**
 * Asks before an invoice is published: shows its line count and total, takes the invoice note and
 * whether it is an account sale. The listener hears either button.
 */
public class InvoiceReleaseDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String note, boolean isAccountSalesText);
    }

    private final InvoiceReleaseDetailBean mBean;
    private final OnCloseListener mListener;

    public InvoiceReleaseDialog(Context context, int themeResId, InvoiceReleaseDetailBean bean, OnCloseListener listener) {
        super(context, themeResId);
        mBean = bean;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_release);
        // With a null bean or null rows no summary is written, and tv_content keeps whatever the
        // layout gives it.
        if (mBean != null && mBean.getRows() != null) {
            // The total is summed from each line's Amount and formatted with two decimals: amounts
            // 10 and 2.5 give "12.50".
            double total = 0;
            for (InvoiceReleaseDetailBean.RowsBean row : mBean.getRows()) {
                total += row.getAmount();
            }
            ((TextView) findViewById(R.id.tv_content)).setText(getContext().getString(R.string.invoice_release_summary,
                    mBean.getRows().size(), new DecimalFormat("0.00").format(total)));
        }
        EditText note = findViewById(R.id.et_note);
        CheckBox accountSales = findViewById(R.id.cb_account_sales);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            // The note is trimmed, so a note of only spaces arrives as "".
            mListener.onClick(this, true, note.getText().toString().trim(), accountSales.isChecked());
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            // Cancel always passes an empty note and false, so the listener never receives null
            // for these values.
            mListener.onClick(this, false, "", false);
        });
    }
}
