/*
 * Static slots that pass bitmaps and a uri between screens. takeBitmap returns a mutable ARGB_8888
 * copy of the chosen slot and clears that slot. An empty slot makes copy throw; the exception is
 * caught and null is returned.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.graphics.Bitmap;
import android.net.Uri;

public class GlitchCache {
    public static Bitmap pendingBitmap;
    public static Uri pendingUri;
    public static Bitmap resultBitmap;
    public GlitchCache() {
    }
    public static Bitmap takeBitmap(boolean takeFromPending) {
        Bitmap bmp = null;
        try {
            if(takeFromPending) {
                bmp = pendingBitmap.copy(Bitmap.Config.ARGB_8888, true);
                pendingBitmap = null;
            } else {
                bmp = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
                resultBitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bmp;
    }
}
