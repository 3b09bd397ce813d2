// Stand-in for AndroidUtilCode (com.blankj:utilcode): StringUtils, null-safe string checks and
// string resources through the application Context.
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for text of whitespace only.
     */
    public static boolean isTrimEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Same characters in the same order; two nulls are equal.
     */
    public static boolean equals(CharSequence s1, CharSequence s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null || s1.length() != s2.length()) {
            return false;
        }
        return s1.toString().contentEquals(s2);
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
    }

    /**
     * null becomes "".
     */
    public static String null2Length0(String s) {
        return s == null ? "" : s;
    }

    /**
     * The string resource, formatted with formatArgs when there are any.
     */
    public static String getString(int id, Object... formatArgs) {
        if (formatArgs == null || formatArgs.length == 0) {
            return Utils.getApp().getString(id);
        }
        return Utils.getApp().getString(id, formatArgs);
    }
}
