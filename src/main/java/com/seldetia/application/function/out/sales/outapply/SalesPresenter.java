package com.seldetia.application.function.out.sales.outapply;

import com.seldetia.application.base.mvp.BasePresenter;

/**
 * The detail screen talks to its model directly; the presenter only binds the two.
 */
public class SalesPresenter extends BasePresenter<SalesContract.Model, SalesContract.View> {

    @Override
    public void onStart() {
    }
}
