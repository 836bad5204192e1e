/*
 * Opens the settings screen without an intent extra, taps each row, and checks the intent it
 * starts. Share wraps a plain-text send in a chooser, policy views the policy URL string, contact
 * sends to the feedback address, and the back icon finishes the activity.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import blur.background.squareblur.blurphoto.R;

@RunWith(RobolectricTestRunner.class)
public class MainSettingActivityTest {

    @Test
    public void eachRowSendsTheIntentItsCodeBuilds() {
        MainSettingActivity activity = Robolectric.buildActivity(MainSettingActivity.class).setup().get();

        activity.findViewById(R.id.setting_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text ends with this app's store page address built from its package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));

        activity.findViewById(R.id.setting_policy).performClick();
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(activity.getString(R.string.policy_url), policy.getDataString());

        activity.findViewById(R.id.setting_contact).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());

        activity.findViewById(R.id.setting_back_icon).performClick();
        // The back icon finishes the screen rather than starting anything.
        assertTrue(activity.isFinishing());
    }
}
