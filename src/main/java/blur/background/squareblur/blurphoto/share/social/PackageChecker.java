package blur.background.squareblur.blurphoto.share.social;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageChecker {

    /**
     * Checks if the app with the given package name is installed.
     * 
     * @param context
     *            The application's environment.
     * @param packageName
     *            The package name of the app whose install state will be checked
     * @return True if the app is installed and false otherwise.
     */
    public static Boolean isPackageInstalled(final Context context,
	    final String packageName) {
	// A null name returns false without querying the package manager.
	if (packageName == null) {
	    return false;
	}

	PackageInfo info = null;
	try {
	    // A missing package throws NameNotFoundException, which leaves info null, so the method
	    // returns false.
	    info = context.getPackageManager().getPackageInfo(packageName, 0);
	} catch (final PackageManager.NameNotFoundException e) {
	    // App with this package name is not installed
	}

	return info != null;
    }

}
