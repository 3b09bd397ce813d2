package com.seldetia.application.util.crash;

import android.content.Context;

/**
 * Reports an uncaught error before the default handler ends the app.
 */
public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CustomCrashHandler INSTANCE = new CustomCrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CustomCrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        ExceptionUpload.uploadException(throwable);
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
