// Stand-in for MPAndroidChart 3.0.x: a bar chart view that holds its BarData, axes, legend and
// marker, and draws plain bars with Canvas (x labels through its XAxisRenderer). A tap on a bar
// highlights it and shows the marker; there is no animation, zoom or drag.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChart extends View {
    private BarData mData;
    private String mNoDataText = "No chart data available.";
    private boolean mDrawGridBackground = false;
    private boolean mDrawBorders = false;
    private boolean mDrawBarShadow = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleEnabled = true;
    private float mExtraBottomOffset = 0F;
    private final float mMinOffset = Utils.convertDpToPixel(15F);

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mTransformer = new Transformer(mViewPortHandler);
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Legend mLegend = new Legend();
    private final Description mDescription = new Description();
    private XAxisRenderer mXAxisRenderer;
    private IMarker mMarker;
    private Highlight mHighlight;
    private float mYInterval = 1F;

    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
        init();
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mTransformer);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12F));
        mLinePaint.setStyle(Paint.Style.STROKE);
        mAxisRight.setDrawGridLines(false);
    }

    // ---- data -------------------------------------------------------------------------------

    /** Holds the data, drops any highlight and recomputes axes and offsets. */
    public void setData(BarData data) {
        mData = data;
        mHighlight = null;
        notifyDataSetChanged();
    }

    public BarData getData() {
        return mData;
    }

    /** Recomputes the axis ranges and the content area from the data, then redraws. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
            calcMinMax();
        }
        calculateOffsets();
        invalidate();
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    private void calcMinMax() {
        float half = mData.getBarWidth() / 2F;
        if (hasEntries()) {
            // The x range is always padded by half a bar width on each side. MPAndroidChart pads
            // only after setFitBars(true); otherwise it spans just the entries' x values.
            mXAxis.calculate(mData.getXMin() - half, mData.getXMax() + half);
        } else {
            mXAxis.calculate(0F, 1F);
        }
        calcYAxis(mAxisLeft);
        calcYAxis(mAxisRight);
    }

    /**
     * Bars grow from 0, so the range always holds 0. The data range plus 10% on top is widened to
     * whole steps of 1, 2 or 5 times a power of ten, about labelCount - 1 of them.
     */
    private void calcYAxis(YAxis axis) {
        // Both axes take the y range of all data sets here. MPAndroidChart uses only the sets
        // bound to that axis. Also, MPAndroidChart keeps the padded range and places labels at
        // step multiples inside it, rather than moving the ends out to whole steps as below.
        float min = Math.min(0F, mData.getYMin());
        float max = Math.max(0F, mData.getYMax());
        max += (max - min) * 0.1F;
        axis.calculate(min, max);
        double range = axis.mAxisMaximum - axis.mAxisMinimum;
        double raw = range / Math.max(1, axis.getLabelCount() - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double interval = (n <= 1 ? 1 : n <= 2 ? 2 : n <= 5 ? 5 : 10) * magnitude;
        if (!axis.isAxisMinCustom()) {
            axis.mAxisMinimum = (float) (Math.floor(axis.mAxisMinimum / interval) * interval);
        }
        if (!axis.isAxisMaxCustom()) {
            axis.mAxisMaximum = (float) (Math.ceil(axis.mAxisMaximum / interval) * interval);
        }
        if (axis == mAxisLeft) {
            // Only the left axis's step is kept, so the right axis puts its labels at the left
            // axis's step too. MPAndroidChart computes the label values for each axis on its own.
            mYInterval = (float) interval;
        }
    }

    // ---- settings called by the screens ---------------------------------------------------

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mInfoPaint.setColor(color);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** No animation engine: the chart is redrawn in its final state at once. */
    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** No animation engine: the chart is redrawn in its final state at once. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    /** Kept only: the stand-in has no zoom gestures. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Kept only: the stand-in has no zoom gestures. */
    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Extra room (dp) below the content area, e.g. for multi-line x labels. */
    public void setExtraBottomOffset(float offset) {
        mExtraBottomOffset = Utils.convertDpToPixel(offset);
        calculateOffsets();
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    /** One value-to-pixel transformer; both y axes share the same range. */
    public Transformer getTransformer(YAxis.AxisDependency which) {
        // The argument is ignored and the one transformer is returned. MPAndroidChart keeps a
        // separate transformer for the left and the right axis.
        return mTransformer;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    /** The highlighted values (at most one), or null when nothing is highlighted. */
    public Highlight[] getHighlighted() {
        return mHighlight == null ? null : new Highlight[]{mHighlight};
    }

    // ---- layout -----------------------------------------------------------------------------

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        calculateOffsets();
    }

    private float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || mData == null) {
            return 0F;
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        float line = Math.max(Utils.getLineHeight(mTextPaint), Utils.convertDpToPixel(maxFormSize()));
        int lines = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? mData.getDataSetCount() : 1;
        return line * lines + mLegend.getYOffset() * 2F;
    }

    private float maxFormSize() {
        float size = mLegend.getFormSize();
        for (IBarDataSet set : mData.getDataSets()) {
            if (!Float.isNaN(set.getFormSize())) {
                size = Math.max(size, set.getFormSize());
            }
        }
        return size;
    }

    private float yLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART
                || !hasEntries()) {
            return 0F;
        }
        mTextPaint.setTextSize(axis.getTextSize());
        float width = 0F;
        for (float v : yLabelValues(axis)) {
            width = Math.max(width, Utils.calcTextWidth(mTextPaint, axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width + axis.getXOffset() * 2F;
    }

    /** The y values that get a label and a grid line: the axis minimum and each step above it. */
    private float[] yLabelValues(YAxis axis) {
        int steps = (int) Math.floor((axis.mAxisMaximum - axis.mAxisMinimum) / mYInterval + 0.001F);
        steps = Math.max(0, Math.min(steps, 50));
        float[] values = new float[steps + 1];
        for (int i = 0; i <= steps; i++) {
            values[i] = axis.mAxisMinimum + mYInterval * i;
        }
        return values;
    }

    private void calculateOffsets() {
        float left = yLabelWidth(mAxisLeft);
        float right = yLabelWidth(mAxisRight);
        float top = 0F;
        float bottom = 0F;
        if (mXAxis.isEnabled()) {
            float labels = mXAxisRenderer.getLabelLineHeight() + mXAxis.getYOffset();
            if (mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                top += labels;
            } else {
                bottom += labels;
            }
        }
        if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight();
        } else if (mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.BOTTOM) {
            bottom += legendHeight();
        }
        bottom += mExtraBottomOffset;
        mViewPortHandler.restrainViewPort(Math.max(mMinOffset, left), Math.max(mMinOffset, top),
                Math.max(mMinOffset, right), Math.max(mMinOffset, bottom));
        mTransformer.prepareMatrixValuePx(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum - mXAxis.mAxisMinimum,
                mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMinimum);
    }

    // ---- drawing ----------------------------------------------------------------------------

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (mNoDataText != null && mNoDataText.length() > 0) {
                canvas.drawText(mNoDataText, getWidth() / 2F, getHeight() / 2F, mInfoPaint);
            }
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        if (mDrawGridBackground) {
            mRenderPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, mRenderPaint);
        }
        drawYAxis(canvas, mAxisLeft);
        drawYAxis(canvas, mAxisRight);
        mXAxisRenderer.renderGridLines(canvas);
        mXAxisRenderer.renderAxisLine(canvas);

        int saveId = canvas.save();
        canvas.clipRect(content);
        drawBars(canvas);
        canvas.restoreToCount(saveId);

        mXAxisRenderer.renderAxisLabels(canvas);
        if (mDrawBorders) {
            mLinePaint.setPathEffect(null);
            mLinePaint.setColor(Color.BLACK);
            canvas.drawRect(content, mLinePaint);
        }
        // The Description component is never drawn here. MPAndroidChart draws its text in the
        // lower right corner while it is enabled.
        drawLegend(canvas);
        if (mMarker != null && mHighlight != null) {
            mMarker.draw(canvas, mHighlight.getDrawX(), mHighlight.getDrawY());
        }
    }

    private void drawBars(Canvas c) {
        float half = mData.getBarWidth() / 2F;
        float base = Math.max(0F, mAxisLeft.mAxisMinimum);
        RectF content = mViewPortHandler.getContentRect();
        mTextPaint.setTextSize(Utils.convertDpToPixel(9F));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.BLACK);
        // Bar values always use this fixed pattern and a 9 dp black text. The set's own value
        // formatter, value text size and value colour are ignored, unlike MPAndroidChart, which
        // draws values with them.
        DecimalFormat valueFormat = new DecimalFormat("###,###,##0.0");
        for (int k = 0; k < mData.getDataSetCount(); k++) {
            IBarDataSet set = mData.getDataSetByIndex(k);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] pts = new float[]{e.getX() - half, e.getY(), e.getX() + half, base};
                mTransformer.pointValuesToPixel(pts);
                RectF bar = new RectF(pts[0], Math.min(pts[1], pts[3]), pts[2], Math.max(pts[1], pts[3]));
                if (mDrawBarShadow) {
                    mRenderPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(bar.left, content.top, bar.right, content.bottom, mRenderPaint);
                }
                // Each bar takes the set's single getColor(). MPAndroidChart picks the colour per
                // bar from the set's colour list, cycling through it.
                mRenderPaint.setColor(set.getColor());
                c.drawRect(bar, mRenderPaint);
                if (mHighlight != null && mHighlight.getDataSetIndex() == k && mHighlight.getX() == e.getX()
                        && set.getHighLightAlpha() > 0) {
                    mRenderPaint.setColor(Color.BLACK);
                    mRenderPaint.setAlpha(set.getHighLightAlpha());
                    c.drawRect(bar, mRenderPaint);
                    mRenderPaint.setAlpha(255);
                }
                if (set.isDrawValuesEnabled()) {
                    c.drawText(valueFormat.format(e.getY()), bar.centerX(), bar.top - Utils.convertDpToPixel(2F), mTextPaint);
                }
            }
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    private void drawYAxis(Canvas c, YAxis axis) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        mTextPaint.setTextSize(axis.getTextSize());
        mTextPaint.setColor(axis.getTextColor());
        mTextPaint.setTextAlign(left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
        float labelX = left ? (outside ? content.left - axis.getXOffset() : content.left + axis.getXOffset())
                : (outside ? content.right + axis.getXOffset() : content.right - axis.getXOffset());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float centreShift = -(fm.ascent + fm.descent) / 2F;
        for (float v : yLabelValues(axis)) {
            float[] pt = new float[]{0F, v};
            mTransformer.pointValuesToPixel(pt);
            if (axis.isDrawGridLinesEnabled()) {
                mLinePaint.setColor(axis.getGridColor());
                mLinePaint.setStrokeWidth(axis.getGridLineWidth());
                mLinePaint.setPathEffect(axis.getGridDashPathEffect());
                c.drawLine(content.left, pt[1], content.right, pt[1], mLinePaint);
            }
            c.drawText(axis.getValueFormatter().getFormattedValue(v, axis), labelX, pt[1] + centreShift, mTextPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            mLinePaint.setPathEffect(null);
            mLinePaint.setColor(axis.getAxisLineColor());
            mLinePaint.setStrokeWidth(axis.getGridLineWidth());
            float x = left ? content.left : content.right;
            c.drawLine(x, content.top, x, content.bottom, mLinePaint);
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
    }

    /** One entry per data set: its form in the set's colour, then its label. */
    private void drawLegend(Canvas c) {
        if (!mLegend.isEnabled()) {
            return;
        }
        mTextPaint.setTextSize(mLegend.getTextSize());
        mTextPaint.setColor(mLegend.getTextColor());
        float lineHeight = Math.max(Utils.getLineHeight(mTextPaint), Utils.convertDpToPixel(maxFormSize()));
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        int count = mData.getDataSetCount();
        float[] widths = new float[count];
        float total = 0F;
        float widest = 0F;
        for (int k = 0; k < count; k++) {
            IBarDataSet set = mData.getDataSetByIndex(k);
            float form = Utils.convertDpToPixel(Float.isNaN(set.getFormSize()) ? mLegend.getFormSize() : set.getFormSize());
            widths[k] = form + mLegend.getFormToTextSpace() + Utils.calcTextWidth(mTextPaint, set.getLabel());
            total += widths[k] + (k > 0 ? mLegend.getXEntrySpace() : 0F);
            widest = Math.max(widest, widths[k]);
        }
        float blockWidth = vertical ? widest : total;
        float blockHeight = vertical ? lineHeight * count : lineHeight;
        float x;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                x = (getWidth() - blockWidth) / 2F;
                break;
            case RIGHT:
                x = getWidth() - mLegend.getXOffset() - blockWidth;
                break;
            default:
                x = mLegend.getXOffset();
                break;
        }
        float y;
        switch (mLegend.getVerticalAlignment()) {
            case TOP:
                y = mLegend.getYOffset();
                break;
            case CENTER:
                y = (getHeight() - blockHeight) / 2F;
                break;
            default:
                y = getHeight() - mLegend.getYOffset() - blockHeight;
                break;
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        for (int k = 0; k < count; k++) {
            IBarDataSet set = mData.getDataSetByIndex(k);
            float form = Utils.convertDpToPixel(Float.isNaN(set.getFormSize()) ? mLegend.getFormSize() : set.getFormSize());
            float centreY = y + lineHeight / 2F;
            mRenderPaint.setColor(set.getColor());
            switch (mLegend.getForm()) {
                case CIRCLE:
                    c.drawCircle(x + form / 2F, centreY, form / 2F, mRenderPaint);
                    break;
                case LINE:
                    mLinePaint.setPathEffect(null);
                    mLinePaint.setColor(set.getColor());
                    mLinePaint.setStrokeWidth(Utils.convertDpToPixel(Float.isNaN(set.getFormLineWidth()) ? 3F : set.getFormLineWidth()));
                    c.drawLine(x, centreY, x + form, centreY, mLinePaint);
                    break;
                case SQUARE:
                    c.drawRect(x, centreY - form / 2F, x + form, centreY + form / 2F, mRenderPaint);
                    break;
                default:
                    break;
            }
            c.drawText(set.getLabel() == null ? "" : set.getLabel(), x + form + mLegend.getFormToTextSpace(),
                    centreY - (fm.ascent + fm.descent) / 2F, mTextPaint);
            if (vertical) {
                y += lineHeight;
            } else {
                x += widths[k] + mLegend.getXEntrySpace();
            }
        }
    }

    // ---- tap to highlight -----------------------------------------------------------------

    /**
     * A tap (down then up) on a bar highlights it and gives its entry to the marker; a tap on the
     * highlighted bar or beside the bars clears the highlight.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasEntries()) {
            return super.onTouchEvent(event);
        }
        // A highlight is made on every lift of the finger, even at the end of a drag.
        // MPAndroidChart highlights on single taps found by its gesture detector.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            highlightAt(event.getX(), event.getY());
            performClick();
        }
        return true;
    }

    private void highlightAt(float px, float py) {
        float[] value = new float[]{px, py};
        mTransformer.pixelsToValue(value);
        float half = mData.getBarWidth() / 2F;
        Highlight found = null;
        BarEntry foundEntry = null;
        for (int k = 0; k < mData.getDataSetCount() && found == null; k++) {
            IBarDataSet set = mData.getDataSetByIndex(k);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (value[0] >= e.getX() - half && value[0] <= e.getX() + half) {
                    found = new Highlight(e.getX(), e.getY(), k);
                    foundEntry = e;
                    break;
                }
            }
        }
        if (found == null || found.equalTo(mHighlight)) {
            mHighlight = null;
        } else {
            float[] top = new float[]{foundEntry.getX(), foundEntry.getY()};
            mTransformer.pointValuesToPixel(top);
            found.setDraw(top[0], top[1]);
            mHighlight = found;
            if (mMarker != null) {
                mMarker.refreshContent(foundEntry, found);
            }
        }
        invalidate();
    }
}
