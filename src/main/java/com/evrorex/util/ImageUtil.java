/*
 * Returns a mutable ARGB_8888 copy of a bitmap with one line of text drawn in its centre, leaving
 * the input bitmap unchanged.
 */
package com.evrorex.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class ImageUtil {

    /**
     * A copy of the bitmap with the text written across its centre.
     */
    public static Bitmap drawTextToCenter(Bitmap bitmap, String text, int textSizePx, int color) {
        // The copy is mutable, so even an immutable input can be drawn on, and the caller's bitmap
        // is never touched.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(textSizePx);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // drawText takes the baseline as y, and ascent is negative; subtracting the mean of ascent
        // and descent centres the glyphs. For example, ascent -30 and descent 8 on a
        // 100-pixel-high bitmap give a baseline of 50 + 11 = 61.
        new Canvas(result).drawText(text, result.getWidth() / 2f,
                result.getHeight() / 2f - (metrics.ascent + metrics.descent) / 2, paint);
        return result;
    }
}
