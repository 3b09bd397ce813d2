package com.seldetia.application.function.in.tempstoreback.apply;

/**
 * The temp-store-back screens talk to TempStoreBackModel themselves; the presenter only binds the
 * two.
 */
public class TempStoreBackPresenter extends TempStoreBackContract.Presenter {
}
