package com.seldetia.application.api.apilisteners;

import com.seldetia.application.api.ErrorResult;

/**
 * A listener whose failure goes on to an outer listener, which may await another type.
 */
public abstract class CommonMVPApiListener<T> extends MVPApiListener<T> {

    private final MVPApiListener<?> outer;

    public CommonMVPApiListener() {
        this(null);
    }

    public CommonMVPApiListener(MVPApiListener<?> outer) {
        this.outer = outer;
    }

    @Override
    public void onFail(ErrorResult errorResult) {
        if (outer != null) {
            outer.onFail(errorResult);
        }
    }
}
