package blur.background.squareblur.blurphoto.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives a filter item's icon once it is ready (see GPUFilterRes.getAsyncIconBitmap).
 */
public interface OnIconBitmapListener {
    void onIconBitmapLoaded(Bitmap bitmap);
}
