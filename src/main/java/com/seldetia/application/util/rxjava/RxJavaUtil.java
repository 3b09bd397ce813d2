package com.seldetia.application.util.rxjava;

import com.seldetia.application.util.rxjava.bean.UITask;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class RxJavaUtil {

    public static <T> void doInUIThread(UITask<T> task) {
        AndroidSchedulers.mainThread().scheduleDirect(task::doInUIThread);
    }
}
