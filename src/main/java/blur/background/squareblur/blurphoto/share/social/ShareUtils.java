package blur.background.squareblur.blurphoto.share.social;

import android.content.Context;

/**
 * The file-name prefix of the temporary images the editors and the share code write.
 */
public class ShareUtils {

    public static String getFilePrefix(Context context) {
        return "blurphoto";
    }

    public static String getTempFilePrefix(Context context) {
        return getFilePrefix(context);
    }
}
