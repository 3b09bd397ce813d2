// Stand-in for Android-PickerView 4.x (wheelview module): a wheel of text values with a current
// index. It shows a few rows around the current item, the centre one in its own colour between two
// divider lines; dragging up or down moves the current item one row per row height.
package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

import java.util.Locale;

public class WheelView extends View {
    /** Rows drawn: the current one and three on each side. */
    private static final int VISIBLE_ITEMS = 7;

    public enum DividerType {
        FILL, WRAP, CIRCLE
    }

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private OnItemSelectedListener mOnItemSelectedListener;
    private boolean mCyclic = true;
    private String mLabel;
    private boolean mCenterLabel = true;
    private float mLineSpacingMultiplier = 1.6F;
    private DividerType mDividerType = DividerType.FILL;
    private final Paint mPaintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastY;
    private float mDragOffset;
    private boolean mMoved;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaintOuterText.setColor(0xFFA8A8A8);
        mPaintCenterText.setColor(0xFF2A2A2A);
        mPaintIndicator.setColor(0xFFD5D5D5);
        mPaintIndicator.setStyle(Paint.Style.STROKE);
        setTextSize(16F);
    }

    // ---- values -----------------------------------------------------------------------------

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        mCurrentItem = Math.max(0, Math.min(mCurrentItem, getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return mAdapter;
    }

    public int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to the item at index (kept inside the list) and, when it changed, tells the
     * OnItemSelectedListener, the same as a drag.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        int next = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        boolean changed = next != mCurrentItem;
        mCurrentItem = next;
        invalidate();
        if (changed && mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(next);
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mOnItemSelectedListener = listener;
    }

    /** Cyclic: the list continues from the other end when moved past its first or last item. */
    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    /** Text written after the item (a unit such as a year or month suffix). */
    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    /** True: the label follows the centre item only; false: every item. */
    public void isCenterLabel(boolean isCenterLabel) {
        mCenterLabel = isCenterLabel;
        invalidate();
    }

    /** The text of the item at index, numbers with at least two digits. */
    public String getItemText(int index) {
        Object item = mAdapter == null || index < 0 || index >= getItemsCount() ? null : mAdapter.getItem(index);
        if (item == null) {
            return "";
        }
        if (item instanceof Integer) {
            return String.format(Locale.getDefault(), "%02d", (Integer) item);
        }
        return item.toString();
    }

    // ---- looks ------------------------------------------------------------------------------

    public void setTextColorOut(int textColorOut) {
        mPaintOuterText.setColor(textColorOut);
        invalidate();
    }

    public void setTextColorCenter(int textColorCenter) {
        mPaintCenterText.setColor(textColorCenter);
        invalidate();
    }

    /** @param size text size in dp */
    public void setTextSize(float size) {
        float px = getResources().getDisplayMetrics().density * size;
        mPaintOuterText.setTextSize(px);
        mPaintCenterText.setTextSize(px);
        requestLayout();
        invalidate();
    }

    /** Row height as a multiple of the text height. */
    public void setLineSpacingMultiplier(float lineSpacingMultiplier) {
        if (lineSpacingMultiplier != 0F) {
            mLineSpacingMultiplier = lineSpacingMultiplier;
            requestLayout();
            invalidate();
        }
    }

    public void setDividerColor(int dividerColor) {
        mPaintIndicator.setColor(dividerColor);
        invalidate();
    }

    /** FILL: dividers across the whole width; WRAP: only as wide as the centre text; CIRCLE: a circle. */
    public void setDividerType(DividerType dividerType) {
        mDividerType = dividerType;
        invalidate();
    }

    /** Row height in pixels (never below 1, so drags always end). */
    private float itemHeight() {
        Paint.FontMetrics fm = mPaintCenterText.getFontMetrics();
        float textHeight = Math.max(fm.descent - fm.ascent, mPaintCenterText.getTextSize());
        return Math.max(1F, textHeight * mLineSpacingMultiplier);
    }

    private String textAt(int index, boolean centre) {
        String text = getItemText(index);
        if (mLabel != null && mLabel.length() > 0 && (centre || !mCenterLabel)) {
            text += mLabel;
        }
        return text;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0F;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, mPaintCenterText.measureText(textAt(i, true)));
        }
        int width = (int) (widest + getResources().getDisplayMetrics().density * 16F) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        float rowHeight = itemHeight();
        float centreY = getHeight() / 2F;
        float centreX = getWidth() / 2F;
        mPaintOuterText.setTextAlign(Paint.Align.CENTER);
        mPaintCenterText.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = mPaintCenterText.getFontMetrics();
        float baselineShift = -(fm.ascent + fm.descent) / 2F;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int row = -half; row <= half; row++) {
            int index = mCurrentItem + row;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            float y = centreY + row * rowHeight + mDragOffset;
            canvas.drawText(textAt(index, row == 0), centreX, y + baselineShift, row == 0 ? mPaintCenterText : mPaintOuterText);
        }
        float top = centreY - rowHeight / 2F;
        float bottom = centreY + rowHeight / 2F;
        if (mDividerType == DividerType.CIRCLE) {
            canvas.drawCircle(centreX, centreY, rowHeight / 2F, mPaintIndicator);
        } else {
            float left = 0F;
            float right = getWidth();
            if (mDividerType == DividerType.WRAP) {
                float textWidth = mPaintCenterText.measureText(textAt(mCurrentItem, true));
                float padding = getResources().getDisplayMetrics().density * 8F;
                left = Math.max(0F, centreX - textWidth / 2F - padding);
                right = Math.min(getWidth(), centreX + textWidth / 2F + padding);
            }
            canvas.drawLine(left, top, right, top, mPaintIndicator);
            canvas.drawLine(left, bottom, right, bottom, mPaintIndicator);
        }
    }

    // ---- touch ------------------------------------------------------------------------------

    /**
     * A drag moves one item per row height (up shows later items). A tap above or below the centre
     * row moves to the item tapped.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = itemHeight();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragOffset = 0F;
                mMoved = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mDragOffset += event.getY() - mLastY;
                mLastY = event.getY();
                if (Math.abs(mDragOffset) > rowHeight / 4F) {
                    mMoved = true;
                }
                while (mDragOffset <= -rowHeight / 2F) {
                    mDragOffset += rowHeight;
                    step(1);
                }
                while (mDragOffset >= rowHeight / 2F) {
                    mDragOffset -= rowHeight;
                    step(-1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (!mMoved) {
                    int rows = Math.round((event.getY() - getHeight() / 2F) / rowHeight);
                    step(rows);
                    performClick();
                }
                mDragOffset = 0F;
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                mDragOffset = 0F;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void step(int rows) {
        int count = getItemsCount();
        if (rows == 0 || count == 0) {
            return;
        }
        int index = mCurrentItem + rows;
        if (mCyclic) {
            index = ((index % count) + count) % count;
        }
        setCurrentItem(index);
    }
}
