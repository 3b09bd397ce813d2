// Stand-in for AndroidUtilCode (com.blankj:utilcode): ScreenUtils, display sizes in pixels from
// the WindowManager.
package com.blankj.utilcode.util;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public final class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * Height of the whole display, system bars included.
     */
    public static int getScreenHeight() {
        Point point = new Point();
        windowManager().getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    /**
     * Width of the area the app can use.
     */
    public static int getAppScreenWidth() {
        Point point = new Point();
        windowManager().getDefaultDisplay().getSize(point);
        return point.x;
    }

    /**
     * Height of the area the app can use.
     */
    public static int getAppScreenHeight() {
        Point point = new Point();
        windowManager().getDefaultDisplay().getSize(point);
        return point.y;
    }

    private static WindowManager windowManager() {
        return (WindowManager) Utils.getApp().getSystemService(Context.WINDOW_SERVICE);
    }
}
