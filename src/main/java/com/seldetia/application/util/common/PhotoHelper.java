package com.seldetia.application.util.common;

/**
 * The photo or signature file last made by the app.
 */
public class PhotoHelper {

    private static String tempFilePath;

    public static void setTempFilePath(String path) {
        tempFilePath = path;
    }
}
