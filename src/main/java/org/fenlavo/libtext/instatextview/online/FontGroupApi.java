/*
 * Fetches the grouped font list from the online store server. requestGroupFonts posts a form of
 * app and device details, built by fillFormParams from ClientInfo, to getGroupFontsUrl through
 * OkHttp's asynchronous queue. OkHttp calls back on its own thread, so each outcome is posted to
 * mainHandler and the GroupCallback runs on the main thread. One shared instance holds the
 * application context.
 */
package org.fenlavo.libtext.instatextview.online;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fast.libpic.libfuncview.onlinestore.OnlineStoreUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FontGroupApi {
    private Context context;
    private OkHttpClient client = new OkHttpClient();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily by getInstance and kept afterwards. It stores the application context rather
     * than the caller's, so no Activity is held by it.
     */
    private static FontGroupApi instance;

    private FontGroupApi(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Adds the fixed fields and ClientInfo's values to builder and returns that same builder, so
     * the return value need not be used.
     */
    private FormBody.Builder fillFormParams(FormBody.Builder builder, String packageName) {

        ClientInfo info = new ClientInfo(context, packageName);

        builder.add("statue", "2");
        builder.add("app_name", info.getAppName());
        builder.add("package_name", info.getPackageName());
        builder.add("platform", "android");
        builder.add("channel", String.valueOf(info.getChannel()));
        builder.add("country_code", String.valueOf(info.getCountryCode()));
        builder.add("language", String.valueOf(info.getLanguage()));
        builder.add("sys_version", String.valueOf(info.getSysVersion()));
        builder.add("app_version", info.getAppVersion());
        builder.add("phone_model", info.getPhoneModel());
        builder.add("sdk_version", String.valueOf(info.getSdkVersion()));
        builder.add("country_name", String.valueOf(info.getCountryName()));

        return builder;
    }

    public static FontGroupApi getInstance(Context context) {
        if (instance == null) {
            instance = new FontGroupApi(context);
        }
        return instance;
    }

    private String getGroupFontsUrl(String packageName) {
        ArrayList<String> urlList = new ArrayList<>();

        urlList.add(OnlineStoreUtils.getServerUrl() + "/library/v1/app/getGroupFonts");
        return urlList.get(0);
    }

    public void requestGroupFonts(final GroupCallback callback, String packageName, String key) {
        String url = getGroupFontsUrl(key);
        FormBody.Builder builder = new FormBody.Builder();
        fillFormParams(builder, packageName);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        // enqueue returns at once; the callbacks below run on an OkHttp worker thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onFailure(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Non-2xx replies are closed here and sent down the failure path, e.g. a 500
                // reaches callback.onFailure as "Unexpected code 500".
                if (!response.isSuccessful()) {
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                    return;
                }
                // The body is read fully on the worker thread, so the main thread only receives
                // the finished String.
                final String body = response.body().string();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != callback) {
                            callback.onSuccess(body);
                        }
                    }
                });
            }
        });

    }

    /**
     * Receives the raw response text on success, or the network or status error on failure; both
     * arrive on the main thread.
     */
    public interface GroupCallback {
        void onSuccess(String groupFontsBody);

        void onFailure(IOException e);
    }
}
