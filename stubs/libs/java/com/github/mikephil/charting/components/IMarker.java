// Stand-in for MPAndroidChart 3.0.x: what the chart needs from a marker shown at a highlighted value.
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** Offset (pixels) of the marker's top-left corner from the highlighted point. */
    MPPointF getOffset();

    /** The offset to use when drawing at this point (kept on screen). */
    MPPointF getOffsetForDrawingAtPoint(float posX, float posY);

    /** Called with the highlighted entry before the marker is drawn. */
    void refreshContent(Entry e, Highlight highlight);

    void draw(Canvas canvas, float posX, float posY);
}
