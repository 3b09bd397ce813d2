/*
 * Builds, on the first show(), a title-less dialog along the screen's bottom at full width,
 * holding the subclass's view in a FrameLayout. Later show() calls reuse it, and dismiss() only
 * hides it while showing.
 */
package com.seldetia.application.wiget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A layer shown over the screen at its bottom, holding the view getView() makes; show() puts it
 * up, dismiss() takes it down.
 */
public abstract class OverLayer {

    private final Context mContext;
    /**
     * Null until the first show(), then kept, so getView runs once per instance.
     */
    private Dialog mDialog;

    public OverLayer(Context context) {
        mContext = context;
    }

    public abstract View getView(Context context, ViewGroup parent);

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            // Must come before setContentView, since Android refuses window feature requests once
            // content is set.
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout parent = new FrameLayout(mContext);
            parent.addView(getView(mContext, parent));
            mDialog.setContentView(parent);
            Window window = mDialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
