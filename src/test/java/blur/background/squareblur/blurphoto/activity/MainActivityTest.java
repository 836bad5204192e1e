/*
 * Drives the home screen launched with "from" = "launch". Each tile opens the photo selector with
 * its own "function" code, once the three permissions are held. Without them the tile asks for
 * them, and a denial leads to the app settings page. The rate dialog appears on the second home
 * visit; @Before zeroes the shared visit counters so every test starts from that first launch.
 * Started intents are consumed one at a time with getNextStartedActivity, so a null result means
 * nothing new was started.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.rate.RateDialog2;
import blur.background.squareblur.blurphoto.rate.RateManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The request results below pass grant arrays in this same order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Application app;

    @Before
    public void freshProcess() {
        app = RuntimeEnvironment.getApplication();
        // The home visit counters are per-process statics; each test is a fresh first launch.
        RateManager.homeTimes = 0;
        RateManager.shareTimes = 0;
    }

    private MainActivity home() {
        // Every home in these tests is opened as a launch, which the visit counting relies on.
        Intent intent = new Intent(app, MainActivity.class).putExtra("from", "launch");
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static Intent next(MainActivity activity) {
        // Pops the oldest recorded start, or returns null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertSelector(Intent intent, int function) {
        assertEquals(SinglePhotoSelectorActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(function, intent.getIntExtra("function", 0));
    }

    @Test
    public void tilesOpenTheSelectorForTheirFunctionAndASecondTapIsThrottled() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        MainActivity activity = home();

        activity.findViewById(R.id.img_blur).performClick();
        assertSelector(next(activity), 1);
        activity.findViewById(R.id.img_squareblur).performClick();
        // A second tile tap right after the first starts nothing.
        assertNull(next(activity));

        // 600 ms of looper time is enough for tiles to respond again: tile squareblur maps to 17
        // and tile shapeblur to 16.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.findViewById(R.id.img_squareblur).performClick();
        assertSelector(next(activity), 17);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        activity.findViewById(R.id.img_shapeblur).performClick();
        assertSelector(next(activity), 16);

        // Settings opens at once, without waiting out the tile delay.
        activity.findViewById(R.id.btn_home_setting).performClick();
        assertEquals(MainSettingActivity.class.getName(), next(activity).getComponent().getClassName());
    }

    @Test
    public void withoutPermissionsATileAsksAndOpensTheSelectorOnlyOnceGranted() {
        MainActivity activity = home();

        activity.findViewById(R.id.img_shapeblur).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());
        // The shape blur tile asks with request code 1002, and its grant opens that tile's
        // selector. The blur tile uses 1001.
        assertEquals(1002, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(next(activity));

        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED};
        activity.onRequestPermissionsResult(1002, PERMISSIONS, granted);
        assertSelector(next(activity), 16);
    }

    @Test
    public void aDeniedPermissionLeadsToTheAppSettingsPage() {
        MainActivity activity = home();
        activity.findViewById(R.id.img_blur).performClick();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(activity).getAction());

        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED};
        activity.onRequestPermissionsResult(1001, PERMISSIONS, denied);
        // A denial shows a dialog with the never-ask-again text and starts nothing until its
        // positive button is pressed.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission__never_askagain),
                shadowOf(dialog).getMessage().toString());
        assertNull(next(activity));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = next(activity);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app through a package: Uri.
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    /** The gate with its built-in values: on the first launch, every second home visit. */
    private MainActivity homeWithRateDialog() {
        // Visit one shows no dialog and visit two does, once the looper idles. Calling this twice
        // covers visits 1-2 and then 3-4.
        assertNull(home().getSupportFragmentManager().findFragmentByTag(RateDialog2.class.getName()));
        MainActivity second = home();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(rateDialog(second));
        return second;
    }

    private static RateDialog2 rateDialog(MainActivity activity) {
        return (RateDialog2) activity.getSupportFragmentManager().findFragmentByTag(RateDialog2.class.getName());
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
    }

    @Test
    public void rateDialogLowStarsLeadToFeedbackAndMarkTheUserRated() {
        MainActivity activity = homeWithRateDialog();
        RateDialog2 dialog = rateDialog(activity);
        View feedback = dialog.getDialog().findViewById(R.id.feedback);
        assertEquals(View.GONE, feedback.getVisibility());

        // Three stars show feedback and hide rate now. Feedback sends a SENDTO intent, ends
        // eligibility and dismisses the dialog.
        click(dialog, R.id.star3);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        assertEquals(View.GONE, dialog.getDialog().findViewById(R.id.rate_now).getVisibility());
        click(dialog, R.id.feedback);

        Intent mail = next(activity);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertFalse(RateManager.isEligibleByRate(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void rateDialogFiveStarsLeadToTheStoreAndCloseOnlyDismisses() {
        RateDialog2 dialog = rateDialog(homeWithRateDialog());
        // Close only dismisses: the user stays eligible to be asked again.
        click(dialog, R.id.close);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        assertTrue(RateManager.isEligibleByRate(app));

        MainActivity activity = homeWithRateDialog();
        dialog = rateDialog(activity);
        click(dialog, R.id.star5);
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.rate_now).getVisibility());
        click(dialog, R.id.rate_now);
        Intent store = next(activity);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Five stars show rate now, which opens the store page for this package and ends
        // eligibility.
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
        assertFalse(RateManager.isEligibleByRate(app));
    }
}
