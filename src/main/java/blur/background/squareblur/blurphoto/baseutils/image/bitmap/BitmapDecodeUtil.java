package blur.background.squareblur.blurphoto.baseutils.image.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

import java.io.InputStream;

/**
 * Decodes a photo so that its longer side is at most maxSize: a power-of-two sample first, then an
 * exact scale-down. A Uri (file:// or content://) is read through the content resolver and turned
 * upright by its EXIF orientation. Returns null when the image cannot be read.
 */
public class BitmapDecodeUtil {

    public static Bitmap decodeUri(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = BitmapUtils.decodeBoundsFromUri(context, uri);
            if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            options.inSampleSize = sampleSize(options, maxSize);
            Bitmap bitmap;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapUtils.decodeStreamWithOptions(input, options, options.inSampleSize, 0);
            }
            int degrees;
            try (InputStream input = context.getContentResolver().openInputStream(uri)) {
                degrees = new ExifInterface(input).getRotationDegrees();
            }
            return rotate(fit(bitmap, maxSize), degrees);
        } catch (Exception | OutOfMemoryError e) {
            Log.e("BitmapDecodeUtil", "decodeUri " + uri, e);
            return null;
        }
    }

    public static Bitmap decodeResource(Context context, int resId, int maxSize) {
        try {
            BitmapFactory.Options options = BitmapUtils.decodeBoundsFromResource(context.getResources(), resId);
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize(options, maxSize);
            return fit(BitmapFactory.decodeResource(context.getResources(), resId, options), maxSize);
        } catch (Exception | OutOfMemoryError e) {
            Log.e("BitmapDecodeUtil", "decodeResource " + resId, e);
            return null;
        }
    }

    /**
     * The largest power of two that keeps the longer side at maxSize or above, so the exact
     * scale-down that follows never has to enlarge.
     */
    private static int sampleSize(BitmapFactory.Options options, int maxSize) {
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        while (longSide / (sample * 2) >= maxSize) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fit(Bitmap bitmap, int maxSize) {
        if (bitmap == null || Math.max(bitmap.getWidth(), bitmap.getHeight()) <= maxSize) {
            return bitmap;
        }
        Bitmap scaled = BitmapUtils.scaleBitmapCover(bitmap, maxSize);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    private static Bitmap rotate(Bitmap bitmap, int degrees) {
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }
}
