package app.adjust.bar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;

import com.fast.libpic.libfuncview.res.RecordingBarListener;

import glhost.ShadowGLES20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The adjust bar as the single editor opens it on its current bitmap. The GL host draws no pixels,
 * so the chain is read from the uniforms each drawn pass was given.
 */
@RunWith(RobolectricTestRunner.class)
public class AdjustBarViewTest {

    private final RecordingBarListener result = new RecordingBarListener();
    private AdjustBarView bar;
    private int frameStart;

    @Before
    public void open() {
        ShadowGLES20.reset();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new AdjustBarView(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        bar.setBarViewControlListener(result);
        activity.setContentView(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the action and waits until the frame it asked for has been read back and handed over. */
    private void rendered(Runnable action) throws InterruptedException {
        int reads = ShadowGLES20.reads().size();
        frameStart = ShadowGLES20.draws().size();
        action.run();
        for (int i = 0; i < 500 && ShadowGLES20.reads().size() == reads; i++) {
            Thread.sleep(10);
        }
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowGLES20.reads().size() > reads);
    }

    private void pick(final int position) throws InterruptedException {
        final RecyclerView list = bar.findViewById(R.id.recyclerview);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rendered(() -> list.findViewHolderForAdapterPosition(position).itemView.performClick());
    }

    private void slideToEnd() throws InterruptedException {
        final OneWaySeekBar seek = bar.findViewById(R.id.seekbar1);
        rendered(() -> {
            long now = SystemClock.uptimeMillis();
            seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seek.getWidth(), seek.getHeight() / 2f, 0));
            seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, seek.getWidth(), seek.getHeight() / 2f, 0));
        });
    }

    /** The value of the one pass of the last frame whose shader has the uniform. */
    private float passValue(String uniform) {
        Set<Integer> programs = new LinkedHashSet<>();
        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        for (ShadowGLES20.Draw draw : draws.subList(frameStart, draws.size())) {
            if (ShadowGLES20.uniform(draw.program, uniform) != null) {
                programs.add(draw.program);
            }
        }
        assertEquals(uniform, 1, programs.size());
        return ShadowGLES20.uniform(programs.iterator().next(), uniform)[0];
    }

    @Test
    public void eachAdjustmentKeepsItsValueAndOnePassAndConfirmHandsOverTheRender() throws Exception {
        OneWaySeekBar seek = bar.findViewById(R.id.seekbar1);
        assertEquals(View.GONE, bar.findViewById(R.id.ly_seekbar).getVisibility());
        String[] uniforms = {"brightness", "contrast", "saturation", "exposure", "tint", "sharpness", "vignetteStart"};
        float[] atEnd = new float[7];
        for (int i = 0; i < 7; i++) {
            pick(i);
            assertEquals(View.VISIBLE, bar.findViewById(R.id.ly_seekbar).getVisibility());
            assertEquals(i == 6 ? 0 : 50, seek.getProgress());
            slideToEnd();
        }
        for (int i = 0; i < 7; i++) {
            atEnd[i] = passValue(uniforms[i]);
        }
        assertArrayEquals(new float[]{0.5f, 1.5f, 2, 1, 1, 2, 0}, atEnd, 1e-6f);
        pick(0);
        assertEquals(100, seek.getProgress());

        bar.findViewById(R.id.ly_confirm).performClick();
        assertEquals(40, result.oks.get(0).getWidth());
        assertEquals(30, result.oks.get(0).getHeight());
        assertEquals(0, result.cancels);
    }

    @Test
    public void confirmBeforeARenderCancelsAndCancelResetsTheValues() throws Exception {
        bar.findViewById(R.id.ly_confirm).performClick();
        assertEquals(1, result.cancels);
        pick(0);
        slideToEnd();
        bar.findViewById(R.id.ly_cancel).performClick();
        assertEquals(2, result.cancels);
        pick(0);
        assertEquals(50, ((OneWaySeekBar) bar.findViewById(R.id.seekbar1)).getProgress());
        assertTrue(result.oks.isEmpty());
    }
}
