package com.fast.yalantis.ucrop.callback;

import android.net.Uri;

/**
 * Result of GestureCropImageView.cropAndSaveImage, delivered on the main thread: the Uri the crop
 * was written to, the crop's offset in the decoded picture and the size of the written image; or
 * the failure.
 */
public interface BitmapCropCallback {

    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
