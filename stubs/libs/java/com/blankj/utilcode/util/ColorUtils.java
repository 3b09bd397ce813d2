// Stand-in for AndroidUtilCode (com.blankj:utilcode): ColorUtils, colour resources through the
// application Context.
package com.blankj.utilcode.util;

import android.support.v4.content.ContextCompat;

public final class ColorUtils {

    private ColorUtils() {
    }

    public static int getColor(int id) {
        return ContextCompat.getColor(Utils.getApp(), id);
    }
}
