package blur.background.squareblur.blurphoto.rate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import blur.background.squareblur.blurphoto.R;

/**
 * Opens an e-mail to the feedback address (the feedback_email setting), with the app name and
 * version as subject and the device model and Android level in the body.
 */
public class FeedbackHelper {
    private final Activity activity;

    public FeedbackHelper(Activity activity) {
        this.activity = activity;
    }

    public void send() {
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + activity.getString(R.string.feedback_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + version);
        intent.putExtra(Intent.EXTRA_TEXT, "\n\nDevice: " + Build.MODEL + ", Android SDK " + Build.VERSION.SDK_INT);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(activity, "No e-mail app found", Toast.LENGTH_SHORT).show();
        }
    }
}
