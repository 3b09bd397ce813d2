package com.seldetia.application.function.invoice.makeInvoice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A scroll view telling its listener when it reaches the top or the bottom, and by how much it
 * moved in between (positive downwards).
 */
public class CustomScrollView extends ScrollView {

    public interface OnScrollChangeListener {
        void onScrollToStart();

        void onScrollSliding(int dy);

        void onScrollToEnd();
    }

    private OnScrollChangeListener mListener;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener == null) {
            return;
        }
        if (t <= 0) {
            mListener.onScrollToStart();
        } else if (getChildCount() > 0 && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            mListener.onScrollToEnd();
        } else {
            mListener.onScrollSliding(t - oldt);
        }
    }
}
