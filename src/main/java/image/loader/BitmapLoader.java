/*
 * Runs one Uri decode through the shared async loader, releasing the loader before handing the
 * bitmap to the caller.
 */
package image.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapLoader {

    public static void loadBitmap(Context context, Uri imageUri, int width, BitmapCallback callback) {
        AsyncBitmapLoader.init(context);
        AsyncBitmapLoader instance = AsyncBitmapLoader.getInstance();
        instance.setSource(context, imageUri, width);
        instance.setCallback(new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // Releasing first means a caller can start another load from inside its callback,
                // because init then builds a new instance.
                AsyncBitmapLoader.release();
                callback.onBitmapReady(bitmap);
            }
        });
        instance.load();
    }
}
