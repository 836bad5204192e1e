/*
 * Records the app's version name under a first-install preference on the first launch, and reads
 * it back as a number. Callers can then tell which version the app was first installed with.
 */
package blur.background.squareblur.blurphoto.baseutils.dialog;

import android.content.Context;
import android.content.pm.PackageManager;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppVersion {

    public static String getDefaultKey(){
        return "abcd" + "def";
    }

    /**
     * Returns the first-install version name parsed as a float, or 0 when nothing is stored.
     * Example: "2.1" gives 2.1f, and "2.1.3" counts by its leading "2.1".
     */
    public static float getStoredVersionCode(final Context context) {
        getDefaultKey();
        final String appFirstInstall = PreferenceUtils.getString(context, "app_first_install", "app_version_name");
        // lookingAt matches only at the start of the string. "2.1.3" yields "2.1", while "v2" or
        // an empty value yields 0.
        Matcher number = Pattern.compile("\\d+(\\.\\d+)?").matcher(appFirstInstall);
        return number.lookingAt() ? Float.parseFloat(number.group()) : 0.0F;
    }

    public static void saveVersionIfMissing(final Context context) {
        // A missing or non-numeric stored value reads as 0, and only then is the current version
        // name written. Later launches keep the first version.
        if (getStoredVersionCode(context) <= 0) {
            try {
                getDefaultKey();
                PreferenceUtils.putString(context, "app_first_install", "app_version_name", context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 16384).versionName);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
