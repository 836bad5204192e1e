/*
 * Each test opens the blur editor the way the selector does: it writes a JPEG to the cache and
 * passes its file Uri in "uri". It then drives the editor with touches, clicks and seek-bar taps.
 * Results are read through reflection on the activity, its presenter, brush helper and render
 * view. The filter chain comes from the render view's processor, and uniform values come from the
 * GL shadow. render() and open() tie each action to a frame by watching the shadow's read count,
 * then idling the main looper so the posted result lands. The reset in @Before keeps recorded GL
 * state from leaking between tests.
 */
package blur.background.squareblur.blurphoto.activity;

import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.camera.render.ImageProcessor;
import app.state.TempState;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import blur.background.squareblur.blurphoto.bodyplus.GlassFilter;
import blur.background.squareblur.blurphoto.bodyplus.NormalColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.PaintMaskFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.view.BlurBrushView;
import blur.background.squareblur.blurphoto.view.BlurColorView;
import blur.background.squareblur.blurphoto.view.BlurEffectView;
import com.fast.libpic.libfuncview.masicview.SgImageView;
import com.fast.libpic.snappic.activity.TemplateSingleActivity;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * The background blur editor, opened as the selector opens it, with GL through the host stand-in:
 * it checks the chain handed to the renderer and the brush mask drawn on the CPU.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundBlurActivityTest {
    /**
     * Set by open(), or directly by the test without a Uri. The helpers below read it.
     */
    private BackgroundBlurActivity activity;

    @Before
    public void resetGl() {
        // Clears recorded uniforms and reads, so render()'s read count and uniform() start from
        // this test's state only.
        ShadowGLES20.reset();
    }

    /**
     * Reads a possibly private field by name. It starts at the runtime class and walks up the
     * superclasses, so fields declared in a parent are found too. The NoSuchFieldException is
     * rethrown only once the search reaches a class with no superclass.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                if (c.getSuperclass() == null) throw e;
            }
        }
    }

    private Object presenter() throws Exception {
        return field(activity, "presenter");
    }

    /** The chain the render view last handed to its processor. */
    private List<GPUImageFilter> chain() throws Exception {
        // Cast to FilterGroup because the editor hands its processor a group. A single filter here
        // would fail with a ClassCastException.
        GPUImageFilter filter = ((ImageProcessor) field(activity.blurEffectRenderView, "processor")).getFilter();
        return ((FilterGroup) filter).getFilters();
    }

    private float uniform(GPUImageFilter filter, String name) {
        // Returns the first component of the value the shadow recorded for that uniform in the
        // filter's program.
        return ShadowGLES20.uniform(filter.getProgram(), name)[0];
    }

    /** Waits for a frame requested by the action to come back to the main thread. */
    private void render(Runnable action) throws Exception {
        // A finished frame shows up as a new GL read, so the count before the action is the
        // baseline to wait past.
        int reads = ShadowGLES20.reads().size();
        action.run();
        // The clock moves too: a frame asked for while the progress is shown is drawn 600 ms later.
        for (int i = 0; i < 250 && ShadowGLES20.reads().size() == reads; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A short real wait, then an idle, so the result the render thread posts back is handled
        // on the main thread.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the editor as the selector does (a JPEG, its file:// Uri in "uri") up to its first frame. */
    private void open() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        // The width is odd on purpose: the editor shows it evenly sized, so 121 x 90 comes back as
        // 120 x 90.
        Bitmap photo = Bitmap.createBitmap(121, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BackgroundBlurActivity.class)
                .putExtra("uri", Uri.fromFile(file));
        activity = Robolectric.buildActivity(BackgroundBlurActivity.class, intent).setup().get();
        // The render view clears awaitingFrame once its first frame is in, so open() returns only
        // after the editor has rendered the photo.
        idleUntil(() -> {
            try {
                return !(Boolean) field(activity.blurEffectRenderView, "awaitingFrame");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        // Single-pointer event with down time 0 and no meta state. It is recycled after dispatch
        // because obtain() draws from a pool.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A one-finger horizontal stroke across the middle of the photo. */
    private void stroke() throws Exception {
        View view = activity.blurEffectRenderView;
        // The stroke runs from 40 px left of centre to 40 px right: a down at -40, eight moves
        // from -30 to +40 in 10 px steps, and an up at +40.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        render(() -> {
            touch(view, MotionEvent.ACTION_DOWN, x - 40, y);
            for (int dx = -30; dx <= 40; dx += 10) {
                touch(view, MotionEvent.ACTION_MOVE, x + dx, y);
            }
            touch(view, MotionEvent.ACTION_UP, x + 40, y);
        });
    }

    /** Red pixels of the mask the presenter hands to the paint-mask filter, sampled every 7 px. */
    private int redPixels() throws Exception {
        // Samples every 7th pixel in both directions, ceil(width/7) x ceil(height/7) points, and
        // counts those whose red channel is above 128.
        Bitmap mask = (Bitmap) field(presenter(), "maskBitmap");
        int red = 0;
        for (int y = 0; y < mask.getHeight(); y += 7) {
            for (int x = 0; x < mask.getWidth(); x += 7) {
                if (Color.red(mask.getPixel(x, y)) > 128) red++;
            }
        }
        return red;
    }

    private void clickItem(int position) throws Exception {
        // The position is the index among the list's attached children, not the adapter position.
        // The tests use 0 effect, 1 blur/unblur toggle, 2 invert, 3 brush and 4 colour.
        RecyclerView items = activity.actionRootView.findViewById(R.id.data_list);
        render(() -> items.getChildAt(position).performClick());
    }

    /** Taps a seek bar at its far end (maximum) or, with x 0, its start. */
    private void tap(View bar, float x) {
        // Down and up at the same x, halfway up the bar, so the bar jumps to that point.
        touch(bar, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f);
    }

    private void tapEnd(View bar) {
        tap(bar, bar.getWidth());
    }

    private View panel() {
        // Idles first so the panel that the click adds to the bottom pop view is attached before
        // its first child is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.ly_bottom_pop_view.getChildAt(0);
    }

    @Test
    public void openShowsThePhotoEvenSizedAndRendersTheBlurAtStrength50() throws Exception {
        open();

        Bitmap shown = activity.blurEffectRenderView.getImageBitmap();
        // 121 px wide in the file, shown 120 wide: the odd column is dropped.
        assertEquals(120, shown.getWidth());
        assertEquals(90, shown.getHeight());
        List<GPUImageFilter> chain = chain();
        assertEquals(4, chain.size());
        // Radius 16 (strength 50 x 0.32): the served Gaussian blur spaces its taps radius/4 apart.
        GPUImageGaussianBlurFilter blur = (GPUImageGaussianBlurFilter) chain.get(0);
        GPUImageFilter horizontal = blur.getFilters().get(0);
        // The tap spacing of 4 px, from the radius of 16, is normalised by the 120 px width into
        // texture units.
        assertEquals(4f / 120, uniform(horizontal, "texelWidthOffset"), 1e-6);
        assertTrue(chain.get(1) instanceof BrightnessFilter);
        assertTrue(chain.get(2) instanceof NormalColorFilter);
        assertTrue(chain.get(3) instanceof PaintMaskFilter);
        // No stroke has been drawn yet, so the mask has no red sample.
        assertEquals(0, redPixels());
    }

    @Test
    public void openWithoutUriWarnsAndFinishes() {
        activity = Robolectric.buildActivity(BackgroundBlurActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BackgroundBlurActivity.class)).setup().get();

        // Without a "uri" extra the editor shows this toast and finishes during setup.
        assertEquals("data wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tipsShowUntilOkIsPressedOnce() throws Exception {
        open();
        View tips = activity.findViewById(R.id.ly_tips);
        assertEquals(View.VISIBLE, tips.getVisibility());

        activity.findViewById(R.id.btn_tips_ok).performClick();

        assertEquals(View.GONE, tips.getVisibility());
        // Pressing OK stores false under tips/blurhelp, and the second open reads it and keeps the
        // tips hidden.
        assertFalse(PreferenceUtils.getBoolean(activity, "tips", "blurhelp", true));
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.ly_tips).getVisibility());
    }

    @Test
    public void oneFingerPaintsTheMaskAndTwoFingersOnlyZoom() throws Exception {
        open();

        stroke();

        assertTrue(redPixels() > 0);
        // The mask change renders the tail over the cached effect image, with the mask filter last.
        List<GPUImageFilter> chain = chain();
        assertEquals(3, chain.size());
        assertTrue(chain.get(2) instanceof PaintMaskFilter);

        // The stroke count is taken before the pinch, to show that two fingers add no stroke.
        List<?> strokes = (List<?>) field(field(presenter(), "brushHelper"), "strokes");
        int count = strokes.size();
        SgImageView image = (SgImageView) field(activity.blurEffectRenderView, "imageView");
        float width = image.getImageLocation().getCurrentWidth();
        pinch(activity.blurEffectRenderView);
        assertEquals(count, strokes.size());
        // The location's sizes follow the image matrix only after applyMatrix, so it is applied
        // before the width is compared.
        image.getImageLocation().applyMatrix(image.getImageMatrix());
        assertTrue(image.getImageLocation().getCurrentWidth() > width);
    }

    /** Two fingers moving apart across the middle of the view. */
    private static void pinch(View view) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // Pointer ids 0 and 1 stay fixed across every event so the view can track each finger.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
        }
        long t = SystemClock.uptimeMillis();
        // Finger 0 goes down alone first, as a real pinch starts.
        touch(view, MotionEvent.ACTION_DOWN, x - 10, y);
        for (int d = 10; d <= 60; d += 10) {
            MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
            for (int i = 0; i < 2; i++) {
                coords[i] = new MotionEvent.PointerCoords();
                coords[i].x = x + (i == 0 ? -d : d);
                coords[i].y = y;
            }
            // At d 10 the second finger joins: ACTION_POINTER_DOWN with pointer index 1 shifted
            // into the index bits. From d 20 to 60 both fingers move 10 px further apart per
            // event.
            int action = d == 10 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + d, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        touch(view, MotionEvent.ACTION_UP, x - 60, y);
    }

    /** Presses yes on the last confirm dialog shown (the loading dialog may come after it). */
    private void confirmDialog() {
        // Keeps the last AlertDialog in show order, so a loading dialog shown after it is skipped.
        // If no AlertDialog was shown, the click below throws a NullPointerException.
        AlertDialog dialog = null;
        for (Object shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof AlertDialog) dialog = (AlertDialog) shown;
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void undoRemovesTheLastStrokeAndResetClearsTheMaskAfterItsDialog() throws Exception {
        open();
        stroke();
        // The red count after one stroke is the value that undo must return to.
        int oneStroke = redPixels();
        stroke();
        assertTrue(redPixels() > oneStroke);

        render(() -> activity.findViewById(R.id.ly_undo).performClick());
        assertEquals(oneStroke, redPixels());

        activity.findViewById(R.id.ly_reset).performClick();
        // Reset only clears the mask after its dialog's yes, so the frame is awaited around the
        // confirm.
        render(this::confirmDialog);
        assertEquals(0, redPixels());
    }

    @Test
    public void aStrokeAfterUndoTakesTheChosenBrushNotTheLastReplayedOne() throws Exception {
        open();
        stroke();
        // Toggles to unblur. The second toggle at the end picks blur again, after one blur and two
        // unblur strokes.
        clickItem(1);
        stroke();
        stroke();
        clickItem(1);

        // The undo replays the blur stroke, then the remaining unblur (black) one.
        render(() -> activity.findViewById(R.id.ly_undo).performClick());
        // After undo the replay leaves one blur and one unblur stroke along the same path, so no
        // red remains. The next stroke must still paint red.
        assertEquals(0, redPixels());
        stroke();
        assertTrue(redPixels() > 0);
    }

    @Test
    public void recentreResetsTheZoomAndCompareShowsTheOriginalWhileHeld() throws Exception {
        open();
        SgImageView image = (SgImageView) field(activity.blurEffectRenderView, "imageView");
        Bitmap result = image.getBitmap();
        pinch(activity.blurEffectRenderView);

        activity.findViewById(R.id.ly_align_center).performClick();
        // The zoom animates on draws, as the window would draw the view each frame.
        Bitmap frame = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(new android.graphics.Canvas(frame));
        }
        image.getImageLocation().applyMatrix(image.getImageMatrix());
        assertEquals(image.getImageLocation().getBaseWidth(), image.getImageLocation().getCurrentWidth(), 1f);

        // While the compare button is held the image shows the very source bitmap object, and
        // releasing it restores the same result object.
        touch(activity.lyCompare, MotionEvent.ACTION_DOWN, 1, 1);
        assertSame(field(activity, "sourceBitmap"), image.getBitmap());
        assertTrue(activity.lyCompare.isSelected());
        touch(activity.lyCompare, MotionEvent.ACTION_UP, 1, 1);
        assertSame(result, image.getBitmap());
    }

    @Test
    public void effectPanelOffersSixteenEffectsAndSetsEffectStrengthAndBrightness() throws Exception {
        open();

        clickItem(0);

        BlurEffectView panel = (BlurEffectView) panel();
        // Opening the effect panel clears the new-item marker stored under redpoint/effecticon.
        assertFalse(PreferenceUtils.getBoolean(activity, "redpoint", "effecticon", true));
        RecyclerView effects = panel.findViewById(R.id.list_blureffect);
        assertEquals(16, effects.getAdapter().getItemCount());
        render(() -> effects.getChildAt(2).performClick());
        List<GPUImageFilter> chain = chain();
        assertTrue(chain.get(0) instanceof GlassFilter);
        // The third effect puts a GlassFilter first with ratio 0.5. Full strength raises it to 1,
        // and full brightness sets 0.1.
        assertEquals(0.5f, uniform(chain.get(0), "ratio"), 1e-6);
        render(() -> tapEnd(panel.findViewById(R.id.seekbar_strength)));
        assertEquals(1f, uniform(chain().get(0), "ratio"), 1e-6);
        render(() -> tapEnd(panel.findViewById(R.id.seekbar_brightness)));
        assertEquals(0.1f, uniform(chain().get(0), "brightness"), 1e-6);
    }

    @Test
    public void unblurPaintsTheMaskBlackAndInvertFlipsIt() throws Exception {
        open();
        stroke();

        clickItem(1);
        stroke();
        // An unblur stroke along the same path as the blur stroke erases every red sample.
        assertEquals(0, redPixels());
        clickItem(1);
        stroke();
        int painted = redPixels();
        assertTrue(painted > 0);

        // The mask is sampled at 140 x 105 points: after the invert, all but the stroke is red.
        clickItem(2);
        // 140 x 105 = 14700 samples, so the invert should leave 14700 minus the stroke's count,
        // within 294 (2%). Undo brings back the stroke's count within 10%.
        assertEquals(140 * 105 - painted, redPixels(), 140 * 105 / 50);
        render(() -> activity.findViewById(R.id.ly_undo).performClick());
        assertEquals(painted, redPixels(), painted / 10);
    }

    @Test
    public void brushPanelSetsSizeAndStyle() throws Exception {
        open();
        Object drawer = field(presenter(), "brushHelper");

        clickItem(3);
        BlurBrushView panel = (BlurBrushView) panel();
        View size = panel.findViewById(R.id.seekbar_size);
        tap(size, 0);
        // The width at the bar's start is the reference. At the end it is longer/10 times that,
        // for example 48 on a 480 px side.
        float smallest = (Float) field(drawer, "brushWidth");
        tapEnd(size);
        panel.findViewById(R.id.img_brush_style1).performClick();

        // From 1 px to a tenth of the editor's longer side.
        View editor = activity.blurEffectRenderView;
        float longer = Math.max(editor.getWidth(), editor.getHeight());
        assertEquals(longer / 10, (Float) field(drawer, "brushWidth") / smallest, 1e-3);
        assertEquals("100%", ((android.widget.TextView) panel.findViewById(R.id.text_size_value)).getText().toString());
        assertEquals("SOLID", field(drawer, "brushStyle").toString());
        assertEquals(View.VISIBLE, panel.findViewById(R.id.img_brush_style1_selected).getVisibility());
        assertEquals(View.GONE, panel.findViewById(R.id.img_brush_style2_selected).getVisibility());
    }

    @Test
    public void colorPanelSetsTheMixStrengthAndColour() throws Exception {
        open();

        clickItem(4);
        BlurColorView panel = (BlurColorView) panel();
        render(() -> tapEnd(panel.findViewById(R.id.seekbar_strength)));
        RecyclerView colors = panel.findViewById(R.id.color_list);
        render(() -> colors.getChildAt(1).performClick());

        // After the colour change the colour mix is the chain's second filter. Full strength gives
        // a ratio of 0.5, and the chosen colour is opaque (alpha 1).
        NormalColorFilter mix = (NormalColorFilter) chain().get(1);
        assertEquals(0.5f, uniform(mix, "ratio"), 1e-6);
        assertEquals(1f, ShadowGLES20.uniform(mix.getProgram(), "inColor")[3], 1e-6);
    }

    @Test
    public void nextRendersTheResultAndHandsItToTheSingleEditor() throws Exception {
        open();
        stroke();

        activity.findViewById(R.id.ly_next).performClick();
        // Next renders off the main thread, so the test idles until the start of the next activity
        // has been recorded.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("from_bgbulr", SingleActivity.fromSource);
        // The result is saved under the name kept in TempState, at the same 120 x 90 as the photo
        // shown.
        Bitmap result = BitmapFileUtils.loadBitmap(TempState.getValue());
        assertEquals(120, result.getWidth());
        assertEquals(90, result.getHeight());
        Robolectric.buildActivity(SingleActivity.class, next).setup();
        // Building the single editor from that intent loads the same 120 px wide bitmap into its
        // shared current bitmap.
        assertEquals(120, TemplateSingleActivity.currentBitmap.getWidth());
    }

    @Test
    public void backAsksToConfirmThenFinishes() throws Exception {
        open();

        activity.onBackPressed();
        // Back only shows the confirm dialog. The activity finishes once yes is pressed.
        assertFalse(activity.isFinishing());
        confirmDialog();

        assertTrue(activity.isFinishing());
    }
}
