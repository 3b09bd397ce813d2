package com.seldetia.application.util.common;

import android.content.Context;

import java.io.File;

/**
 * The app's cache folders.
 */
public class CacheUtil {

    private static CacheUtil instance;
    private final File pdfDir;

    private CacheUtil(Context context) {
        pdfDir = new File(context.getCacheDir(), "pdf");
        pdfDir.mkdirs();
    }

    public static void init(Context context) {
        instance = new CacheUtil(context.getApplicationContext());
    }

    public static CacheUtil getInstance() {
        return instance;
    }

    public String getPdfFilePath() {
        return pdfDir.getAbsolutePath();
    }

    public String getPdfFilePathByName(String fileName) {
        return new File(pdfDir, fileName).getAbsolutePath();
    }
}
