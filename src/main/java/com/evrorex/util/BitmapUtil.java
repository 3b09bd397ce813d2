package com.evrorex.util;

import android.graphics.Bitmap;
import android.view.View;

public class BitmapUtil {

    /**
     * The bitmap scaled to the view's size (itself when it already fits or the view has no size yet).
     */
    public static Bitmap resizeBitmap(Bitmap bitmap, View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
