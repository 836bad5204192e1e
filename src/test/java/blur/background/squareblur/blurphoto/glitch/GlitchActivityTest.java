/*
 * Drives GlitchActivity the way the single editor opens it, by putting the photo in
 * GlitchCache.pendingBitmap before building the activity. open() builds and idles the activity,
 * pick() clicks a list entry by adapter position, and save() clicks Save and waits for the
 * full-size result. The program of the last recorded draw is then compared with the chosen
 * effect's shader source and its progress and renderSize uniforms. GL recording and
 * GlitchCache.resultBitmap are reset before each test, so results from earlier tests never leak
 * into the checks.
 */
package blur.background.squareblur.blurphoto.glitch;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.glitch.effect.CrossHatchFilter;
import blur.background.squareblur.blurphoto.glitch.effect.DefaultSizeAwareFilter;
import blur.background.squareblur.blurphoto.glitch.effect.EdgeFilter;
import blur.background.squareblur.blurphoto.glitch.effect.HalftoneCmykFilter;
import blur.background.squareblur.blurphoto.glitch.effect.MeltingFilter;
import blur.background.squareblur.blurphoto.glitch.effect.PresentFilter;
import blur.background.squareblur.blurphoto.glitch.effect.RgbScanFilter;
import blur.background.squareblur.blurphoto.glitch.effect.RgbShiftFilter;
import blur.background.squareblur.blurphoto.glitch.effect.SlicerFilter;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * The glitch screen opened as the single editor opens it (the photo in GlitchCache.pendingBitmap).
 * The preview never draws under the host, so each check looks at the full-size save: the last
 * pass drawn is the picked effect's shader, with its strength and the photo's size.
 */
@RunWith(RobolectricTestRunner.class)
public class GlitchActivityTest {
    /** The list: None, E1..E8, and each one's default slider position. */
    private static final Class<?>[] EFFECTS = {DefaultSizeAwareFilter.class, RgbShiftFilter.class,
            CrossHatchFilter.class, SlicerFilter.class, RgbScanFilter.class, EdgeFilter.class,
            HalftoneCmykFilter.class, PresentFilter.class, MeltingFilter.class};
    /**
     * Index-aligned with EFFECTS: the slider position after picking each entry. The saved progress
     * uniform is that value over 100, for example 47 gives 0.47.
     */
    private static final int[] DEFAULTS = {20, 45, 45, 20, 40, 20, 0, 0, 47};
    private final Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);

    @Before
    public void resetGl() {
        // Clearing resultBitmap lets closeReturnsNoResult prove that closing wrote nothing.
        ShadowGLES20.reset();
        GlitchCache.resultBitmap = null;
    }

    private GlitchActivity open() {
        // The activity takes the photo from this field; the test later asserts the field is null
        // after opening.
        GlitchCache.pendingBitmap = photo;
        GlitchActivity activity = Robolectric.buildActivity(GlitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GlitchActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void pick(GlitchActivity activity, int index) {
        RecyclerView list = activity.findViewById(R.id.glitch_list);
        // A RecyclerView only has holders for laid-out rows, so the list is scrolled and idled
        // before looking up the row to click.
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(index).itemView.performClick();
    }

    /** Clicks Save, waits for the off-screen render and returns the program of the last pass. */
    private int save(GlitchActivity activity) throws InterruptedException {
        activity.findViewById(R.id.glitch_save_btn).performClick();
        // The save renders off the main thread, so this polls for up to about 5 seconds, idling
        // the main looper each time so the posted finish can run.
        for (int i = 0; i < 500 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(RESULT_OK, shadowOf(activity).getResultCode());
        // The result must have the photo's 40x30 size, not the preview's.
        assertEquals(40, GlitchCache.resultBitmap.getWidth());
        assertEquals(30, GlitchCache.resultBitmap.getHeight());
        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        return draws.get(draws.size() - 1).program;
    }

    @Test
    public void opensOnE1AndSavesEachPickedEffectAtItsDefault() throws Exception {
        for (int i = 0; i < EFFECTS.length; i++) {
            GlitchActivity activity = open();
            SeekBar slider = activity.findViewById(R.id.glitch_progress);
            assertNull(GlitchCache.pendingBitmap);
            // Every run opens at 45, which is the default of index 1, the first effect after None.
            assertEquals(45, slider.getProgress());
            pick(activity, i);
            assertEquals(DEFAULTS[i], slider.getProgress());

            int program = save(activity);

            // A fresh instance is compiled only for its shader source; program ids differ between
            // instances, so sources are compared instead.
            GPUImageFilter expected = (GPUImageFilter) EFFECTS[i].newInstance();
            expected.ifNeedInit();
            String effect = EFFECTS[i].getSimpleName();
            assertEquals(effect, ShadowGLES20.sourceOf(expected.getProgram()), ShadowGLES20.sourceOf(program));
            // Entry 0, None, is checked only for its shader; the strength and size uniforms are
            // checked from the first real effect on.
            if (i > 0) {
                assertArrayEquals(effect, new float[]{DEFAULTS[i] / 100f}, ShadowGLES20.uniform(program, "progress"), 1e-6f);
                assertArrayEquals(effect, new float[]{40, 30}, ShadowGLES20.uniform(program, "renderSize"), 0f);
            }
        }
    }

    @Test
    public void theSliderSetsTheStrengthOfThePickedEffect() throws Exception {
        GlitchActivity activity = open();
        // Entry 5 is EdgeFilter; moving its slider to 70 must give a progress uniform of 0.7 in
        // the save.
        pick(activity, 5);
        ((SeekBar) activity.findViewById(R.id.glitch_progress)).setProgress(70);

        int program = save(activity);

        assertArrayEquals(new float[]{0.7f}, ShadowGLES20.uniform(program, "progress"), 1e-6f);
    }

    @Test
    public void closeReturnsNoResult() {
        GlitchActivity activity = open();

        activity.findViewById(R.id.glitch_close_btn).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(GlitchCache.resultBitmap);
    }

    @Test
    public void closesAtOnceWithoutAPhoto() {
        // With no pending photo, the activity finishes during setup.
        GlitchCache.pendingBitmap = null;

        GlitchActivity activity = Robolectric.buildActivity(GlitchActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }
}
