/*
 * Receives a decoded bitmap, delivered on the loader's Handler thread.
 */
package image.loader;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap);
}
