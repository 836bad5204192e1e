/*
 * Stand-in for the OkGo HTTP library (not served): holds the defaults the app sets at start.
 * Requests, where the app makes them, go through the served okhttp.
 */
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.request.GetRequest;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private Application context;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime;

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** A GET request for url, run on okhttp when executed. */
    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo init(Application app) {
        context = app;
        return this;
    }

    public OkGo setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /** How long, in ms, a cached response stays valid. */
    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return this;
    }
}
