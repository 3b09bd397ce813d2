package com.seldetia.application.util.rxjava;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Lets the first click through and drops the clicks of the next second.
 */
public class ClickTransformer<T> implements ObservableTransformer<T, T> {

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        return upstream.throttleFirst(1, TimeUnit.SECONDS);
    }
}
