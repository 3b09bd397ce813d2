// Stand-in for MPAndroidChart 3.0.x: dp conversion, text measuring and the x-axis label drawing used by the renderers.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Utils {

    /** Density-independent pixels to pixels, with the system display density. */
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int calcTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text == null ? "" : text);
    }

    /** Height of one line of text drawn with this paint (ascent to descent). */
    public static float getLineHeight(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /**
     * Draws text so that the point (x, y) sits at the given anchor of the text box: anchor.x 0 is
     * the left edge, 0.5 the centre, 1 the right edge; anchor.y 0 is the top, 1 the bottom. The text
     * is rotated by angleDegrees around that point.
     */
    public static void drawXAxisValue(Canvas c, String text, float x, float y, Paint paint,
                                      MPPointF anchor, float angleDegrees) {
        if (text == null) {
            return;
        }
        Paint.Align originalAlign = paint.getTextAlign();
        paint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float width = paint.measureText(text);
        float height = fm.descent - fm.ascent;
        c.save();
        c.translate(x, y);
        if (angleDegrees != 0F) {
            c.rotate(angleDegrees);
        }
        c.drawText(text, -width * anchor.x, -fm.ascent - height * anchor.y, paint);
        c.restore();
        paint.setTextAlign(originalAlign);
    }
}
