// Stand-in for MPAndroidChart 3.0.x: draws the x axis line, grid lines and labels; subclasses change how a label is drawn.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected Transformer mTrans;
    protected XAxis mXAxis;
    protected Paint mAxisLabelPaint;
    protected Paint mGridPaint;
    protected Paint mAxisLinePaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mGridPaint = new Paint();
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    public Paint getPaintAxisLabels() {
        return mAxisLabelPaint;
    }

    /**
     * The x values that get a label: labelCount steps over the axis range, each moved by half a
     * step when the labels are centred (so 0..5 with 5 labels gives 0.5, 1.5, ... 4.5).
     */
    public float[] computeLabelValues() {
        int count = mXAxis.getLabelCount();
        float min = mXAxis.getAxisMinimum();
        float range = mXAxis.getAxisMaximum() - min;
        float[] values;
        if (mXAxis.isCenterAxisLabelsEnabled()) {
            float interval = range / count;
            values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + interval * i + interval / 2F;
            }
        } else {
            float interval = range / (count - 1);
            values = new float[count];
            for (int i = 0; i < count; i++) {
                values[i] = min + interval * i;
            }
        }
        return values;
    }

    /** Pixel height of one label line with the axis text size. */
    public float getLabelLineHeight() {
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        return Utils.getLineHeight(mAxisLabelPaint);
    }

    /** Writes each label below (BOTTOM) or above (TOP) the content area through drawLabel. */
    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        float y;
        MPPointF anchor;
        if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
            y = mViewPortHandler.contentTop() - mXAxis.getYOffset();
            anchor = new MPPointF(0.5F, 1F);
        } else {
            y = mViewPortHandler.contentBottom() + mXAxis.getYOffset();
            anchor = new MPPointF(0.5F, 0F);
        }
        IAxisValueFormatter formatter = mXAxis.getValueFormatter();
        float[] values = computeLabelValues();
        for (float value : values) {
            float[] pt = new float[]{value, 0F};
            mTrans.pointValuesToPixel(pt);
            if (pt[0] < mViewPortHandler.contentLeft() - 0.5F || pt[0] > mViewPortHandler.contentRight() + 0.5F) {
                continue;
            }
            drawLabel(c, formatter.getFormattedValue(value, mXAxis), pt[0], y, anchor, 0F);
        }
    }

    /** Draws one label with its anchor at (x, y). */
    protected void drawLabel(Canvas c, String formattedLabel, float x, float y, MPPointF anchor,
                             float angleDegrees) {
        Utils.drawXAxisValue(c, formattedLabel, x, y, mAxisLabelPaint, anchor, angleDegrees);
    }

    /** Vertical grid lines at the axis steps, when enabled. */
    public void renderGridLines(Canvas c) {
        if (!mXAxis.isDrawGridLinesEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mGridPaint.setColor(mXAxis.getGridColor());
        mGridPaint.setStrokeWidth(mXAxis.getGridLineWidth());
        mGridPaint.setPathEffect(mXAxis.getGridDashPathEffect());
        int steps = mXAxis.isCenterAxisLabelsEnabled() ? mXAxis.getLabelCount() : mXAxis.getLabelCount() - 1;
        float min = mXAxis.getAxisMinimum();
        float interval = (mXAxis.getAxisMaximum() - min) / steps;
        for (int i = 0; i <= steps; i++) {
            float[] pt = new float[]{min + interval * i, 0F};
            mTrans.pointValuesToPixel(pt);
            c.drawLine(pt[0], mViewPortHandler.contentTop(), pt[0], mViewPortHandler.contentBottom(), mGridPaint);
        }
    }

    /** The axis line along the bottom (or top) of the content area. */
    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isDrawAxisLineEnabled() || !mXAxis.isEnabled()) {
            return;
        }
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getGridLineWidth());
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.TOP
                ? mViewPortHandler.contentTop() : mViewPortHandler.contentBottom();
        c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mAxisLinePaint);
    }
}
