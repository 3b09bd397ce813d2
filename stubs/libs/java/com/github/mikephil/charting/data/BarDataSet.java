// Stand-in for MPAndroidChart 3.0.x: a labelled list of bar entries with its colour and legend/value settings.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a labelled list of bar entries, with one colour and the legend-form and value-drawing
 * settings for the set.
 */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> mValues;
    private final String mLabel;
    private int mColor = Color.rgb(140, 234, 255);
    private float mFormSize = Float.NaN;
    private float mFormLineWidth = Float.NaN;
    private boolean mDrawValues = true;
    private int mHighLightAlpha = 120;

    public BarDataSet(List<BarEntry> yVals, String label) {
        mValues = yVals == null ? new ArrayList<BarEntry>() : yVals;
        mLabel = label;
    }

    @Override
    public String getLabel() {
        return mLabel;
    }

    public List<BarEntry> getValues() {
        return mValues;
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    /** One colour for every bar of the set. */
    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setFormSize(float formSize) {
        mFormSize = formSize;
    }

    @Override
    public float getFormSize() {
        return mFormSize;
    }

    public void setFormLineWidth(float formLineWidth) {
        mFormLineWidth = formLineWidth;
    }

    @Override
    public float getFormLineWidth() {
        return mFormLineWidth;
    }

    /** Whether each bar's value is written above it. */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setHighLightAlpha(int alpha) {
        mHighLightAlpha = alpha;
    }

    @Override
    public int getHighLightAlpha() {
        return mHighLightAlpha;
    }

    /**
     * Unlike the library, which caches the extremes until notifyDataSetChanged, these getters scan
     * the entries on every call, so an entry changed through setX or setY shows up at once.
     */
    @Override
    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            min = Math.min(min, e.getY());
        }
        return min;
    }

    @Override
    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            max = Math.max(max, e.getY());
        }
        return max;
    }

    @Override
    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            min = Math.min(min, e.getX());
        }
        return min;
    }

    @Override
    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (BarEntry e : mValues) {
            max = Math.max(max, e.getX());
        }
        return max;
    }
}
