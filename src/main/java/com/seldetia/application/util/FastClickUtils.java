package com.seldetia.application.util;

import android.os.SystemClock;

public class FastClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime = -MIN_INTERVAL;

    /**
     * True when this click follows the last one too fast to count.
     */
    public static boolean checkFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
