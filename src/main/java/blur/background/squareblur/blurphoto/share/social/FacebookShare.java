package blur.background.squareblur.blurphoto.share.social;

import android.app.Activity;
import android.net.Uri;

public class FacebookShare {

    /**
     * Shares the image at the given uri to Facebook.
     */
    public static void shareUri(final Activity activity, final Uri uri) {
        // The Facebook app package, "sharefb" and the hashtag are passed to ShareIntents as they
        // are.
        ShareIntents.shareUri(activity, "com.facebook.katana", "sharefb", "#BlurPhoto", uri);
    }
}
