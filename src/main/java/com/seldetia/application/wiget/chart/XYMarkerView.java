/*
 * Shows a value's text in a chart marker when a point is highlighted, placed centred above that
 * point. On each highlight, refreshContent asks the listener for the text if one is set, and
 * otherwise formats x and y itself. It then writes the text into the layout's TextView before the
 * library sizes the marker. getOffset then uses that size to move the marker so its bottom centre
 * sits on the point.
 */
package com.seldetia.application.wiget.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.seldetia.application.R;

/**
 * 图表点击时显示的标记：内容由 OnRefreshContentListener 给出，没有时为 "x: y" 的格式化值，
 * 居中显示在柱子上方
 */
public class XYMarkerView extends MarkerView {

    public interface OnRefreshContentListener {
        String onRefreshContent(Entry e, Highlight highlight, int dataSetIndex);
    }

    private final TextView mTvContent;
    private final IAxisValueFormatter mXAxisValueFormatter;
    private final IAxisValueFormatter mYAxisValueFormatter;
    /**
     * Read on every refresh, so setting or replacing the listener takes effect at the next
     * highlight.
     */
    private OnRefreshContentListener mOnRefreshContentListener;

    /**
     * Either formatter may be null; the value is then shown as it is.
     */
    public XYMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter, IAxisValueFormatter yAxisValueFormatter) {
        super(context, R.layout.layout_xy_marker_view);
        mTvContent = findViewById(R.id.tvContent);
        mXAxisValueFormatter = xAxisValueFormatter;
        mYAxisValueFormatter = yAxisValueFormatter;
    }

    public void setOnRefreshContentListener(OnRefreshContentListener listener) {
        mOnRefreshContentListener = listener;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        String text;
        if (mOnRefreshContentListener != null) {
            // The data set index is passed along so one listener can word the text differently for
            // each data set.
            text = mOnRefreshContentListener.onRefreshContent(e, highlight, highlight.getDataSetIndex());
        } else {
            // The axis argument is passed as null, so a formatter given here must not depend on
            // it. With no formatters, an entry at (3.0, 12.5) shows "3.0: 12.5".
            String x = mXAxisValueFormatter == null ? String.valueOf(e.getX()) : mXAxisValueFormatter.getFormattedValue(e.getX(), null);
            String y = mYAxisValueFormatter == null ? String.valueOf(e.getY()) : mYAxisValueFormatter.getFormattedValue(e.getY(), null);
            text = x + ": " + y;
        }
        mTvContent.setText(text);
        // The library sizes the marker here, so this call must follow setText for the size to fit
        // the new text.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Example: a marker 120 wide and 40 tall gets offset (-60, -40), so it is centred on the
        // point and sits just above it.
        return new MPPointF(-(getWidth() / 2F), -getHeight());
    }
}
