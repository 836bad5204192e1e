package blur.background.squareblur.blurphoto.model.res;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A ResItem that also carries an image (a lookup table, a background, a blend picture) found
 * by its own image type, the same FontSource as the icon.
 */
public class FilterResource extends ResItem {

    public enum ScaleType {
        TITLE, SCALE
    }

    /**
     * Told of one getImageBitmap call, on the main thread: onLoadStarted, then onLoaded or
     * onLoadFailed, then onLoadFinished.
     */
    public interface ImageLoadCallback {
        void onLoaded(Bitmap bitmap);

        void onLoadFailed();

        void onLoadStarted();

        void onLoadFinished();
    }

    private String imageFileName;
    private FontSource imageType;
    private ScaleType scaleType;
    private boolean is64Filter;

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public FontSource getImageType() {
        return imageType;
    }

    public void setImageType(FontSource imageType) {
        this.imageType = imageType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public boolean isIs64Filter() {
        return is64Filter;
    }

    /**
     * Decodes the image on this thread: the asset imageFileName for ASSERT, the file for ONLINE.
     * Null for any other type or when the decode fails.
     */
    public Bitmap getLocalImageBitmap() {
        return decodeBySource(imageType, 0, imageFileName);
    }

    /**
     * Loads the image and reports to the callback. An ONLINE image name is a URL fetched with an
     * HTTP GET off the main thread; any other type decodes as getLocalImageBitmap does.
     */
    public void getImageBitmap(Context context, final ImageLoadCallback callback) {
        setContext(context);
        callback.onLoadStarted();
        if (imageType != FontSource.ONLINE) {
            deliver(callback, getLocalImageBitmap());
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(imageFileName).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Bitmap bitmap = response.isSuccessful()
                        ? BitmapFactory.decodeStream(response.body().byteStream()) : null;
                response.close();
                post(bitmap);
            }

            private void post(final Bitmap bitmap) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(callback, bitmap);
                    }
                });
            }
        });
    }

    private static void deliver(ImageLoadCallback callback, Bitmap bitmap) {
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onLoadFailed();
        }
        callback.onLoadFinished();
    }
}
