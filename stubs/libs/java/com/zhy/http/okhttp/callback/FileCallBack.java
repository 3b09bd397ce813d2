// Stand-in for okhttputils (com.zhy.http.okhttp): the download callback that saves a response
// body to destFileDir/destFileName. The request itself is made by the app's OkHttpUtil, which
// calls onBefore, then saveFile with the okhttp3 Response, then onResponse or onError, and
// onAfter last. saveFile reports progress through inProgress on the main thread.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallBack {

    /**
     * Folder the file is written to; created if missing.
     */
    protected String destFileDir;
    /**
     * Name of the file written in destFileDir.
     */
    protected String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    /**
     * Called before the request is sent.
     */
    public void onBefore(Request request, int id) {
    }

    /**
     * Download progress: progress runs from 0 to 1, total is the body length in bytes (-1 when
     * the server does not send it, in which case progress stays 0).
     */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    /**
     * Called with the saved file.
     */
    public abstract void onResponse(File response, int id);

    /**
     * Called last, after onResponse or onError.
     */
    public void onAfter(int id) {
    }

    /**
     * Writes the body of response to destFileDir/destFileName and returns that file, calling
     * inProgress on the main thread as bytes arrive. The body is closed afterwards.
     */
    public File saveFile(Response response, final int id) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("response has no body");
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            final long total = body.contentLength();
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            byte[] buf = new byte[2048];
            long sum = 0;
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                postProgress(total > 0 ? sum * 1.0f / total : 0f, total, id);
            }
            fos.flush();
            return file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            body.close();
        }
    }

    private void postProgress(final float progress, final long total, final int id) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            inProgress(progress, total, id);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    inProgress(progress, total, id);
                }
            });
        }
    }
}
