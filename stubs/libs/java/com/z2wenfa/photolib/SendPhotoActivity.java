// Stand-in for the z2wenfa photo library (com.z2wenfa.photolib): the screen that takes the
// signed photo of an invoice and uploads it. There is no camera here, so the screen only shows
// the caption it was given; nothing is taken or uploaded. The jump methods put every argument in
// the start intent under the EXTRA_* names below, so a run or test can see what was asked.
// Started from a non-Activity Context, the intent gets FLAG_ACTIVITY_NEW_TASK.
package com.z2wenfa.photolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class SendPhotoActivity extends Activity {

    /** Which jump started the screen: one of the KIND_* values. */
    public static final String EXTRA_KIND = "kind";
    public static final String EXTRA_INVOICE_NO = "invoice_no";
    public static final String EXTRA_VALUE = "value";
    public static final String EXTRA_PAYER_NAME = "payer_name";
    public static final String EXTRA_BILL_ID = "bill_id";
    /** ArrayList of String ids. */
    public static final String EXTRA_IDS = "ids";
    public static final String EXTRA_UPLOAD_URL = "upload_url";
    public static final String EXTRA_EXPRESS_END_URL = "express_end_url";
    public static final String EXTRA_END_URL = "end_url";
    public static final String EXTRA_TAKE_OVER_USER_URL = "take_over_user_url";
    public static final String EXTRA_GUID = "guid";
    /** The int argument passed before the caption. */
    public static final String EXTRA_FLAG = "flag";
    public static final String EXTRA_CAPTION = "caption";
    /** The int argument passed after the caption. */
    public static final String EXTRA_MAX_COUNT = "max_count";

    public static final String KIND_MODIFICATION_INVOICE_PHOTO = "modification_invoice_photo";
    public static final String KIND_UPDATE_INVOICE_PROVER = "update_invoice_prover";
    public static final String KIND_SEND_INVOICE = "send_invoice";
    public static final String KIND_INVOICE_RELEASE_PHOTO = "invoice_release_photo";

    public static void jumpModificationInvoicePhoto(Context context, String invoiceNo, String value, String payerName,
                                                    int billId, List<String> ids, String uploadUrl, int flag,
                                                    String caption, int maxCount) {
        start(context, invoiceIntent(context, KIND_MODIFICATION_INVOICE_PHOTO, invoiceNo, value, payerName, billId,
                ids, uploadUrl, flag, caption, maxCount));
    }

    public static void updateInvoiceProver(Context context, String invoiceNo, String value, String payerName,
                                           int billId, List<String> ids, String uploadUrl, int flag,
                                           String caption, int maxCount) {
        start(context, invoiceIntent(context, KIND_UPDATE_INVOICE_PROVER, invoiceNo, value, payerName, billId,
                ids, uploadUrl, flag, caption, maxCount));
    }

    public static void jumpForSendInvoice(Activity activity, int billId, List<String> ids, String expressEndUrl,
                                          String endUrl, String takeOverUserUrl, int flag, String caption) {
        Intent intent = new Intent(activity, SendPhotoActivity.class);
        intent.putExtra(EXTRA_KIND, KIND_SEND_INVOICE);
        intent.putExtra(EXTRA_BILL_ID, billId);
        intent.putStringArrayListExtra(EXTRA_IDS, copy(ids));
        intent.putExtra(EXTRA_EXPRESS_END_URL, expressEndUrl);
        intent.putExtra(EXTRA_END_URL, endUrl);
        intent.putExtra(EXTRA_TAKE_OVER_USER_URL, takeOverUserUrl);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_CAPTION, caption);
        start(activity, intent);
    }

    public static void jumpInvoiceReleasePhoto(Context context, String guid, String uploadUrl, int flag, String caption) {
        Intent intent = new Intent(context, SendPhotoActivity.class);
        intent.putExtra(EXTRA_KIND, KIND_INVOICE_RELEASE_PHOTO);
        intent.putExtra(EXTRA_GUID, guid);
        intent.putExtra(EXTRA_UPLOAD_URL, uploadUrl);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_CAPTION, caption);
        start(context, intent);
    }

    private static Intent invoiceIntent(Context context, String kind, String invoiceNo, String value, String payerName,
                                        int billId, List<String> ids, String uploadUrl, int flag, String caption,
                                        int maxCount) {
        Intent intent = new Intent(context, SendPhotoActivity.class);
        intent.putExtra(EXTRA_KIND, kind);
        intent.putExtra(EXTRA_INVOICE_NO, invoiceNo);
        intent.putExtra(EXTRA_VALUE, value);
        intent.putExtra(EXTRA_PAYER_NAME, payerName);
        intent.putExtra(EXTRA_BILL_ID, billId);
        intent.putStringArrayListExtra(EXTRA_IDS, copy(ids));
        intent.putExtra(EXTRA_UPLOAD_URL, uploadUrl);
        intent.putExtra(EXTRA_FLAG, flag);
        intent.putExtra(EXTRA_CAPTION, caption);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        return intent;
    }

    private static ArrayList<String> copy(List<String> ids) {
        return ids == null ? new ArrayList<String>() : new ArrayList<>(ids);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        layout.setPadding(padding, padding, padding, padding);
        TextView captionView = new TextView(this);
        captionView.setText(getIntent().getStringExtra(EXTRA_CAPTION));
        layout.addView(captionView);
        setContentView(layout);
    }
}
