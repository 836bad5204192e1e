/*
 * Sends photos to Instagram through ShareIntents, either a Uri or a Bitmap, using the same target
 * package, share label and hashtag on every path. shareUriToInstagram forwards the Uri unchanged
 * unless square output is asked for and the decoded bounds are not square. In that case it decodes
 * the file and hands the bitmap to shareBitmapToInstagram. There a non-square bitmap is padded
 * into a new square bitmap, written to a JPEG file and shared by file Uri, while an already square
 * bitmap is shared directly.
 */
package blur.background.squareblur.blurphoto.share.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.Toast;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

import java.io.File;

/**
 * Shares photos to Instagram. When a square photo is requested and the photo
 * is not square, it is first drawn centered on a white square canvas.
 */
public class InstagramShare {

    /**
     * Sends the bitmap photo to Instagram as it is.
     *
     * @param bitmap is the photo that will be shared to Instagram
     */
    private static void sendBitmapToInstagram(final Activity activity,
                                              final Bitmap bitmap) {
        ShareIntents.shareBitmap(activity, "com.instagram.android", "shareig", "#BlurPhoto", bitmap);
    }

    /**
     * A null or recycled bitmap only shows the no-image toast. The caller keeps ownership of the
     * bitmap, because only the padded copy is recycled here.
     */
    public static void shareBitmapToInstagram(final Activity activity, final Bitmap bitmap,
                                              boolean squareImage) {
        if (bitmap == null || bitmap.isRecycled()) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.warning_no_image),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!squareImage) {
            sendBitmapToInstagram(activity, bitmap);
            return;
        }
        Bitmap squareBitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (w != h) {
            // For a 400x300 bitmap, max is 400, so the drawing offset is (400-300)/2 = 50, which
            // leaves 50-pixel white bands above and below the photo.
            int max = Math.max(w, h);
            squareBitmap = null;
            try {
                squareBitmap = Bitmap
                        .createBitmap(max, max, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(squareBitmap);
                canvas.drawColor(Color.WHITE);
                if (w > h) {
                    canvas.drawBitmap(bitmap, 0, (w - h) / 2, new Paint());
                } else {
                    canvas.drawBitmap(bitmap, (h - w) / 2, 0, new Paint());
                }
                // The timestamp in the name keeps each share's temporary JPEG separate from the
                // ones written before it.
                String path = BitmapFileUtils.saveBitmap(
                        ShareUtils.getFilePrefix(activity) + "_ig_" + System.currentTimeMillis() + ".jpg", squareBitmap);
                // Only the saved file is shared, so the padded bitmap's memory can be freed before
                // the intent goes out.
                squareBitmap.recycle();
                // A null or empty path means the save failed. Unlike the no-image case, nothing is
                // shown to the user.
                if (path == null)
                    return;
                if (path.equals(""))
                    return;
                Uri fileUri = Uri.fromFile(new File(path));
                if (fileUri == null)
                    return;
                ShareIntents.shareUri(activity, "com.instagram.android", "shareig", "#BlurPhoto", fileUri);
            } catch (Exception e) {
                // Any failure while allocating, drawing or saving ends the share silently, after
                // freeing the padded bitmap.
                if (squareBitmap != null) {
                    squareBitmap.recycle();
                }
            }
        } else {
            ShareIntents.shareBitmap(activity, "com.instagram.android", "shareig", "#BlurPhoto", bitmap);
        }
    }

    /**
     * Sends the photo at the uri to Instagram as it is.
     *
     * @param uri is the photo that will be shared to Instagram
     */
    private static void sendUriToInstagram(final Activity activity,
                                           final Uri uri) {
        ShareIntents.shareUri(activity, "com.instagram.android", "shareig", "#BlurPhoto", uri);
    }

    public static void shareUriToInstagram(final Activity activity, final Uri uri,
                                           final boolean squareImage) {
        if (uri == null) {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.warning_no_image),
                    Toast.LENGTH_LONG).show();
            return;
        }
        if (!squareImage) {
            sendUriToInstagram(activity, uri);
            return;
        }
        BitmapFactory.Options options = BitmapUtils.decodeBoundsFromUri(activity, uri);
        // Unknown bounds or an already square photo is sent unchanged
        if (options == null || options.outWidth == options.outHeight) {
            sendUriToInstagram(activity, uri);
            return;
        }
        // The decoded source is used only for the padding and sharing in the call below, so it is
        // recycled as soon as that returns.
        Bitmap src = BitmapUtils.decodeExternalFile(activity, uri.getPath());
        shareBitmapToInstagram(activity, src, true);
        if (src != null && !src.isRecycled()) {
            src.recycle();
        }
    }
}
