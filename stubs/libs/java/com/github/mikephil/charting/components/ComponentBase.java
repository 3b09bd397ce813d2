// Stand-in for MPAndroidChart 3.0.x: the settings shared by axes, legend and description.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5F);
    protected float mYOffset = Utils.convertDpToPixel(5F);
    protected float mTextSize = Utils.convertDpToPixel(10F);
    protected int mTextColor = Color.BLACK;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    /** @param size text size in dp; kept in pixels */
    public void setTextSize(float size) {
        mTextSize = Utils.convertDpToPixel(size);
    }

    /** @return the text size in pixels */
    public float getTextSize() {
        return mTextSize;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public float getXOffset() {
        return mXOffset;
    }

    public float getYOffset() {
        return mYOffset;
    }
}
