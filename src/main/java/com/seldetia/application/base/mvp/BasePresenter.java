/*
 * Holds a view and a model; setVM stores both before calling onStart, so subclasses can use them
 * there.
 */
package com.seldetia.application.base.mvp;

public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    protected M mModel;
    protected V mView;

    public void setVM(V view, M model) {
        this.mView = view;
        this.mModel = model;
        onStart();
    }

    public abstract void onStart();
}
