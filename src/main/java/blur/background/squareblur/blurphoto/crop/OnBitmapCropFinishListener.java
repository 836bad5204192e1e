/*
 * Callback that receives the decoded bitmap when a crop finishes.
 */
package blur.background.squareblur.blurphoto.crop;

import android.graphics.Bitmap;

public interface OnBitmapCropFinishListener {
    void onBitmapCropFinish(Bitmap bitmap);
}
