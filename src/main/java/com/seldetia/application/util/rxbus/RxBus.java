package com.seldetia.application.util.rxbus;

import android.arch.lifecycle.LifecycleOwner;

import com.seldetia.application.util.rxjava.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: posted actions reach every subscriber of their type until its owner is destroyed.
 */
public class RxBus {

    private static final RxBus INSTANCE = new RxBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public void post(Object action) {
        bus.onNext(action);
    }

    public <T> Observable<T> toObservable(LifecycleOwner owner, Class<T> type) {
        return bus.ofType(type)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(new LifecycleTransformer<>(owner));
    }
}
