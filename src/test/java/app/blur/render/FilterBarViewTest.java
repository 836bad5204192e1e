/*
 * Hosts the filter bar in a FrameLayout on a Robolectric activity with the recording GL shadow. It
 * checks the filter row icons, the final pass that blends the chosen filter with the original at
 * the slider strength, and the confirm, cancel and back paths. Icons and renders arrive
 * asynchronously, so every wait polls a condition through LocalServer.await. closeBar stops
 * rendering after each test.
 */
package app.blur.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fast.libpic.libfuncview.res.BarViewControlListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;
import contentserver.LocalServer;
import glhost.ShadowGLES20;

/** The editor's filter bar, built and hosted as TemplateSingleActivity.showFilter builds it. */
@RunWith(RobolectricTestRunner.class)
public class FilterBarViewTest {
    /**
     * A 40 x 30 source. pickFirstFilter detects a finished render when the shown bitmap is no
     * longer this instance.
     */
    private final Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    private final List<Bitmap> ok = new ArrayList<>();
    private int cancels;
    private FilterBarView bar;

    @Before
    public void openBar() throws Exception {
        ShadowGLES20.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout editorContainer = new FrameLayout(activity);
        activity.setContentView(editorContainer);
        bar = new FilterBarView(activity, source);
        // Records onOk bitmaps in ok and counts onCancel calls.
        bar.setBarViewControlListener(new BarViewControlListener() {
            @Override
            public void onOk(Bitmap bitmap) {
                ok.add(bitmap);
            }

            @Override
            public void onCancel() {
                cancels++;
            }
        });
        editorContainer.addView(bar);
        // Waits until the list has laid out a row; before that, getChildAt(0) in the tests would
        // be null.
        LocalServer.await(() -> list().getChildCount() > 0);
    }

    @After
    public void closeBar() {
        // Stops the bar's rendering after each test.
        bar.stopRendering();
    }

    private RecyclerView list() {
        // Reaches the list by position: the first child of the first child of ly_filterbar. A
        // layout change there breaks this cast.
        return (RecyclerView) ((ViewGroup) ((ViewGroup) bar.findViewById(R.id.ly_filterbar)).getChildAt(0)).getChildAt(0);
    }

    private Bitmap shown() {
        return ((BitmapDrawable) ((ImageView) bar.findViewById(R.id.result_imageview)).getDrawable()).getBitmap();
    }

    private ShadowGLES20.Draw lastDraw() {
        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        // The last recorded draw is the final pass of the most recent frame.
        return draws.get(draws.size() - 1);
    }

    private void pickFirstFilter() throws Exception {
        list().getChildAt(0).performClick();
        // Reference comparison: the image view shows the source itself until a render replaces it.
        LocalServer.await(() -> shown() != source);
    }

    @Test
    public void pickRendersTheFilterMixedWithTheOriginalAtTheSliderStrength() throws Exception {
        ImageView icon = list().getChildAt(0).findViewById(R.id.filter_item_icon);
        // The row shows an empty bitmap until its rendered icon arrives.
        LocalServer.await(() -> ((BitmapDrawable) icon.getDrawable()).getBitmap() != null);
        // Rendered icons are 64 pixels wide.
        assertEquals(64, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());

        pickFirstFilter();
        int mix = lastDraw().program;
        // The final pass draws to framebuffer 0, the screen, and its program is the blend with the
        // original.
        assertEquals(0, lastDraw().framebuffer);
        assertTrue(ShadowGLES20.sourceOf(mix).contains("mix(original, filtered, ratio)"));
        // Right after a pick, the ratio is 1, so the filter shows at full strength.
        assertEquals(1f, ShadowGLES20.uniform(mix, "ratio")[0], 0f);
        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        // The pass just before the blend is the first filter's own tone-curve pass.
        assertTrue(ShadowGLES20.sourceOf(draws.get(draws.size() - 2).program).contains("toneCurveTexture"));

        OneWaySeekBar seekBar = bar.findViewById(R.id.ly_seekbar);
        long now = SystemClock.uptimeMillis();
        // Touching at 40% of the width sets the progress; ratio is progress / 100, e.g. 40 gives
        // 0.4.
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seekBar.getWidth() * 0.4f, seekBar.getHeight() / 2f, 0));
        float ratio = seekBar.getProgress() / 100f;
        // The label shows the progress with a percent sign, e.g. "40%".
        assertEquals(seekBar.getProgress() + "%", ((TextView) bar.findViewById(R.id.text_strength)).getText().toString());
        // Exact equality waits for a frame drawn with this slider's ratio rather than an earlier
        // one.
        LocalServer.await(() -> ShadowGLES20.uniform(lastDraw().program, "ratio")[0] == ratio);
        // The range is loose because the progress at 40% of the width need not be exactly 40.
        assertTrue(ratio > 0.3f && ratio < 0.5f);
    }

    @Test
    public void confirmHandsOverTheRenderAndCancelOrBackAddNothing() throws Exception {
        bar.findViewById(R.id.ly_confirm).performClick();
        // Confirm before any pick counts as a cancel.
        assertEquals(1, cancels);

        pickFirstFilter();
        Bitmap rendered = shown();
        bar.findViewById(R.id.ly_confirm).performClick();
        assertEquals(1, ok.size());
        // Confirm hands over the very bitmap on screen, which is a new bitmap of the source width.
        assertSame(rendered, ok.get(0));
        assertNotSame(source, rendered);
        assertEquals(source.getWidth(), rendered.getWidth());

        bar.findViewById(R.id.ly_cancel).performClick();
        bar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Cancel and back each add one cancel (1 + 2 = 3), and neither adds an ok.
        assertEquals(3, cancels);
        assertEquals(1, ok.size());
    }
}
