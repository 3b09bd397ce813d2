/*
 * Two decorations in one class, chosen by the constructor: a plain spacing gap or a coloured line.
 * mPaint is the switch between them, since only the line constructor creates it. getItemOffsets
 * reserves space for whichever mode is active, and onDraw paints only in line mode. Line mode
 * draws into the strip reserved after each attached child.
 */
package com.seldetia.application.wiget.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Either a gap of spacePx around every item (half on each side, so neighbours are spacePx apart),
 * or a line of the given colour and thickness after every item: below it for a VERTICAL list,
 * right of it for a HORIZONTAL one.
 */
public class MyDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;
    private final int mOrientation;
    private final float mLineSize;
    /**
     * Null means spacing mode, which both getItemOffsets and onDraw test.
     */
    private final Paint mPaint;

    public MyDecoration(Context context, int spacePx) {
        mSpace = spacePx;
        mOrientation = LinearLayoutManager.VERTICAL;
        mLineSize = 0;
        mPaint = null;
    }

    public MyDecoration(Context context, int orientation, int colorRes, float lineSizePx) {
        mSpace = 0;
        mOrientation = orientation;
        mLineSize = lineSizePx;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The colour resource is resolved once, here, with the given context.
        mPaint.setColor(ContextCompat.getColor(context, colorRes));
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null) {
            // Example: spacePx 5 gives half 2, so left and top get 2 and right and bottom get 3.
            // Adjacent items are then 3 + 2 = 5 apart.
            int half = mSpace / 2;
            outRect.set(half, half, mSpace - half, mSpace - half);
        } else if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Rounded up so a fractional line fits: a 1.5px line reserves 2px.
            outRect.set(0, 0, 0, (int) Math.ceil(mLineSize));
        } else {
            outRect.set(0, 0, (int) Math.ceil(mLineSize), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mPaint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                // Kept as float so drawRect paints the exact fractional thickness inside the
                // rounded-up gap.
                float top = child.getBottom() + params.bottomMargin;
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mLineSize, mPaint);
            } else {
                float left = child.getRight() + params.rightMargin;
                c.drawRect(left, parent.getPaddingTop(), left + mLineSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }
}
