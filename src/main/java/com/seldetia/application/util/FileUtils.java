/*
 * Formats a byte count as a size string with a binary unit.
 */
package com.seldetia.application.util;

import java.util.Locale;

public class FileUtils {

    /**
     * 1536 gives "1.50KB".
     */
    public static String formatByteSize(long byteSize) {
        if (byteSize < 1024) {
            return byteSize + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = byteSize;
        int unit = -1;
        // Divides by 1024 until below 1024 or at TB. For example, 1536 becomes 1.5 in KB, and 2^50
        // bytes stops at 1024.00TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.CHINA, "%.2f%s", size, units[unit]);
    }
}
