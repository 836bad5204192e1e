/*
 * Holds bitmaps and a Uri in static fields shared across the process, and hands each bitmap out
 * once as a mutable copy.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.graphics.Bitmap;
import android.net.Uri;

public class BitmapCache {
    public static Bitmap cachedBitmap;
    public static Bitmap resultBitmap;

    public static Uri cachedUri;

    /**
     * True picks cachedBitmap and false picks resultBitmap. The chosen field is cleared after
     * copying, so a second call throws on the null field and returns null.
     */
    public static Bitmap takeBitmap(boolean shouldRemoveCache){
        Bitmap retrievedBitmap;
        try {
        if (shouldRemoveCache) {
            retrievedBitmap = cachedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            cachedBitmap = null;
        } else {
            retrievedBitmap = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
            resultBitmap = null;
        }
        } catch (Exception e){
            e.printStackTrace();
            retrievedBitmap = null;
        }


        return retrievedBitmap;
    }
}
