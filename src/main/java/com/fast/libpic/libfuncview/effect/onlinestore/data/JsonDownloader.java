package com.fast.libpic.libfuncview.effect.onlinestore.data;

import android.content.Context;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;

import com.blankj.utilcode.util.FileIOUtils;
import com.fast.libpic.snappic.loader.HttpDownloader;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Fetches a JSON text by URL and keeps the last copy in <filesDir>/jsoncache/, with the time it
 * expires (fetch time + the interval given to fetchInBackground) in the prefs file "json_cache".
 * The listener is called on the main thread. With update status 1 (set when a cached copy
 * exists), a failed fetch hands on the cached copy instead of reporting an error.
 */
public class JsonDownloader {
    private static final String PREFS = "json_cache";

    private Context context;
    private DownloadListener listener;
    private Map<String, Integer> updateStatus = new HashMap<>();

    public interface DownloadListener {
        void onSuccess(String json);

        void onError();
    }

    public JsonDownloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    private File cacheFile(String url) {
        return new File(context.getFilesDir(), "jsoncache/" + Integer.toHexString(url.hashCode()));
    }

    /**
     * The cached text, or null when there is none.
     */
    public String getJson(String url) {
        return FileIOUtils.readFile2String(cacheFile(url));
    }

    /**
     * True when nothing was fetched yet or the interval of the last fetch has passed.
     */
    public boolean isCacheExpired(Context context, String url) {
        String expiry = PreferenceUtils.getString(context, PREFS, url);
        return expiry.isEmpty() || System.currentTimeMillis() >= Long.parseLong(expiry);
    }

    /**
     * True when a cached copy exists, so a fetch updates it rather than loading it the first time.
     */
    public boolean isUpdateRequired(Context context, String url) {
        return getJson(url) != null;
    }

    public void setUpdateStatus(String url, int status) {
        updateStatus.put(url, status);
    }

    public void fetchInBackground(final Context context, final String url, final long intervalMs) {
        HttpDownloader.execute(url, new HttpDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String text) {
                if (FileIOUtils.writeFileFromString(cacheFile(url), text)) {
                    PreferenceUtils.putString(context, PREFS, url, String.valueOf(System.currentTimeMillis() + intervalMs));
                }
                if (listener != null) {
                    listener.onSuccess(text);
                }
            }

            @Override
            public void onError(Exception e) {
                if (listener == null) {
                    return;
                }
                String cached = getJson(url);
                if (Integer.valueOf(1).equals(updateStatus.get(url)) && cached != null) {
                    listener.onSuccess(cached);
                } else {
                    listener.onError();
                }
            }
        });
    }
}
