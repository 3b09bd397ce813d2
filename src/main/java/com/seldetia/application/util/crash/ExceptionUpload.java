package com.seldetia.application.util.crash;

import org.xutils.common.util.LogUtil;

/**
 * Reports a caught error to the log.
 */
public class ExceptionUpload {

    public static void uploadException(Throwable throwable) {
        LogUtil.e("上传异常", throwable);
    }

    public static void uploadException(String message) {
        uploadException(new Exception(message));
    }
}
