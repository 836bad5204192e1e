package blur.background.squareblur.blurphoto.share.social;

import android.app.Activity;
import android.net.Uri;

public class GenericShare {

    /**
     * Shares the image at the given uri without a target app package.
     */
    public static void shareUri(final Activity activity, final Uri uri) {
        // No package and an empty caption are passed on to ShareIntents.
        ShareIntents.shareUri(activity, null, "share", "", uri);
    }
}
