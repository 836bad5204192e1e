package blur.background.squareblur.blurphoto.baseutils.task.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

import java.io.InputStream;

/**
 * Decodes a file:// or content:// image synchronously with its long side at most maxSize, turned
 * upright by the gallery's orientation. Returns null on any failure.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
        try {
            BitmapFactory.Options options = BitmapUtils.decodeBoundsFromUri(context, uri);
            if (options == null || options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            while (longSide / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap != null && Math.max(bitmap.getWidth(), bitmap.getHeight()) > maxSize) {
                bitmap = BitmapUtils.scaleBitmapCover(bitmap, maxSize);
            }
            // The gallery's orientation column is in degrees; -1 when the Uri has none.
            int degrees = BitmapUtils.getExifOrientation(context, uri);
            if (bitmap != null && degrees > 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    public static Bitmap load(Context context, Uri uri, int maxSize) {
        return loadBitmap(context, uri, maxSize);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int requiredSize) {
        return BitmapUtils.scaleBitmap(bitmap, requiredSize);
    }
}
