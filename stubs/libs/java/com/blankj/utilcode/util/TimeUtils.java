// Stand-in for AndroidUtilCode (com.blankj:utilcode): TimeUtils, date formats (one per pattern and
// thread, as SimpleDateFormat is not thread-safe) and Date to text.
package com.blankj.utilcode.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TimeUtils {

    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS = new ThreadLocal<Map<String, SimpleDateFormat>>() {
        @Override
        protected Map<String, SimpleDateFormat> initialValue() {
            return new HashMap<>();
        }
    };

    private TimeUtils() {
    }

    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        Map<String, SimpleDateFormat> formats = FORMATS.get();
        SimpleDateFormat format = formats.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            formats.put(pattern, format);
        }
        return format;
    }

    public static String date2String(Date date, String pattern) {
        return getSafeDateFormat(pattern).format(date);
    }

    public static String date2String(Date date, DateFormat format) {
        return format.format(date);
    }
}
