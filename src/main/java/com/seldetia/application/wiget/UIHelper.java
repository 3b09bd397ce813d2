/*
 * Manages one app-wide loading dialog kept in a static field, and also checks phone-number format.
 * Both show variants inflate the same layout with the same style after closing any earlier dialog.
 * The messaged variant ignores back-key cancellation, while the other is cancelable and pushed
 * down from the top. Each variant installs a key listener that hides the dialog on back.
 * dismissDialogForLoading closes the tracked dialog and forgets it.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.seldetia.application.R;
import com.wang.avi.AVLoadingIndicatorView;

public class UIHelper {

    /**
     * Holds only the most recently shown loading dialog; showing another dismisses it first.
     */
    private static Dialog mLoadingDialog;

    public static void showDialogForLoading(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        AVLoadingIndicatorView avLoadingIndicatorView = view
                .findViewById(R.id.AVLoadingIndicatorView);

        // The earlier dialog must be dismissed before the field is overwritten; otherwise its
        // window would stay on screen with no reference left to close it.
        dismissDialogForLoading();
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);

        // 设置返回键无效
        mLoadingDialog.setCancelable(false);


        mLoadingDialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        mLoadingDialog.show();
        avLoadingIndicatorView.smoothToShow();
        // Back is consumed here and only hides the dialog, so mLoadingDialog still points to it
        // and a later dismissDialogForLoading can release it.
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 按返回键时隐藏加载框
                if (keyCode == KeyEvent.KEYCODE_BACK && mLoadingDialog != null) {
                    mLoadingDialog.hide();
                    return true;
                } else
                    return false;
            }
        });

    }

    /**
     * 全屏
     */
    public static void showDialogForLoading(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_dialog, null);
        AVLoadingIndicatorView avLoadingIndicatorView = view
                .findViewById(R.id.AVLoadingIndicatorView);

        dismissDialogForLoading();
        mLoadingDialog = new Dialog(context, R.style.loading_dialog_style);

        mLoadingDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The 200-pixel top margin leaves a strip at the top of the screen uncovered by the
        // loading content.
        layoutParams.setMargins(0,200,0,0);
        mLoadingDialog.setContentView(view, layoutParams);

        WindowManager windowService = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowService.getDefaultDisplay();
        // The default display's pixel size is set as the view's minimum size, so the content
        // stretches to full-screen size below the margin.
        view.setMinimumWidth(display.getWidth());
        view.setMinimumHeight(display.getHeight());
        mLoadingDialog.show();
        avLoadingIndicatorView.smoothToShow();
        // Same back-key behaviour as the messaged variant: hide, consume the key, and keep the
        // reference for a later dismiss.
        mLoadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 按返回键时隐藏加载框
                if (keyCode == KeyEvent.KEYCODE_BACK && mLoadingDialog != null) {
                    mLoadingDialog.hide();
                    return true;
                } else
                    return false;
            }
        });
    }

    /**
     * Does nothing when no dialog is tracked; nulling the field afterwards keeps a second call
     * from dismissing the same dialog again.
     */
    public static void dismissDialogForLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
            mLoadingDialog = null;
        }
    }

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        // Requires exactly 11 digits: a prefix from 13x, 145/147/149, 15x except 154, 18x, or
        // 170/171/173/175/176/177/178, then 8 more digits. For example, "13812345678" matches,
        // while "12812345678" and any 10-digit string do not. Null or empty input returns false
        // before the regex runs.
        String telRegex = "^((13[0-9])|(14[579])|(15[0-35-9])|(18[0-9])|(17[0135678]))\\d{8}$";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }
}
