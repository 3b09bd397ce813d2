/*
 * Fills five text fields from one invoice line and waits for a button. Confirm returns all five
 * entries as typed strings in a TaxDetailEditParam, but only when amount and price are not empty.
 * Cancel just closes the dialog without calling the listener, so the listener only ever sees
 * confirmed edits.
 */
package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.seldetia.application.R;

/**
 * Edits the unit, specification, tax class number, amount and price of one invoice line, filled
 * with its values. Confirming (with an amount and a price) hands the entries to the listener; the
 * line itself is left to it.
 */
public class InvoiceReleaseEditDetailDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isClick, TaxDetailEditParam param);
    }

    /**
     * The entries, as typed.
     */
    public static class TaxDetailEditParam {
        private final String packUnit;
        private final String specification;
        private final String taxClassNo;
        private final String amount;
        private final String price;

        /**
         * The constructor is package-private, so only code in this package builds these
         * parameters.
         */
        TaxDetailEditParam(String packUnit, String specification, String taxClassNo, String amount, String price) {
            this.packUnit = packUnit;
            this.specification = specification;
            this.taxClassNo = taxClassNo;
            this.amount = amount;
            this.price = price;
        }

        public String getPackUnit() {
            return packUnit;
        }

        public String getSpecification() {
            return specification;
        }

        public String getTaxClassNo() {
            return taxClassNo;
        }

        public String getAmount() {
            return amount;
        }

        public String getPrice() {
            return price;
        }
    }

    private final InvoiceReleaseDetailBean.RowsBean mRow;
    private final OnCloseListener mListener;

    public InvoiceReleaseEditDetailDialog(Context context, int themeResId, InvoiceReleaseDetailBean.RowsBean row, OnCloseListener listener) {
        super(context, themeResId);
        mRow = row;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_release_edit);
        EditText packUnit = fill(R.id.et_pack_unit, mRow.getPackUnit());
        EditText specification = fill(R.id.et_specification, mRow.getSpecification());
        EditText taxClassNo = fill(R.id.et_tax_class_no, mRow.getTaxClassNo());
        // Amount and price come from doubles through String.valueOf, so an amount of 12 is shown
        // as "12.0".
        EditText amount = fill(R.id.et_amount, String.valueOf(mRow.getAmount()));
        EditText price = fill(R.id.et_price, String.valueOf(mRow.getPrice()));
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // An empty amount or price keeps the dialog open and sends nothing. Only emptiness is
            // checked here, so parsing the text is left to the listener.
            if (TextUtils.isEmpty(amount.getText()) || TextUtils.isEmpty(price.getText())) {
                return;
            }
            dismiss();
            // Unit, specification and tax class number may be empty strings, since they are passed
            // on without any check.
            mListener.onClick(this, true, new TaxDetailEditParam(packUnit.getText().toString(),
                    specification.getText().toString(), taxClassNo.getText().toString(),
                    amount.getText().toString(), price.getText().toString()));
        });
        // Cancel never reaches the listener, so the line stays as it was.
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * A null value becomes an empty field, because TextView.setText shows null as empty text; the
     * listener then gets "" back.
     */
    private EditText fill(int id, String value) {
        EditText editText = findViewById(id);
        editText.setText(value);
        return editText;
    }
}
