// Stand-in for the z2wenfa photo library (com.z2wenfa.photolib): the screen that takes the
// signed photo of an invoice and uploads it. Under the caption, 选择照片 opens the Album picker
// (camera allowed, at most max_count photos, else one); 提交 uploads them as files ("file") with
// BillId, Ids (comma-joined) and GuidString to the upload address. For 送票 the screen lists the
// persons of the take-over-user address (and 快递): the upload goes to the end address with the
// chosen TakeOverUserId, or to the express one. A failure shows the server's message; on success
// the screen posts UpdateListAction(flag) (and for 送票 FinishAction.SENDBILLPANDECTLIST) and
// closes. The jump methods put every argument in the start intent under the EXTRA_* names below.
// Started from a non-Activity Context, the intent gets FLAG_ACTIVITY_NEW_TASK.
package com.z2wenfa.photolib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.Api;
import com.seldetia.application.api.BaseSuccessResult;
import com.seldetia.application.api.ErrorResult;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.UpdateListAction;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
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
    /** The int argument passed before the caption: the UpdateListAction flag posted when done. */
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

    private final ArrayList<AlbumFile> picked = new ArrayList<>();
    private TextView pickedView;
    private RadioGroup receivers;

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
        addButton(layout, "选择照片", v -> pick());
        pickedView = new TextView(this);
        layout.addView(pickedView);
        if (isSend()) {
            receivers = new RadioGroup(this);
            layout.addView(receivers);
            loadReceivers();
        }
        addButton(layout, "提交", v -> submit());
        setContentView(layout);
    }

    private boolean isSend() {
        return KIND_SEND_INVOICE.equals(getIntent().getStringExtra(EXTRA_KIND));
    }

    private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        layout.addView(button);
    }

    private void pick() {
        Album.image(this)
                .multipleChoice()
                .camera(true)
                .selectCount(getIntent().getIntExtra(EXTRA_MAX_COUNT, 1))
                .checkedList(new ArrayList<>(picked))
                .onResult(result -> {
                    picked.clear();
                    picked.addAll(result);
                    pickedView.setText("已选择" + picked.size() + "张照片");
                })
                .start();
    }

    private void loadReceivers() {
        Api.getDataList(getIntent().getStringExtra(EXTRA_TAKE_OVER_USER_URL),
                new Parameter().addParams("BillId", getIntent().getIntExtra(EXTRA_BILL_ID, 0)),
                new MVPApiListener<List<JSONObject>>() {
                    @Override
                    public void onSuccess(List<JSONObject> persons) {
                        for (JSONObject person : persons) {
                            addReceiver(person.getString("Name"), person.get("Id"));
                        }
                        addReceiver("快递", null);
                    }

                    @Override
                    public void onFail(ErrorResult errorResult) {
                        toast(errorResult.getErrorMsg());
                    }
                }, JSONObject.class);
    }

    private void addReceiver(String name, Object id) {
        RadioButton button = new RadioButton(this);
        button.setId(View.generateViewId());
        button.setText(name);
        button.setTag(id);
        receivers.addView(button);
    }

    private void submit() {
        Intent intent = getIntent();
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_IDS);
        Parameter parameter = new Parameter()
                .addParams("BillId", intent.getIntExtra(EXTRA_BILL_ID, 0))
                .addParams("Ids", ids == null ? "" : TextUtils.join(",", ids))
                .addParams("GuidString", intent.getStringExtra(EXTRA_GUID));
        String url = intent.getStringExtra(EXTRA_UPLOAD_URL);
        if (isSend()) {
            RadioButton receiver = findViewById(receivers.getCheckedRadioButtonId());
            boolean express = receiver != null && receiver.getTag() == null;
            url = intent.getStringExtra(express ? EXTRA_EXPRESS_END_URL : EXTRA_END_URL);
            parameter.addParams("TakeOverUserId", receiver == null ? null : receiver.getTag());
        }
        List<Uploadable> files = new ArrayList<>();
        for (AlbumFile photo : picked) {
            File file = new File(photo.getPath());
            files.add(new Uploadable(file, "file", file.getName()));
        }
        Api.uploadFiles(url, parameter, files, new MVPApiListener<BaseSuccessResult>() {
            @Override
            public void onSuccess(BaseSuccessResult result) {
                toast(result.getMsg());
                RxBus.getInstance().post(new UpdateListAction(getIntent().getIntExtra(EXTRA_FLAG, 0)));
                if (isSend()) {
                    RxBus.getInstance().post(new FinishAction(FinishAction.SENDBILLPANDECTLIST));
                }
                finish();
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                toast(errorResult.getErrorMsg());
            }
        }, BaseSuccessResult.class);
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
