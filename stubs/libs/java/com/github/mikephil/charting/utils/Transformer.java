// Stand-in for MPAndroidChart 3.0.x: maps chart values (x, y) to pixels in the content rectangle and back.
package com.github.mikephil.charting.utils;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float mXChartMin;
    private float mDeltaX = 1F;
    private float mYChartMin;
    private float mDeltaY = 1F;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the visible value ranges: x from xChartMin over deltaX, y from yChartMin over deltaY. */
    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXChartMin = xChartMin;
        mDeltaX = deltaX == 0F ? 1F : deltaX;
        mYChartMin = yChartMin;
        mDeltaY = deltaY == 0F ? 1F : deltaY;
    }

    /** Converts value pairs {x0, y0, x1, y1, ...} to pixel pairs in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft()
                    + (pts[i] - mXChartMin) / mDeltaX * mViewPortHandler.contentWidth();
            pts[i + 1] = mViewPortHandler.contentBottom()
                    - (pts[i + 1] - mYChartMin) / mDeltaY * mViewPortHandler.contentHeight();
        }
    }

    /** Converts pixel pairs {x0, y0, ...} back to value pairs in place. */
    public void pixelsToValue(float[] pixels) {
        float width = Math.max(1F, mViewPortHandler.contentWidth());
        float height = Math.max(1F, mViewPortHandler.contentHeight());
        for (int i = 0; i + 1 < pixels.length; i += 2) {
            pixels[i] = mXChartMin + (pixels[i] - mViewPortHandler.contentLeft()) / width * mDeltaX;
            pixels[i + 1] = mYChartMin + (mViewPortHandler.contentBottom() - pixels[i + 1]) / height * mDeltaY;
        }
    }
}
