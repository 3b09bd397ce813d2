// Stand-in for MPAndroidChart 3.0.x: what BarData and the chart read from a bar data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet {

    String getLabel();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    int getColor();

    /** Legend form size in dp; NaN means the legend's own size. */
    float getFormSize();

    /** Legend line width in dp; NaN means the default. */
    float getFormLineWidth();

    boolean isDrawValuesEnabled();

    /** Alpha (0-255) of the dark overlay drawn over a highlighted bar; 0 draws none. */
    int getHighLightAlpha();

    float getYMin();

    float getYMax();

    float getXMin();

    float getXMax();
}
