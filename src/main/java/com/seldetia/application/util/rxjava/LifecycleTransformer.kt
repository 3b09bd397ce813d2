/*
 * Wraps the RxLifecycle binding for a LifecycleOwner as a reusable ObservableTransformer;
 * @JvmOverloads gives Java callers a one-argument constructor that binds to ON_DESTROY.
 */
package com.seldetia.application.util.rxjava

import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.trello.lifecycle2.android.lifecycle.AndroidLifecycle
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer

/**
 *Describe: 通过LifecycleOwner自动绑定生命周期，在指定事件时中止订阅
 */
class LifecycleTransformer<T> @JvmOverloads constructor(private val owner: LifecycleOwner,
                              private val lifecycleEvent: Lifecycle.Event =Lifecycle.Event.ON_DESTROY)
    :ObservableTransformer<T,T>{
    /**
     * A fresh lifecycle provider is built from owner on each apply call, so one transformer can be
     * composed into several streams.
     */
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.compose(AndroidLifecycle.createLifecycleProvider(owner).bindUntilEvent<T>(lifecycleEvent))
    }

}
