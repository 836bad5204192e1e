package blur.background.squareblur.blurphoto.baseutils.task.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import blur.background.squareblur.blurphoto.baseutils.image.bitmap.BitmapDecodeUtil;

/**
 * The share screen's and the editors' name for the one photo decoder, BitmapDecodeUtil: a file://
 * or content:// image with its long side at most maxSize, upright; null on any failure.
 */
public class BitmapLoader {

    public static Bitmap loadBitmap(Context context, Uri uri, int maxSize) {
        return BitmapDecodeUtil.decodeUri(context, uri, maxSize);
    }

    public static Bitmap load(Context context, Uri uri, int maxSize) {
        return BitmapDecodeUtil.decodeUri(context, uri, maxSize);
    }
}
