package com.seldetia.application.wiget.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that takes another one along: scrolled sideways, it scrolls the view
 * given to setScrollView to the same place (a column head and its rows).
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

    private MyHorizontalScrollView mScrollView;

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(MyHorizontalScrollView scrollView) {
        mScrollView = scrollView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollView != null && mScrollView.getScrollX() != l) {
            mScrollView.scrollTo(l, mScrollView.getScrollY());
        }
    }
}
