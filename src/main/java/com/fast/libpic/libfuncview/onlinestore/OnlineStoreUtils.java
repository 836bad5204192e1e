package com.fast.libpic.libfuncview.onlinestore;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.application.PhotoEditorApplication;

/**
 * Where the online store lives. Every request to the content server starts with getServerUrl():
 * the server_base_url setting (res/values/settings.xml), or the system property of the same name
 * when it is set (the tests and the start command set it to the local server they run).
 */
public class OnlineStoreUtils {

    public static String getServerUrl() {
        return System.getProperty("server_base_url",
                PhotoEditorApplication.getAppContext().getString(R.string.server_base_url));
    }

    /**
     * The effect store JSON; every app name and folder reads the same list.
     */
    public static String getRequestUrl(String appName, String folderName) {
        return getServerUrl() + "/Material_library/public/V1/BlurPhoto/getGroupFilters?statue=2";
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
