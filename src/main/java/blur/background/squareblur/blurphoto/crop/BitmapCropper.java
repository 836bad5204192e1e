/*
 * Decodes an image from a Uri at a given sample size on CropManager's worker and hands the bitmap
 * to the caller's listener. It sets up the shared CropManager, then tears it down inside the
 * callback before forwarding, so each call runs with its own newly created executor.
 */
package blur.background.squareblur.blurphoto.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapCropper {

    public static void crop(final Context context,
                                       final Uri uri,
                                       final int sampleSize,
                                       final OnBitmapCropFinishListener listener) {
        CropManager.init(context);
        CropManager cropManager = CropManager.getInstance();
        cropManager.setSource(context, uri, sampleSize);
        cropManager.setListener(new OnBitmapCropFinishListener() {
            @Override
            public void onBitmapCropFinish(Bitmap bitmap) {
                CropManager.release();
                listener.onBitmapCropFinish(bitmap);
            }
        });
        cropManager.cropAsync();
    }

}
