package com.fast.libpic.libfuncview.onlinestore;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;

import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.onlinestore.data.StorageUtils;
import com.fast.libpic.snappic.loader.HttpDownloader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * Observable.notifyObservers clears the changed flag, so setChanged runs before each
 * notification.
 */
public class OnlineStoreLoader extends Observable {

    private Context context;
    private LoadListener listener;
    /**
     * One hour: 1 * 60 * 60 * 1000 = 3,600,000 ms.
     */
    private long expireMillis = 1 * 60 * 60 * 1000;
    private String cacheName;
    private List<EffectGroup> effects;

    public OnlineStoreLoader(Context context, LoadListener listener) {
        this.context = context;
        this.listener = listener;
        setChanged();
    }

    /**
     * The stored value is the time of the last fetch attempt. A missing or empty value counts as
     * expired and records now. Expiry also records now, and a failed fetch resets it through
     * clearExpiration. A non-numeric value makes Long.parseLong
     * throw.
     */
    private boolean isExpired(String cacheName ) {
        String timeStr = PreferenceUtils.getString(context,
                "online_store_effect_cache_expiration", cacheName);

        if (null == timeStr || timeStr.equals("")) {
            PreferenceUtils.putString(context, "online_store_effect_cache_expiration",cacheName,System.currentTimeMillis() + "");
            Log.d("OnlineResLoader", "isExpires: true+");
            return true;
        }
        long current = System.currentTimeMillis();
        long last = Long.parseLong(timeStr);
        if ((last + expireMillis) > current) {
            Log.d("OnlineResLoader", "isExpires:false ");
            return false;
        }
        PreferenceUtils.putString(context, "online_store_effect_cache_expiration",cacheName ,current + "");
        Log.d("OnlineResLoader", "isExpires: true+" + current + "/" + last +
                "//chahzi:" + (current - last) + "///gudingzhi:" + expireMillis);
        return true;
    }

    /**
     * "0" makes the next isExpired see 0 + expireMillis as long past, forcing a refetch.
     */
    public void clearExpiration(String cacheName ) {
        PreferenceUtils.putString(context,"online_store_effect_cache_expiration",
                cacheName,
                "0"
        );
    }

    public void load(String appName, String folderName, String cache){
        this.cacheName = cache;

        if (!isExpired(this.cacheName)) {
            loadFromCache();
        } else {
            // With no network it reports failure without trying the cache file.
            if (!OnlineStoreUtils.isNetworkAvailable(context)) {
                clearExpiration(this.cacheName);
                listener.onFailed();
                return;
            }

            HttpDownloader.execute(OnlineStoreUtils.getRequestUrl(appName, folderName), new HttpDownloader.DownloadCallback() {
                @Override
                public void onSuccess(final String resString) {
                    // The Handler is created on the thread that runs onSuccess, so that thread
                    // needs a Looper. An empty or null response reports failure.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (resString != null && resString.length() > 0) {
                                parseEffects(resString,false);
                                setChanged();
                                notifyObservers();
                            } else if (listener != null) {
                                listener.onFailed();
                            }
                        }
                    });
                }

                @Override
                public void onError(Exception ex) {
                    // 数据读取失败
                    loadFromCache(false);
                    clearExpiration(cacheName);
                    if (listener != null){
                        listener.onFailed();
                    }
                }
            });
        }
    }

    /**
     * Reads <package>.onlinestore/<cacheName> from external storage when mounted, otherwise from
     * the app files dir. Only the first line is read. A missing file (where reportMissing is set)
     * or a read error resets expiry and reports failure.
     */
    private void loadFromCache() {
        loadFromCache(true);
    }

    private void loadFromCache(boolean reportMissing) {
        boolean mounted = StorageUtils.isSdCardMounted();
        String packageName = context.getApplicationContext().getPackageName();
        String path = (mounted ? Environment.getExternalStorageDirectory().getPath() + "/" + packageName + ".onlinestore"
                : context.getFilesDir().getAbsolutePath() + "/" + packageName + ".onlinestore")
                + "/" + cacheName;

        if (new File(path).exists()) {
            try {
                BufferedReader bfr = new BufferedReader(new FileReader(path));
                String content;
                try {
                    content = bfr.readLine();
                } finally {
                    bfr.close();
                }
                parseEffects(content,true);
                setChanged();
                notifyObservers();
            } catch (Exception e) {
                clearExpiration(cacheName );
                listener.onFailed();
                e.printStackTrace();
            }
        } else if (reportMissing) {
            clearExpiration(cacheName );
            if (listener != null) {
                listener.onFailed();
            }
        }
    }


    /**
     * fromCache is passed through unchanged (true when the data comes from the cache). An empty
     * string or null listener returns with no callback. A null or empty parse result resets expiry
     * and reports failure, leaving effects as an empty list.
     */
    private void parseEffects(String effectStr, boolean fromCache) {
        if (effectStr == null || effectStr.length() <= 0) {
            return;
        }

        if (listener == null) {
            return;
        }

        List<EffectGroup> fetchedEffects = StorageUtils.parseEffectGroups(
                context, effectStr, cacheName, fromCache);

        if (effects != null) {
            effects.clear();
            effects = null;
        }

        effects = new ArrayList<>();
        if (fetchedEffects == null || fetchedEffects.size() <= 0) {
            clearExpiration(cacheName );
            listener.onFailed();
            return;
        }

        for (int i = 0; i < fetchedEffects.size(); i++) {
            effects.add(fetchedEffects.get(i));
        }

        if (effects == null) {
            clearExpiration(cacheName );
            listener.onFailed();
            return;
        } else {
            listener.onLoaded(effects);
        }
    }

    public interface LoadListener {
        void onLoaded(List<EffectGroup> effects);
        void onFailed();
    }

}
