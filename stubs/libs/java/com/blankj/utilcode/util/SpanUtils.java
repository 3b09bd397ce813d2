// Stand-in for AndroidUtilCode (com.blankj:utilcode): SpanUtils, building styled text piece by
// piece. Each style call applies to the piece appended just before it; create() puts the result
// on the TextView given to with().
package com.blankj.utilcode.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

public final class SpanUtils {

    private final TextView mTextView;
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();

    // the piece being styled
    private CharSequence mText;
    private int mSpaceSize = -1;
    private Integer mForegroundColor;
    private int mFontSize = -1;
    private ClickableSpan mClickSpan;

    private SpanUtils(TextView textView) {
        mTextView = textView;
    }

    public static SpanUtils with(TextView textView) {
        return new SpanUtils(textView);
    }

    public SpanUtils append(CharSequence text) {
        apply();
        mText = text == null ? "" : text;
        return this;
    }

    /**
     * Appends an empty gap size pixels wide.
     */
    public SpanUtils appendSpace(int size) {
        apply();
        mText = " ";
        mSpaceSize = size;
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        mForegroundColor = color;
        return this;
    }

    /**
     * Text size in pixels.
     */
    public SpanUtils setFontSize(int size) {
        mFontSize = size;
        return this;
    }

    /**
     * Makes the piece clickable, drawn in color (underlined if asked); a tap calls listener.
     */
    public SpanUtils setClickSpan(final int color, final boolean underlineText, final View.OnClickListener listener) {
        mClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
                ds.setUnderlineText(underlineText);
            }
        };
        if (mTextView != null && mTextView.getMovementMethod() == null) {
            mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return this;
    }

    public SpannableStringBuilder create() {
        apply();
        if (mTextView != null) {
            mTextView.setText(mBuilder);
        }
        return mBuilder;
    }

    private void apply() {
        if (mText != null) {
            int start = mBuilder.length();
            mBuilder.append(mText);
            int end = mBuilder.length();
            if (mSpaceSize >= 0) {
                mBuilder.setSpan(new SpaceSpan(mSpaceSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mForegroundColor != null) {
                mBuilder.setSpan(new ForegroundColorSpan(mForegroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mFontSize >= 0) {
                mBuilder.setSpan(new AbsoluteSizeSpan(mFontSize, false), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mClickSpan != null) {
                mBuilder.setSpan(mClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        mText = null;
        mSpaceSize = -1;
        mForegroundColor = null;
        mFontSize = -1;
        mClickSpan = null;
    }

    private static final class SpaceSpan extends ReplacementSpan {

        private final int mWidth;

        SpaceSpan(int width) {
            mWidth = width;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            return mWidth;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
        }
    }
}
