/*
 * Formats numbers for display with thousands separators and two decimals.
 */
package com.seldetia.application.util;

import java.text.DecimalFormat;

public class FormatUtils {

    /**
     * 1234.5 gives "1,234.50".
     */
    public static String num2thousand00(double number) {
        return new DecimalFormat("#,##0.00").format(number);
    }
}
