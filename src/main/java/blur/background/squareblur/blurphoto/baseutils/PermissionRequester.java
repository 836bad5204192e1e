/*
 * Drives a runtime-permission request for one activity. The caller stores the permissions and a
 * request code with setPermissionRequest, sets a callback, calls requestPermissions, and forwards
 * the activity's onRequestPermissionsResult here. requestPermissions either asks the system
 * directly or first shows a rationale dialog, whose Allow button sends the request through a
 * PendingPermissionRequest. The result handler then reports success through the callback, shows a
 * denied toast, or offers a dialog that leads to the app's settings page. The stored permissions
 * and request code are shared by both paths, so setPermissionRequest must run before either of
 * them.
 */
package blur.background.squareblur.blurphoto.baseutils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import blur.background.squareblur.blurphoto.R;

import blur.background.squareblur.blurphoto.baseutils.PermissionRequest;

import androidx.collection.SimpleArrayMap;

import java.lang.ref.WeakReference;

public class PermissionRequester {

    /**
     * Cached target SDK of the app, shared by all instances; -1 means not read yet. It stays -1 if
     * the package lookup fails, so the lookup is tried again on the next call.
     */
    private static volatile int targetSdkVersion = -1;

    public interface PermissionCallback {
        void onGranted(int requestCode);
    }

    /**
     * Permissions that only exist from a given API level. isRequiredPermission skips a listed
     * permission on older devices: WRITE_SETTINGS maps to 23, so it is ignored on API 22. A
     * permission with no entry is always treated as required.
     */
    private static final SimpleArrayMap<String, Integer> minSdkByPermission =
            new SimpleArrayMap<>(8);

    static {
        minSdkByPermission.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        minSdkByPermission.put("android.permission.BODY_SENSORS", 20);
        minSdkByPermission.put("android.permission.READ_CALL_LOG", 16);
        minSdkByPermission.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        minSdkByPermission.put("android.permission.USE_SIP", 9);
        minSdkByPermission.put("android.permission.WRITE_CALL_LOG", 16);
        minSdkByPermission.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        minSdkByPermission.put("android.permission.WRITE_SETTINGS", 23);
    }

    private PermissionCallback callback;
    /**
     * Set by setPermissionRequest and null until then; while it is null, hasRequestedPermissions
     * returns false.
     */
    private String[] permissions;
    private int requestCode;

    private final Activity activity;

    public PermissionRequester(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads targetSdkVersion from the package info once and caches it in the static field. On
     * NameNotFoundException it returns -1, which onRequestPermissionsResult treats as below M.
     */
    @TargetApi(Build.VERSION_CODES.DONUT)
    private static int getTargetSdkVersion(Context context) {
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }

        try {
            targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            // do nothing
        }

        return targetSdkVersion;
    }

    /**
     * A RuntimeException thrown by the permission check counts as not granted instead of
     * propagating to the caller.
     */
    private static boolean hasPermission(Context context, String permission) {
        try {
            return PackageManager.PERMISSION_GRANTED
                    == ContextCompat.checkSelfPermission(context, permission);
        } catch (RuntimeException t) {
            return false;
        }
    }

    /**
     * True when every permission that applies at this API level is granted. Permissions that do
     * not apply are ignored, and an empty list gives true.
     */
    private static boolean hasAllPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (isRequiredPermission(permission) && !hasPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    private void showDeniedMessage() {
        Toast.makeText(activity, R.string.permission_denied, Toast.LENGTH_SHORT).show();
    }

    /**
     * With no callback set, a full grant has no visible effect.
     */
    private void notifyCallbackGranted() {
        if (null != callback) {
            callback.onGranted(requestCode);
        }

    }

    private void showSettingsPrompt() {
        openAppSettings(activity);
    }

    /**
     * The OK button opens the system app-details page, addressed by a package: URI built from this
     * package's name, so the user can grant the permission there by hand. Cancel only closes the
     * dialog.
     */
    private void openAppSettings(final Activity activity) {
        showNeverAskAgainDialog(activity, "", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Log.d("BMPermissionsDispatcher", "getPackageName(): " + activity.getPackageName());
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);

            }
        });
    }

    /**
     * Required when the permission has no entry in minSdkByPermission, or when the device API
     * level is at least the entry's value.
     */
    private static boolean isRequiredPermission(String permission) {
        final Integer minSdk = minSdkByPermission.get(permission);
        return (null == minSdk) || Build.VERSION.SDK_INT >= minSdk;
    }

    /**
     * Returns true if rationale should be shown.
     */
    private static boolean shouldShowRationale(Activity activity, String... permissions) {
        // A null array gives false. Otherwise the method returns true as soon as any one
        // permission wants a rationale.
        if (permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void showNeverAskAgainDialog(final Activity activity, String message, DialogInterface.OnClickListener onOKClicked) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.permission__never_askagain))
                .setPositiveButton("OK", onOKClicked)
                .setNegativeButton("Cancel", null)
                .create();
        dialog.show();
    }

    /**
     * Shows a rationale before the permission(s) are requested.
     *
     * @param request A {@link PermissionRequest} to process the permission request.
     */
    private void showRationaleDialog(final PermissionRequest request) {
        // The dialog cannot be cancelled, so the user must choose. Allow calls request.proceed,
        // which starts the system request; Deny calls request.cancel.
        new AlertDialog.Builder(activity)
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();

                    }
                })
                .setNegativeButton(R.string.button_deny, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .setCancelable(false)
                .setMessage(R.string.permission_rationale)
                .show();
    }

    /**
     * Holds the activity weakly, so an open dialog does not keep a finished activity alive.
     * proceed does nothing once the activity has been collected.
     */
    private static final class PendingPermissionRequest implements PermissionRequest {

        private final WeakReference<Activity> activityRef;
        private final String[] permissions;
        private final int requestCode;

        private PendingPermissionRequest(Activity activity, String[] permissions, int requestCode) {
            this.activityRef = new WeakReference<Activity>(activity);
            this.permissions = permissions;
            this.requestCode = requestCode;
        }

        @Override
        @SuppressLint("NewApi")
        public void proceed() {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Uses ActivityCompat so this call also works below M, where requestPermissions routes
            // through the rationale dialog.
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }

        @Override
        public void cancel() {

        }
    }


    private void showRationale(PermissionRequest request) {
        showRationaleDialog(request);
    }

    /**
     * An empty result array gives false. Otherwise every entry must be PERMISSION_GRANTED.
     */
    private static boolean verifyGrantResults(int... grantResults) {
        if (grantResults.length == 0) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean hasRequestedPermissions() {
        if (null != this.activity && null != permissions) {
            return hasAllPermissions(activity, permissions);
        }
        return false;
    }

    /**
     * Results are judged against the stored permissions; the permissions argument is not read.
     * When every result is granted, onGranted is invoked. When a result is denied and no rationale
     * should be shown, the user is sent to the settings prompt.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the target SDK is below M, or unknown (-1), the live permission state is checked
        // first: any missing required permission shows only the denied toast. Otherwise the grant
        // results decide.
        if (getTargetSdkVersion(activity) < Build.VERSION_CODES.M && !hasAllPermissions(activity, this.permissions)) {
            showDeniedMessage();
        } else {
            if (verifyGrantResults(grantResults)) {
                notifyCallbackGranted();
            } else if (!shouldShowRationale(activity, this.permissions)) {
                showSettingsPrompt();
            } else {
                showDeniedMessage();
            }
        }
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Must be called before requestPermissions; a null array here leads to a failure when the
     * request is sent.
     */
    public void setPermissionRequest(String[] permissions, int requestCode) {
        this.permissions = permissions;
        this.requestCode = requestCode;
    }

    public void requestPermissions() {
        // When a rationale is due, the dialog comes first and the request runs from its Allow
        // button.
        if (shouldShowRationale(activity, permissions)) {
            showRationale(new PendingPermissionRequest(activity, permissions, requestCode));
        } else {
            // Activity.requestPermissions only exists from M. Below M the request is routed
            // through the dialog, whose proceed uses ActivityCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(permissions, requestCode);
            } else {
                showRationale(new PendingPermissionRequest(activity, permissions, requestCode));
            }
        }
    }
}
