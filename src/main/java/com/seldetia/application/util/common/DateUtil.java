package com.seldetia.application.util.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getDateStr(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /**
     * The last day of the month "yyyy-MM", as text ("28" to "31").
     */
    public static String getMaxDayByMonth(String yearMonth) {
        String[] parts = yearMonth.split("-");
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, 1);
        return String.valueOf(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
