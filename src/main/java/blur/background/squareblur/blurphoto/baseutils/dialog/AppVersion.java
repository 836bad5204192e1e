package blur.background.squareblur.blurphoto.baseutils.dialog;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class AppVersion {

    public static String getDefaultKey(){
        return "abcd" + "def";
    }

    /**
     * Returns the first-install version name parsed as a float, or 0 when nothing is stored.
     * Example: "2.1" gives 2.1f, while "2.1.3" makes parseFloat throw NumberFormatException.
     */
    public static float getStoredVersionCode(final Context context) {
        getDefaultKey();
        final String appFirstInstall = PrefsHelper.getValue(context, "app_first_install", "app_version_name");
        return TextUtils.isEmpty(appFirstInstall) ? 0.0F : Float.parseFloat(appFirstInstall);
    }

    public static void saveVersionIfMissing(final Context context) {
        // Writes only when no positive value is stored, so the version seen at first launch
        // survives upgrades.
        if (getStoredVersionCode(context) <= 0) {
            try {
                getDefaultKey();
                PrefsHelper.setValue(context, "app_first_install", "app_version_name", context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 16384).versionName);
            } catch (final PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

}
