// Stand-in for AndroidUtilCode (com.blankj:utilcode): AdaptScreenUtils. A screen adapted to a
// design width (or height) of N pt gets xdpi = pixels * 72 / N, so N pt fill the screen; pt
// values in layouts and pt2Px follow that scale.
package com.blankj.utilcode.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AdaptScreenUtils {

    private AdaptScreenUtils() {
    }

    /**
     * Scales pt so that designWidth pt span the screen width. Returns resources, changed in place.
     */
    public static Resources adaptWidth(Resources resources, int designWidth) {
        float xdpi = resources.getDisplayMetrics().widthPixels * 72f / designWidth;
        applyXdpi(resources, xdpi);
        return resources;
    }

    /**
     * Scales pt so that designHeight pt span the screen height. Returns resources, changed in place.
     */
    public static Resources adaptHeight(Resources resources, int designHeight) {
        float xdpi = resources.getDisplayMetrics().heightPixels * 72f / designHeight;
        applyXdpi(resources, xdpi);
        return resources;
    }

    /**
     * pt to pixels with the application's current scale, rounded.
     */
    public static int pt2Px(float ptValue) {
        DisplayMetrics metrics = Utils.getApp().getResources().getDisplayMetrics();
        return (int) (ptValue * metrics.xdpi / 72f + 0.5f);
    }

    // The application's metrics get the same scale, so pt2Px matches the adapted screens.
    private static void applyXdpi(Resources resources, float xdpi) {
        resources.getDisplayMetrics().xdpi = xdpi;
        Utils.getApp().getResources().getDisplayMetrics().xdpi = xdpi;
    }
}
