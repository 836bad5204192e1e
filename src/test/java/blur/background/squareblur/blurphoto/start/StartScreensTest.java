/*
 * Runs the app's start sequence under Robolectric on a fixed 360x640 dp xhdpi screen, saving each
 * screen as a PNG. First it starts the local content server, opens LaunchActivity and checks its
 * underlined privacy link. It then advances the main looper across the two-second handover and
 * opens the home screen with the intent that handover produced. save() idles, draws the window's
 * decor view into a bitmap and writes it out.
 */
package blur.background.squareblur.blurphoto.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.activity.MainActivity;
import contentserver.LocalServer;

/**
 * The program's start, as the launcher runs it: LaunchActivity, its privacy link and its 2 s, then
 * the home screen. Each screen is saved as a PNG under target/screenshots/ and its path printed
 * (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreensTest {

    @Test
    public void launchScreenLinksThePolicyThenHandsOverToHomeAfterTwoSeconds() throws Exception {
        // The printed value is what LocalServer.start returns.
        System.out.println("Content server: " + LocalServer.start());
        Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        save(launch, "1-launch.png");

        TextView privacy = launch.findViewById(R.id.hint_privacy_link_id);
        assertTrue((privacy.getPaint().getFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        privacy.performClick();
        Intent policy = shadowOf(launch).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The link opens the policy_url string in a VIEW intent.
        assertEquals(launch.getString(R.string.policy_url), policy.getDataString());

        // Just before the 2 s mark nothing has been started; the next 100 ms reaches it, and the
        // home intent appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(null, shadowOf(launch).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(launch).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("launch", home.getStringExtra("from"));
        assertTrue(launch.isFinishing());

        // MainActivity is built from the captured intent, so it receives from=launch as it would
        // after a real launch.
        save(Robolectric.buildActivity(MainActivity.class, home).setup().get(), "2-home.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        // Idling first lets pending layout and posted work finish before the draw.
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The directory can be overridden with the screenshot.dir system property.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name);
        // getAbsoluteFile gives a relative path a parent, so mkdirs always has a directory to
        // create.
        out.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos));
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + out.getAbsolutePath());
    }
}
