package org.fenlavo.libtext.instatextview.online;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.Locale;

/**
 * What the font server is told about this install: the app (name, version, the package asked
 * about, the store that installed it) and the device (country, language, model, Android version).
 */
class ClientInfo {
    private final Context context;
    private final String packageName;

    ClientInfo(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    String getAppName() {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    String getPackageName() {
        return packageName;
    }

    /** The installing store's package; null when the app was not installed from a store. */
    String getChannel() {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    String getSysVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The version name; "" when the package manager does not know this app. */
    String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    String getPhoneModel() {
        return Build.MODEL;
    }

    int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    String getCountryName() {
        return Locale.getDefault().getDisplayCountry(Locale.ENGLISH);
    }
}
