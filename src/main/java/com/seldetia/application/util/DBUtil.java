package com.seldetia.application.util;

/**
 * Local database helpers.
 */
public class DBUtil {
    /**
     * Hears the result of a local database operation.
     */
    public interface DBResultListener<T> {
        void onSuccess(T result);

        void onFail(String msg);
    }
}
