package com.seldetia.application.util.rxjava.bean;

/**
 * Work for the main thread.
 */
public abstract class UITask<T> {

    public abstract void doInUIThread();
}
