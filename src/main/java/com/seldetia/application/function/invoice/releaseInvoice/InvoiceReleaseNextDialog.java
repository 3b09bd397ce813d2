package com.seldetia.application.function.invoice.releaseInvoice;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.seldetia.application.R;

/**
 * The next-step menu of an unpublished invoice. The listener hears the entry tapped: 1 save,
 * 2 merge the checked lines into a new invoice, 3 clear their specification, 4 clear their unit,
 * 5 upload photos.
 */
public class InvoiceReleaseNextDialog extends Dialog {

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean isClick, int menuCode);
    }

    private static final int[] ENTRY_IDS = {R.id.tv_save, R.id.tv_merge, R.id.tv_clear_spec, R.id.tv_clear_unit, R.id.tv_photo};

    private final OnCloseListener mListener;

    public InvoiceReleaseNextDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_release_next);
        for (int i = 0; i < ENTRY_IDS.length; i++) {
            int menuCode = i + 1;
            findViewById(ENTRY_IDS[i]).setOnClickListener(v -> {
                dismiss();
                mListener.onClick(this, true, menuCode);
            });
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
