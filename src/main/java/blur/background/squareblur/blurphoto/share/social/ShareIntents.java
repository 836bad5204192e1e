/*
 * Builds an ACTION_SEND intent for one image with a caption and starts it, either aimed at a given
 * package or wrapped in the system chooser. shareBitmap first writes the bitmap to a timestamped
 * JPEG file, then passes that file's Uri on to shareUri.
 */
package blur.background.squareblur.blurphoto.share.social;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import app.common.AnalyticsEvents;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;

import java.io.File;

/**
 * Sends an image with ACTION_SEND: to one app when a package is given (a toast when it is not
 * installed), otherwise through the system chooser. The tag is logged as the share event.
 */
public class ShareIntents {

    public static void shareUri(Activity activity, String packageName, String tag, String caption, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, caption);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A missing target package returns before the event is logged, so no share event is
        // recorded for an app that is not installed.
        if (packageName != null) {
            if (!PackageChecker.isPackageInstalled(activity, packageName)) {
                Toast.makeText(activity, R.string.warning_no_app, Toast.LENGTH_SHORT).show();
                return;
            }
            intent.setPackage(packageName);
        } else {
            // With no package, the chooser wraps the send intent and the user picks the app.
            intent = Intent.createChooser(intent, null);
        }
        AnalyticsEvents.logEvent(activity, tag);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, R.string.warning_no_app, Toast.LENGTH_SHORT).show();
        }
    }

    public static void shareBitmap(Activity activity, String packageName, String tag, String caption, Bitmap bitmap) {
        String path = BitmapFileUtils.saveBitmap(ShareUtils.getFilePrefix(activity) + "_share_" + System.currentTimeMillis() + ".jpg", bitmap);
        // A failed save (a null path) shares nothing and shows no message.
        if (path != null) {
            shareUri(activity, packageName, tag, caption, Uri.fromFile(new File(path)));
        }
    }
}
