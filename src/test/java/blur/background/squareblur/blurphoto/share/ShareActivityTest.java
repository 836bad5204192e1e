/*
 * Opens ShareActivity with the keyShareBmp extra holding a saved file's Uri as a string, then
 * checks the preview toggle, the share intents, the return paths and the missing-file case. open()
 * optionally writes a 60x40 JPEG first and keeps its Uri in a field, and the share tests compare
 * that Uri with the EXTRA_STREAM they send. install() registers packages with the shadow package
 * manager, so the targeted share buttons find their apps only when a test installs them first.
 */
package blur.background.squareblur.blurphoto.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The share screen, opened as the editor's save opens it: extra keyShareBmp = the saved file's Uri.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {

    /**
     * Compared with EXTRA_STREAM in the sent intents.
     */
    private Uri saved;

    private ShareActivity open(boolean withImage) throws Exception {
        // When withImage is false the file is never written, so the Uri points at nothing.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), withImage ? "saved.jpg" : "missing.jpg");
        if (withImage) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        saved = Uri.fromFile(file);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class);
        intent.putExtra("keyShareBmp", saved.toString());
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Must run before open() so the activity sees the package when a share button is clicked.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void showsTheSavedImageSmallThenBigAfterATap() throws Exception {
        ShareActivity activity = open(true);
        ImageView small = activity.findViewById(R.id.iv_share_bmp_preview);
        // The small preview holds the decoded file, 60 pixels wide.
        assertEquals(60, ((BitmapDrawable) small.getDrawable()).getBitmap().getWidth());
        View big = activity.findViewById(R.id.iv_share_big_bmp_preview);
        assertEquals(View.INVISIBLE, big.getVisibility());

        activity.findViewById(R.id.ly_small_preview).performClick();
        assertEquals(View.VISIBLE, big.getVisibility());
        activity.findViewById(R.id.touch_event_mask_view).performClick();
        assertEquals(View.INVISIBLE, big.getVisibility());
        // Tapping the mask closes the big preview and also hides the mask itself.
        assertEquals(View.GONE, activity.findViewById(R.id.touch_event_mask_view).getVisibility());
    }

    @Test
    public void shareButtonsSendTheImageToTheirApps() throws Exception {
        install("com.instagram.android");
        install("com.facebook.katana");
        ShareActivity activity = open(true);
        String[] packages = {"com.instagram.android", "com.facebook.katana"};
        int[] buttons = {R.id.btn_share_instagram, R.id.btn_share_facebook};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // Each targeted button sends ACTION_SEND restricted to its app's package, with the
            // saved Uri as the stream.
            Intent sent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, sent.getAction());
            assertEquals(packages[i], sent.getPackage());
            assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
        }
        activity.findViewById(R.id.btn_share_more).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent sent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The more button wraps a send intent that has no package in a chooser, leaving the choice
        // to the user.
        assertNull(sent.getPackage());
        assertEquals(saved, sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void anAppThatIsNotInstalledGetsNothing() throws Exception {
        ShareActivity activity = open(true);
        activity.findViewById(R.id.btn_share_instagram).performClick();
        // With the app absent, nothing is started and a warning toast is shown instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.warning_no_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeReturnsToMainAndBackReturns() throws Exception {
        ShareActivity activity = open(true);
        activity.findViewById(R.id.btn_back_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Home must reuse an existing MainActivity rather than stack a new one, and it marks the
        // return with shared=true.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
        assertTrue(home.getBooleanExtra("shared", false));
        assertTrue(activity.isFinishing());

        ShareActivity other = open(true);
        other.findViewById(R.id.cs_share_btn_back).performClick();
        // Back finishes the screen with result code 1.
        assertEquals(1, shadowOf(other).getResultCode());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aMissingImageShowsSaveErrorAndCloses() throws Exception {
        ShareActivity activity = open(false);
        // A file that cannot be read gives a Save Error toast and the same result code 1 as back,
        // then closes.
        assertEquals("Save Error", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
