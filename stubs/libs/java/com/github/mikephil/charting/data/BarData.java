// Stand-in for MPAndroidChart 3.0.x: the data sets of a bar chart, the bar width and grouping.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarData {
    private final List<IBarDataSet> mDataSets;
    private float mBarWidth = 0.85F;
    private float mYMin;
    private float mYMax;
    private float mXMin;
    private float mXMax;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets == null ? new ArrayList<IBarDataSet>() : dataSets;
        notifyDataChanged();
    }

    public List<IBarDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** Total number of entries over all data sets. */
    public int getEntryCount() {
        int count = 0;
        for (IBarDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Width of each bar in x-axis units. */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    /** Width of one group: every set's bar plus its bar space, plus the group space. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return mDataSets.size() * (mBarWidth + barSpace) + groupSpace;
    }

    /**
     * Puts the i-th entry of every data set side by side in group i, overwriting their x values.
     * Group i starts at fromX + i * groupWidth; it begins with half the group space, each bar gets
     * half the bar space on both sides, and the other half of the group space ends the group. The
     * chart needs notifyDataSetChanged() or setData() afterwards.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1) {
            throw new RuntimeException("BarData needs to hold at least 2 BarDataSets to allow grouping.");
        }
        int maxEntryCount = 0;
        for (IBarDataSet set : mDataSets) {
            maxEntryCount = Math.max(maxEntryCount, set.getEntryCount());
        }
        // Sums in double, so that the centres are the floats nearest to their exact values.
        double groupWidth = mDataSets.size() * ((double) mBarWidth + barSpace) + groupSpace;
        for (int i = 0; i < maxEntryCount; i++) {
            double groupStart = fromX + i * groupWidth + groupSpace / 2D;
            for (int k = 0; k < mDataSets.size(); k++) {
                IBarDataSet set = mDataSets.get(k);
                if (i < set.getEntryCount()) {
                    double centre = groupStart + k * ((double) mBarWidth + barSpace)
                            + barSpace / 2D + mBarWidth / 2D;
                    set.getEntryForIndex(i).setX((float) centre);
                }
            }
        }
        notifyDataChanged();
    }

    /** Recomputes the x and y extremes over all entries. */
    public void notifyDataChanged() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (IBarDataSet set : mDataSets) {
            if (set.getEntryCount() == 0) {
                continue;
            }
            mYMin = Math.min(mYMin, set.getYMin());
            mYMax = Math.max(mYMax, set.getYMax());
            mXMin = Math.min(mXMin, set.getXMin());
            mXMax = Math.max(mXMax, set.getXMax());
        }
        if (getEntryCount() == 0) {
            mYMin = mYMax = mXMin = mXMax = 0F;
        }
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }
}
