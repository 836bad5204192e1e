/*
 * Stand-in for OkGo's GET request (the OkGo HTTP library is not served): the request runs on the
 * served okhttp, and a FileCallback gets the body written to its file, with progress.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

public class GetRequest<T> {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final String url;

    public GetRequest(String url) {
        this.url = url;
    }

    /** Downloads are never cached: every mode fetches. */
    public GetRequest<T> cacheMode(CacheMode cacheMode) {
        return this;
    }

    /**
     * Writes the body to callback's file (the last URL segment when it names none). Callbacks
     * run on the main thread: downloadProgress as it goes, then onSuccess, or onError for a
     * failed request, a non-2xx answer or a write error.
     */
    public void execute(final FileCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onError(new Response<File>(null, e)));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                String name = callback.getDestFileName() != null ? callback.getDestFileName()
                        : url.substring(url.lastIndexOf('/') + 1);
                File file = new File(callback.getDestFileDir(), name);
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " for " + url);
                    }
                    long total = body.contentLength();
                    long done = 0;
                    file.getParentFile().mkdirs();
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            final Progress progress = new Progress();
                            progress.fraction = total > 0 ? (float) done / total : 0f;
                            main.post(() -> callback.downloadProgress(progress));
                        }
                    }
                    main.post(() -> callback.onSuccess(new Response<>(file, null)));
                } catch (final IOException e) {
                    main.post(() -> callback.onError(new Response<File>(null, e)));
                }
            }
        });
    }
}
