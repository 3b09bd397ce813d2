package com.seldetia.application.util.common;

import android.content.res.Resources;

public class SystemUtil {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
