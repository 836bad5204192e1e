package blur.background.squareblur.blurphoto.filter.listener;

import android.graphics.Bitmap;

/**
 * Receives a bitmap rendered through a filter (see FilterApplier).
 */
public interface OnFilterFinishedListener {
    void onFilterFinished(Bitmap bitmap);
}
