/*
 * Builds OkHttp requests against Api.BASEPATH, runs them asynchronously and delivers each outcome
 * to an MVPApiListener on the main thread. Each public method builds a GET, form, JSON or
 * multipart request and passes it to enqueue together with a BodyHandler. enqueue reads the body
 * on OkHttp's worker thread and then posts to the main looper. There, a status outside 2xx becomes
 * a failure and a 2xx body goes to the handler. BeanHandler turns a body carrying errorMsg into
 * onFail and otherwise parses it with fastjson into the requested class; RawHandler passes the
 * body untouched to parseResponseString. getDataList puts a list parser on top of the String form
 * of get.
 */
package com.seldetia.application.api;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.apilisteners.MVPApiListener;
import com.seldetia.application.util.okhttp.OkHttpUtil;
import com.seldetia.application.util.okhttp.Parameter;
import com.seldetia.application.util.okhttp.Uploadable;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The requests of the app: paths are joined to {@link Api#BASEPATH}, answers are parsed into the
 * given class and handed to the listener on the main thread. A body carrying errorMsg, an HTTP error
 * or a network error goes to onFail.
 */
public class BaseApi {

    /**
     * Content type of every postJsonStr body.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    /**
     * Every listener call is posted through this main-looper handler, so listeners can touch views
     * directly.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static <T> void get(String url, MVPApiListener<T> listener, Class<T> clazz) {
        get(url, null, listener, clazz, false);
    }

    public static <T> void get(String url, Parameter parameter, MVPApiListener<T> listener, Class<T> clazz) {
        get(url, parameter, listener, clazz, false);
    }

    /**
     * With raw = true the body goes to {@link MVPApiListener#parseResponseString} alone.
     */
    public static <T> void get(String url, Parameter parameter, MVPApiListener<T> listener, Class<T> clazz, boolean raw) {
        // HttpUrl.get throws IllegalArgumentException when BASEPATH + url is not a valid http or
        // https URL.
        HttpUrl.Builder builder = HttpUrl.get(Api.BASEPATH + url).newBuilder();
        if (parameter != null) {
            for (Map.Entry<String, Object> entry : parameter.getParams().entrySet()) {
                // Each entry becomes one query pair with its value turned to text by
                // String.valueOf, so a null value is sent as the text "null".
                builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        enqueue(request, raw ? new RawHandler<>(listener) : new BeanHandler<>(listener, clazz));
    }

    public static <T> void getDataList(String url, MVPApiListener<List<T>> listener, Class<T> clazz) {
        getDataList(url, null, listener, clazz);
    }

    /**
     * The body is a JSON array, or an object whose "rows" holds it.
     */
    public static <T> void getDataList(String url, Parameter parameter, MVPApiListener<List<T>> listener, Class<T> clazz) {
        get(url, parameter, new MVPApiListener<String>() {
            @Override
            public void onSuccess(String body) {
                // fastjson gives a JSONArray for a top-level array and a JSONObject for an object;
                // for an object, a missing "rows" key yields an empty list, not null.
                Object json = JSON.parse(body);
                JSONArray rows = json instanceof JSONArray ? (JSONArray) json : ((JSONObject) json).getJSONArray("rows");
                listener.onSuccess(rows == null ? new JSONArray().toJavaList(clazz) : rows.toJavaList(clazz));
            }

            @Override
            public void onFail(ErrorResult errorResult) {
                listener.onFail(errorResult);
            }
        }, String.class);
    }

    public static <T> void post(String url, Parameter parameter, MVPApiListener<T> listener, Class<T> clazz) {
        FormBody.Builder form = new FormBody.Builder();
        if (parameter != null) {
            for (Map.Entry<String, Object> entry : parameter.getParams().entrySet()) {
                form.add(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // Form fields are encoded like the query pairs of get, with String.valueOf values.
        enqueue(new Request.Builder().url(Api.BASEPATH + url).post(form.build()).build(), new BeanHandler<>(listener, clazz));
    }

    public static <T> void postJsonStr(String url, String json, MVPApiListener<T> listener, Class<T> clazz) {
        enqueue(new Request.Builder().url(Api.BASEPATH + url).post(RequestBody.create(JSON_TYPE, json)).build(),
                new BeanHandler<>(listener, clazz));
    }

    public static <T> void postJsonStrForBean(String url, String json, MVPApiListener<T> listener, Class<T> clazz) {
        // Sends the same request, with the same handling, as postJsonStr.
        postJsonStr(url, json, listener, clazz);
    }

    public static <T> void uploadFiles(String url, Parameter parameter, List<Uploadable> files, MVPApiListener<T> listener, Class<T> clazz) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (parameter != null) {
            for (Map.Entry<String, Object> entry : parameter.getParams().entrySet()) {
                body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        for (Uploadable file : files) {
            // Each file is its own part under formName, sent with the generic binary content type
            // whatever the file holds.
            body.addFormDataPart(file.formName, file.fileName,
                    RequestBody.create(MediaType.parse("application/octet-stream"), file.file));
        }
        enqueue(new Request.Builder().url(Api.BASEPATH + url).post(body.build()).build(), new BeanHandler<>(listener, clazz));
    }

    private static void enqueue(Request request, BodyHandler handler) {
        // OkHttp runs this callback on a worker thread, so every listener call below is posted to
        // MAIN.
        OkHttpUtil.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Connection, timeout and cancel errors all arrive here and reach the listener as
                // code -1, with the exception's message appended.
                MAIN.post(() -> handler.fail(new ErrorResult(-1, "网络错误：" + e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on the worker thread, because string() blocks on I/O and
                // consumes the body; an absent body counts as empty text.
                String body = response.body() == null ? "" : response.body().string();
                int code = response.code();
                MAIN.post(() -> {
                    // Any status outside 200..299 fails. A JSON body with errorMsg is passed on as
                    // that ErrorResult; otherwise the status is reported, so a 502 with an HTML
                    // page becomes code 502.
                    if (code < 200 || code >= 300) {
                        ErrorResult error = errorOf(body);
                        handler.fail(error != null ? error : new ErrorResult(code, "服务器错误：" + code));
                    } else {
                        // A 2xx body still passes through the handler, which may turn it into a
                        // failure.
                        handler.handle(body);
                    }
                });
            }
        });
    }

    /**
     * The failure a body carries, else null.
     */
    static ErrorResult errorOf(String body) {
        try {
            // Text that fastjson cannot parse, such as HTML, throws a RuntimeException that is
            // caught below, and the method returns null.
            Object json = JSON.parse(body);
            // Only a top-level object with a non-null errorMsg counts; its other fields then fill
            // the ErrorResult by name.
            if (json instanceof JSONObject && ((JSONObject) json).getString("errorMsg") != null) {
                return ((JSONObject) json).toJavaObject(ErrorResult.class);
            }
        } catch (RuntimeException ignored) {
            // not JSON: no failure to read
        }
        return null;
    }

    /**
     * Turns a finished body into listener calls; both methods run on the main thread.
     */
    private interface BodyHandler {
        void handle(String body);

        void fail(ErrorResult errorResult);
    }

    private static class RawHandler<T> implements BodyHandler {
        private final MVPApiListener<T> listener;

        RawHandler(MVPApiListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void handle(String body) {
            // There is no errorMsg check on this path, so a 2xx error body also reaches
            // parseResponseString.
            listener.parseResponseString(body);
        }

        @Override
        public void fail(ErrorResult errorResult) {
            listener.onFail(errorResult);
        }
    }

    private static class BeanHandler<T> implements BodyHandler {
        private final MVPApiListener<T> listener;
        private final Class<T> clazz;

        BeanHandler(MVPApiListener<T> listener, Class<T> clazz) {
            this.listener = listener;
            this.clazz = clazz;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handle(String body) {
            // An errorMsg sent with a 2xx status still reaches onFail instead of being parsed as a
            // result.
            ErrorResult error = errorOf(body);
            if (error != null) {
                listener.onFail(error);
                return;
            }
            T result;
            try {
                // String.class hands the body through unparsed, which getDataList depends on; any
                // other class is filled by fastjson from the body's properties.
                result = clazz == String.class ? (T) body : JSON.parseObject(body, clazz);
            } catch (RuntimeException e) {
                // Parse errors report code -2, apart from -1 for network errors and the HTTP
                // status for server errors.
                listener.onFail(new ErrorResult(-2, "数据解析错误：" + e.getMessage()));
                return;
            }
            // onSuccess is called outside the try, so an exception thrown by the listener is not
            // reported as a parse error.
            listener.onSuccess(result);
        }

        @Override
        public void fail(ErrorResult errorResult) {
            listener.onFail(errorResult);
        }
    }
}
