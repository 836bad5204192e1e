/*
 * Opens three bars from the single editor's action row (indices 0, 5 and 6), each on a fresh 40x30
 * picture, and checks that a bar's confirm adds a history step while its cancel or back adds none.
 * The undo icon's selected state serves as the sign that a step was added. Both the GL shadow and
 * the reported GLES version are set before the editor opens. Helpers move the main looper's clock
 * on after taps and picks, so that posted and delayed work has run before anything is asserted.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import blur.background.squareblur.blurphoto.R;

import com.fast.libpic.libfuncview.masicview.SgImageView;
import com.fast.libpic.snappic.activity.TemplateSingleActivity;

import contentserver.LocalServer;
import glhost.ShadowGLES20;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The crop, curve and adjust bars opened from the single editor's action row, on a picture handed
 * off as the blur editors hand it off, on a device with OpenGL ES 2.0 (the GL host).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SingleActivityBarsTest {

    private SingleActivity activity;
    private ViewGroup bars;

    @Before
    public void handOff() {
        // Clears the GL calls recorded by earlier tests, so the reads counted in the adjust test
        // come from this editor only.
        ShadowGLES20.reset();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // 0x20000 is the reqGlEsVersion encoding of OpenGL ES 2.0: major version in the upper 16
        // bits, minor in the lower.
        gles2.reqGlEsVersion = 0x20000;
        // Set before the editor is created, so that any GLES check made while it opens already
        // sees the 2.0 configuration.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        // The 40x30 size is what the width and height assertions below compare against.
        activity = EditorHandOff.open(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        bars = activity.findViewById(R.id.layout_editor_container);
    }

    /**
     * Advances the Robolectric main-looper clock by the given time and runs every task that falls
     * due within it.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Taps an action, waits 600 ms of looper time and returns the bar now shown. It is null if the
     * tap opened nothing.
     */
    private View tap(int action) {
        EditorHandOff.tap(activity, action);
        idle(600);
        return bars.getChildAt(0);
    }

    /**
     * Picks one item of a bar's list by adapter position, then waits for the pick's own work.
     */
    private void pick(View bar, int list, int position) {
        RecyclerView items = bar.findViewById(list);
        items.scrollToPosition(position);
        // Lets the RecyclerView lay out after scrolling; without it the view holder for the
        // position may not exist yet and the lookup returns null.
        idle(100);
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(600);
    }

    /**
     * The picture the editor shows, read from the image view in the first slot of the container.
     */
    private Bitmap shown() {
        return ((SgImageView) ((ViewGroup) activity.findViewById(R.id.layout_container)).getChildAt(0)).getBitmap();
    }

    /**
     * The undo icon is selected only while the history holds a step past the handed-off picture.
     */
    private boolean stepAdded() {
        return activity.findViewById(R.id.img_undo).isSelected();
    }

    @Test
    public void cropConfirmAddsAStepOfTheChosenRatioCancelAddsNone() throws Exception {
        tap(0);
        // The bar may be added asynchronously, so the test waits for it before looking up its
        // cancel button.
        LocalServer.await(() -> bars.getChildCount() == 1);
        bars.findViewById(R.id.ly_cancel).performClick();
        assertEquals(0, bars.getChildCount());
        assertFalse(stepAdded());

        tap(0);
        LocalServer.await(() -> bars.getChildCount() == 1);
        // Extra looper time before picking, so the reopened crop bar has finished setting up its
        // ratio list.
        idle(600);
        pick(bars.getChildAt(0), R.id.recyclerview_ratio, 3);
        bars.findViewById(R.id.ly_confirm).performClick();
        LocalServer.await(() -> bars.getChildCount() == 0);
        assertTrue(stepAdded());
        // The ratio at position 3 gives a square result.
        assertEquals(shown().getWidth(), shown().getHeight());
        // From 40x30 a square crop keeps the shorter side, so the stored current bitmap is 30
        // wide.
        assertEquals(30, TemplateSingleActivity.currentBitmap.getWidth());
    }

    @Test
    public void curveConfirmAddsAStepBackAddsNone() throws Exception {
        View curve = tap(5);
        // The back key is sent to the bar view itself rather than to the activity.
        curve.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(0, bars.getChildCount());
        assertFalse(stepAdded());

        pick(tap(5), R.id.recyclerview, 1);
        bars.findViewById(R.id.ly_confirm).performClick();
        LocalServer.await(() -> bars.getChildCount() == 0);
        assertTrue(stepAdded());
        assertEquals(40, shown().getWidth());
    }

    @Test
    public void adjustConfirmAddsTheRenderAsAStepCancelAddsNone() throws Exception {
        tap(6).findViewById(R.id.ly_cancel).performClick();
        assertEquals(0, bars.getChildCount());
        assertFalse(stepAdded());

        View adjust = tap(6);
        pick(adjust, R.id.recyclerview, 0);
        View seek = adjust.findViewById(R.id.seekbar1);
        // Records the read count first, so that the wait below ends only on a framebuffer read
        // caused by the slider touch.
        int reads = ShadowGLES20.reads().size();
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at the bar's full width, i.e. its right end at mid-height. No up
        // event follows.
        seek.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, seek.getWidth(), seek.getHeight() / 2f, 0));
        LocalServer.await(() -> ShadowGLES20.reads().size() > reads);
        // Lets the render's follow-up work land before confirm takes the result.
        idle(100);
        adjust.findViewById(R.id.ly_confirm).performClick();
        assertEquals(0, bars.getChildCount());
        assertTrue(stepAdded());
        // The adjusted render keeps the picture's 40 px width.
        assertEquals(40, shown().getWidth());
    }
}
