/*
 * Checks the single editor's Glitch action, opened through action 3 on a 40x30 picture, which
 * starts the glitch screen for a result. The test builds that screen from the very intent the
 * editor started and presses Save or Close on it. It then hands the screen's result code and data
 * back to the editor. Save must add a history step and Close must add none, both read from the
 * undo icon.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;


import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.glitch.GlitchActivity;

/**
 * The single editor's Glitch action: the glitch screen's Save comes back as a new step, Close as
 * none. The editor is started as SingleActivityTest starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleActivityGlitchTest {
    private SingleActivity editor;
    private Intent glitchIntent;

    private GlitchActivity openGlitch() {
        editor = EditorHandOff.open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        EditorHandOff.tap(editor, 3);
        // Action 3 must have started an activity for a result. This takes the next such request
        // the shadow recorded.
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(GlitchActivity.class.getName(), started.intent.getComponent().getClassName());
        // Kept so the result can be delivered against the same request the editor made.
        glitchIntent = started.intent;
        return Robolectric.buildActivity(GlitchActivity.class, glitchIntent).setup().get();
    }

    private void returnToEditor(GlitchActivity glitch) {
        assertTrue(glitch.isFinishing());
        // Passes the glitch screen's result code and data to the editor, as the platform would on
        // return.
        shadowOf(editor).receiveResult(glitchIntent, shadowOf(glitch).getResultCode(), shadowOf(glitch).getResultIntent());
    }

    @Test
    public void saveAddsTheGlitchResultAsAStep() throws Exception {
        GlitchActivity glitch = openGlitch();
        glitch.findViewById(R.id.glitch_save_btn).performClick();
        // Polls for up to 3000 rounds of 10 ms, 30 seconds in all. The real sleep lets work on
        // other threads move on while the main looper is idled each round.
        for (int i = 0; i < 3000 && !glitch.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        returnToEditor(glitch);

        assertTrue(editor.findViewById(R.id.img_undo).isSelected());
    }

    @Test
    public void closeAddsNoStep() {
        GlitchActivity glitch = openGlitch();
        glitch.findViewById(R.id.glitch_close_btn).performClick();

        returnToEditor(glitch);

        assertFalse(editor.findViewById(R.id.img_undo).isSelected());
    }
}
