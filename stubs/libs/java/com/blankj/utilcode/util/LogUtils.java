// Stand-in for AndroidUtilCode (com.blankj:utilcode): LogUtils, writing its arguments to logcat
// (throwables with their stack trace).
package com.blankj.utilcode.util;

import android.util.Log;

public final class LogUtils {

    /**
     * Every message goes under this fixed tag, whereas the library's LogUtils by default tags it
     * with the caller's file name.
     */
    private static final String TAG = "LogUtils";

    private LogUtils() {
    }

    public static void i(Object... contents) {
        Log.i(TAG, format(contents));
    }

    public static void e(Object... contents) {
        Log.e(TAG, format(contents));
    }

    private static String format(Object[] contents) {
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(content instanceof Throwable
                    ? Log.getStackTraceString((Throwable) content)
                    : String.valueOf(content));
        }
        return sb.toString();
    }
}
