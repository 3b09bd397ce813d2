package com.seldetia.application.api.apilisteners;

import com.seldetia.application.api.ErrorResult;

/**
 * Callback of one request made through {@link com.seldetia.application.api.BaseApi}; both
 * callbacks arrive on the main thread.
 */
public abstract class MVPApiListener<T> {

    public abstract void onSuccess(T t);

    public abstract void onFail(ErrorResult errorResult);

    /**
     * Receives the raw body of a request made with raw = true; such a request calls neither
     * onSuccess nor onFail for a body, so an override parses it itself.
     */
    public void parseResponseString(String body) {
    }
}
