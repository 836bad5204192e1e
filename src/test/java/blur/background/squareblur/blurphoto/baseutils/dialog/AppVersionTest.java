/*
 * Checks that a version name with two dots, stored under the first-install preferences, survives
 * saveVersionIfMissing unchanged and is read back by getStoredVersionCode as the number 1.2.
 */
package blur.background.squareblur.blurphoto.baseutils.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;

@RunWith(RobolectricTestRunner.class)
public class AppVersionTest {

    /** A later start finds the first-install version stored: a dotted name must not crash it. */
    @Test
    public void aStoredDottedVersionNameIsKeptAndDoesNotCrashALaterStart() {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "app_first_install", "app_version_name", "1.2.3");

        AppVersion.saveVersionIfMissing(app);

        // "1.2.3" must read as exactly 1.2. Everything after the second dot is dropped, and the
        // delta of 0 allows no difference.
        assertEquals(1.2f, AppVersion.getStoredVersionCode(app), 0f);
        assertEquals("1.2.3", PreferenceUtils.getString(app, "app_first_install", "app_version_name"));
    }
}
