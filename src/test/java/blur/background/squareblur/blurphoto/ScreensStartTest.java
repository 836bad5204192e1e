package blur.background.squareblur.blurphoto;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenlara.libcommon.photoselect.sysphotoselector.PEMultiPhotoSelectorActivity;

/**
 * Each screen that nothing in the program opens starts from its intent without a crash.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartTest {

    private static void assertStarts(Class<? extends Activity> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
    }

    @Test
    public void multiPhotoSelectorStarts() {
        assertStarts(PEMultiPhotoSelectorActivity.class);
    }
}
