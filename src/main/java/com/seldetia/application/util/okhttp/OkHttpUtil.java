package com.seldetia.application.util.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.seldetia.application.util.okhttp.interceptors.CustomTokenInterceptor;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The one OkHttp client of the app; every request passes {@link CustomTokenInterceptor}.
 */
public class OkHttpUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(new CustomTokenInterceptor())
            .build();

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    /**
     * Saves the body of url into the callback's file; the callbacks arrive on the main thread.
     */
    public static void downLoadFile(String url, FileCallBack callBack) {
        Request request = new Request.Builder().url(url).build();
        MAIN.post(() -> callBack.onBefore(request, 0));
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> {
                    callBack.onError(call, e, 0);
                    callBack.onAfter(0);
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File file = callBack.saveFile(response, 0);
                    MAIN.post(() -> {
                        callBack.onResponse(file, 0);
                        callBack.onAfter(0);
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
