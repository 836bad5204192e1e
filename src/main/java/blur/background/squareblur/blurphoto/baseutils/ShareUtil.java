package blur.background.squareblur.blurphoto.baseutils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

/**
 * Shares plain text. With a package the text goes to that app; with none the system chooser opens.
 * A missing target app is ignored.
 */
public class ShareUtil {

    public static void shareText(Activity activity, String packageName, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            if (packageName != null) {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, subject));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
