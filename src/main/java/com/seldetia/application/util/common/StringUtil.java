package com.seldetia.application.util.common;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * "1234.5" gives "1,234.50"; text that is no number is shown as it is, empty text as "0.00".
     */
    public static String num2thousand00(String number) {
        if (TextUtils.isEmpty(number)) {
            return "0.00";
        }
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(number.trim().replace(",", "")));
        } catch (NumberFormatException e) {
            return number;
        }
    }

    public static String empty2Nothing(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    public static String format2Point(double number) {
        return new DecimalFormat("0.00").format(number);
    }

    /**
     * The Preferences key of a list page's column order: the page's class and the user.
     */
    public static String getSPColumnStrKey(Object page) {
        return page.getClass().getName() + "_" + Preferences.getUserName();
    }

    /**
     * A label's lines: the parts between white space.
     */
    public static List<String> stringToList(String label) {
        List<String> lines = new ArrayList<>();
        if (label != null) {
            for (String part : label.trim().split("\\s+")) {
                if (!part.isEmpty()) {
                    lines.add(part);
                }
            }
        }
        return lines;
    }

    /**
     * A label on one line: its parts joined without the white space between them.
     */
    public static String stringJoinSpace(String label) {
        return TextUtils.join("", stringToList(label));
    }
}
