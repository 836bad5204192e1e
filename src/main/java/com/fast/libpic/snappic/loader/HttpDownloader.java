/*
 * Fetches a URL's body as text with an asynchronous OkHttp GET and reports the result through a
 * DownloadCallback. execute creates a downloader, sets its callback and starts it; the callback is
 * read only when the result arrives, so it can be set any time before then. Network failures go to
 * onError with the IOException on the main thread. A response goes to onSuccess only when its
 * status is successful; otherwise onError gets null.
 */
package com.fast.libpic.snappic.loader;

import android.os.Handler;
import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpDownloader {
    private String url;
    private DownloadCallback callback;
    int connectTimeout = 8000;
    int readTimeout = 8000;
    /**
     * Bound to the Looper of the constructing thread, which must have one; response results are
     * delivered on that thread.
     */
    private final Handler handler = new Handler();

    public static void execute(String url, DownloadCallback callback){
        HttpDownloader downloader = new HttpDownloader(url);
        downloader.setCallback(callback);
        downloader.start();
    }
    public HttpDownloader(String url) {
        this.url = url;
    }
    public void setCallback(DownloadCallback callback){
        this.callback = callback;
    }
    public void start() {
        Log.i("appjson", "PEAsyncTextHttp execute");
        // Each start builds a new client.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                if (e != null) {
                    Log.i("appjson", "PEAsyncTextHttp OkHttpClient onFailure e:" + e);
                }
                ExecutorHolder.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {

                        if(callback!=null)
                            callback.onError(e);


                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i("appjson", "PEAsyncTextHttp OkHttpClient onResponse");

                // The whole body is read into memory here, off the main thread. Only a successful
                // HTTP status reaches onSuccess; error pages go to onError.
                final String body = response.body().string();
                // The body is read and the status captured on OkHttp's thread before the hop,
                // since only these final values cross to the callback.
                final boolean ok = response.isSuccessful();
                ExecutorHolder.MainThreadExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Two hops: first to the main thread, then a post to the constructing
                        // thread's Handler, so success and HTTP-error results run there, while
                        // network failures run on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                if(callback!=null) {
                                    if (ok && body != null) {
                                        callback.onSuccess(body);
                                    } else {
                                            // Callers must accept a null exception here, as it
                                            // only means the status was not successful.
                                            callback.onError(null);
                                    }

                                }
                            }
                        });

                    }
                });

            }
        });
    }

    public interface DownloadCallback {
        void onSuccess(String text);
        void onError(Exception e);
    }
}
