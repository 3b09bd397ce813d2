/*
 * Hosts a signature pad: the user draws on a ScrawlBoardView in a chosen pen colour. On send, the
 * board's bitmap is optionally stamped with centred watermark text, written as a PNG under the
 * app's private files directory, and announced on RxBus as a SaveNewScrawlAction. Callers start it
 * through jump, which passes an optional title and watermark in the intent extras that onCreate
 * reads. When the watermark carries a particular marker phrase, the first save clears and relabels
 * the board for one more signing round instead of finishing, with count limiting how many rounds
 * run.
 */
package com.evrorex;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.seldetia.application.R;
import com.seldetia.application.util.common.PhotoHelper;
import com.seldetia.application.util.common.SystemUtil;
import com.seldetia.application.util.crash.ExceptionUpload;
import com.seldetia.application.util.rxbus.RxBus;
import com.seldetia.application.util.rxbus.action.FinishAction;
import com.seldetia.application.util.rxbus.action.SaveNewScrawlAction;
import com.joker.api.Permissions4M;
import com.evrorex.util.BitmapUtil;
import com.evrorex.util.ImageUtil;
import com.evrorex.widget.ScrawlBoardView;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.common.util.LogUtil;

public class ScrawlActivity extends AppCompatActivity {
    public static final String WATERMASKTEXT_BUNDLE_KEY = "WATERMASKTEXT_BUNDLE_KEY";
    public static final String TITLE_BUNDLE_KEY = "TITLE_BUNDLE_KEY";

    ScrawlBoardView boardView;
    RadioGroup colorGroup;
    AppCompatTextView mTitleView;
    private String waterMaskText = null;
    /**
     * count starts at 1 and is raised once after the first marked save, so the check count < 2
     * allows exactly one extra signing round before the activity finishes.
     */
    private int count = 1;//允许签名两次
    public static final int WRITE_EXTERNAL_STORAGE_CODE = 97;
    public static final int READ_EXTERNAL_STORAGE_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scrawl);
        colorGroup = findViewById(R.id.color_group);
        boardView = findViewById(R.id.board_view);
        mTitleView = findViewById(R.id.title);
        boardView.setBackgroundColor(Color.WHITE);
        // Stays null when no watermark extra was passed, and the send branch then skips drawing a
        // watermark; jump only puts the extra when it is not blank.
        waterMaskText = getIntent().getStringExtra(WATERMASKTEXT_BUNDLE_KEY);
        String title = getIntent().getStringExtra(TITLE_BUNDLE_KEY);
        if (!TextUtils.isEmpty(title))
            mTitleView.setText(title);

        // Runs after layout so the board's width and height are already measured;
        // Bitmap.createBitmap throws on a zero dimension, which is what the board reports before
        // layout.
        boardView.post(() -> {
            final Bitmap bitmap = Bitmap.createBitmap(boardView.getWidth(),
                            boardView.getHeight(), Bitmap.Config.ARGB_8888);

            final Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);




            // The plain white bitmap is fitted to the board by BitmapUtil and then installed as
            // the board background.
            final Bitmap resizeBitmap = BitmapUtil.resizeBitmap(bitmap, boardView);
            runOnUiThread(() -> boardView.setBackground(resizeBitmap));
        });


        colorGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Picking any colour wipes the strokes drawn so far, so one signature never mixes
            // colours; only the eraser keeps the existing drawing.
            boolean needClear = true;
            switch (checkedId) {
                case R.id.black_radio:
                    // Paint types are plain integers as interpreted by ScrawlBoardView: 3, 1, 2
                    // and 0 for the four colours and -1 for the eraser.
                    boardView.setPaintType(3);
                    break;
                case R.id.gray_radio:
                    boardView.setPaintType(1);
                    break;
                case R.id.red_radio:
                    boardView.setPaintType(2);
                    break;
                case R.id.blue_radio:
                    boardView.setPaintType(0);
                    break;
                case R.id.eraser_radio:
                    needClear = false;
                    boardView.setPaintType(-1);
                    break;
            }
            if (needClear) {
                boardView.clearScrawlBoard();
            }
        });
    }

    /**
     * Handles the toolbar buttons by view id: cancel undoes a path, rubbish wipes the board,
     * finish reports a cancelled signing and closes, and send saves the signature.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                boardView.cancelPath();
                break;
            case R.id.rubbish:
                boardView.clearScrawlBoard();
                break;
            case R.id.finish_btn:
                // The cancellation action is posted on RxBus before finish so it goes out even
                // though the screen closes right after.
                RxBus.getInstance().post(new FinishAction(FinishAction.CANCEL_OPERATION_SIGN_FOR));
                finish();
                break;
            case R.id.send_btn:

                // getIsSigned gates saving; when it is false nothing is written and only a toast
                // is shown.
                if (boardView.getIsSigned()) {

                    Bitmap bitmap = boardView.getSrawBoardBitmap();
                    if (waterMaskText != null) {
                        //在图片中央绘制灰色水印文字
                        bitmap = ImageUtil.drawTextToCenter(bitmap, waterMaskText, SystemUtil.dp2px(8), getResources().getColor(R.color.gray));
                    }
                    File saveFile = null;
                    try {
                        // Each save goes to files/temp/<current millis>.png in app-private
                        // storage, so successive signatures get distinct names unless two land in
                        // the same millisecond.
                        saveFile = new File(getFilesDir().getAbsolutePath() + File.separator + "temp" + File.separator + System.currentTimeMillis() + ".png");
                        if (!saveFile.getParentFile().exists()) {
                            saveFile.getParentFile().mkdirs();
                        }
                        String fileName = saveFile.getAbsolutePath().trim();
                        // The path is handed to PhotoHelper before the image is written, so it is
                        // recorded even when encoding later fails.
                        PhotoHelper.setTempFilePath(fileName);
                        boolean compressed;
                        // try-with-resources closes the stream even if compress throws; compressed
                        // tells whether PNG encoding succeeded, and the quality value 100 has no
                        // effect on PNG output.
                        try (FileOutputStream saveImgOut = new FileOutputStream(saveFile)) {
                            compressed = bitmap.compress(Bitmap.CompressFormat.PNG, 100, saveImgOut);
                        }
                        if (compressed) {
                            LogUtil.d("签名文件路径：" + fileName);
                            msgToast("保存成功");
                            RxBus.getInstance().post(new SaveNewScrawlAction(fileName));
                            // The second round is triggered only by a watermark containing the
                            // marker phrase while count is still 1. Example: first save with count
                            // 1, so count becomes 2, the title switches to the receiver label, the
                            // sender label in the watermark becomes the receiver label, and the
                            // board is cleared; the next save fails count < 2 and finishes.
                            if (!TextUtils.isEmpty(waterMaskText) && waterMaskText.contains("此签名仅供示例公司跟台签收使用") && count < 2) {
                                count++;
                                mTitleView.setText("接收方签名");
                                if (waterMaskText.contains("发出方")) {
                                    waterMaskText = waterMaskText.replace("发出方", "接收方");
                                }
                                // The board is cleared so the second signer starts on a blank pad.
                                boardView.clearScrawlBoard();
                            } else
                                finish();

                        } else {
                            msgToast("保存失败，请重新签名");
                            // On a failed encode the board is wiped and the user has to sign
                            // again.
                            boardView.clearScrawlBoard();
                        }
                    } catch (Exception e) {
                        msgToast("保存失败，请检查文件读写权限是否打开");
                        e.printStackTrace();
                        // The path is added to the uploaded exception message when the File was
                        // already built, so the report names the failing location along with the
                        // cause.
                        String fileName = "";
                        if (saveFile != null) {
                            fileName = saveFile.getAbsolutePath().trim();
                        }
                        ExceptionUpload.uploadException(new Exception("保存签名报错，路径：" + fileName, e));
                    }

                } else {
                    msgToast("未签名或签名未达要求");
                }
                break;
        }
    }

    /*************************************申请读取存储器权限******************************************/
    public void storageAndCallRationale(int requestCode, Intent intent) {
    }

    /**
     * Shows a toast only for the two storage request codes and ignores any other code.
     */
    public void syncDenied(int requestCode) {
            /*/.....提示用户现在不授权以为后无法操作SDCard*/
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE || requestCode == READ_EXTERNAL_STORAGE_CODE)
            ToastUtils.showShort("读取读写存储权限授权失败！");
    }

    /**
     * Like syncDenied, this reacts only to the two storage request codes.
     */
    public void syncRationale(int requestCode) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_CODE || requestCode == READ_EXTERNAL_STORAGE_CODE)
            ToastUtils.showShort("请开启读写存储权限！");
        /*/.......提示用户去设置中授权吧*/
    }

    public void syncGranted(int requestCode) {
        LogUtil.i("权限获得成功:" + requestCode);
    }

    /*************************************申请读取存储器权限******************************************/

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is passed to Permissions4M before the framework's default handling runs.
        Permissions4M.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void msgToast(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Leaves a blank title or watermark out of the bundle, so onCreate reads them as absent, and
     * starts the activity through ActivityUtils without needing a caller context.
     */
    public static void jump(String title, String waterMaskText) {
        Bundle bundle = new Bundle();
        if (!StringUtils.isTrimEmpty(title))
            bundle.putString(TITLE_BUNDLE_KEY, title);
        if (!StringUtils.isTrimEmpty(waterMaskText))
            bundle.putString(WATERMASKTEXT_BUNDLE_KEY, waterMaskText);
        ActivityUtils.startActivity(bundle, ScrawlActivity.class);
    }
}
