/*
 * Wraps one payload; data stays null until a parser or setData sets it.
 */
package com.seldetia.application.bean.base;

/**
 * A {"data": ...} body.
 */
public class BaseDataBeanV2<T> {

    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
