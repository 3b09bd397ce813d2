/*
 * Provides Kotlin helpers that run work on the Android main thread and attach throttled click
 * handlers to views.
 */
package com.seldetia.application.util

import android.os.Looper
import android.view.View
import com.seldetia.application.util.rxjava.RxJavaUtil
import com.seldetia.application.util.rxjava.bean.UITask
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * 扩展方法
 */


/**
 * 执行当前方法时在主线程
 */
fun workInMainThread(workFunction: () -> Unit) {
    // On the main thread the work runs at once, before the call returns. On any other thread it is
    // handed to RxJavaUtil, so the call may return before the work has run.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        workFunction()
    } else {
        RxJavaUtil.doInUIThread(object : UITask<Any>() {
            override fun doInUIThread() {
                workFunction()
            }
        })
    }
}

/**
 * view的点击事件 已处理重复点击
 */
fun View.bindClick(func: () -> Unit, duration: Int = 2): Disposable {
    // throttleFirst lets the first click in each window through. With the default duration of 2,
    // clicks at 0 s and 1 s call func once. Disposing the returned Disposable ends the
    // subscription.
    return RxView.clicks(this)
            .throttleFirst(duration.toLong(), TimeUnit.SECONDS)//设置点击间隔
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                func()
            }
}
