package com.seldetia.application.wiget.functions;

/**
 * Takes one value.
 */
public interface Action1<T> {
    void call(T t);
}
