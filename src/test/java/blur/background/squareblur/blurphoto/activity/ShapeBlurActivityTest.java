package blur.background.squareblur.blurphoto.activity;

import static app.camera.render.ImageProcessorTest.shader;
import static blur.background.squareblur.blurphoto.baseutils.task.media.GalleryImages.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.state.TempState;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;
import blur.background.squareblur.blurphoto.view.BlurColorView;
import blur.background.squareblur.blurphoto.view.BlurEffectView;
import blur.background.squareblur.blurphoto.view.BlurShapeView;
import blur.background.squareblur.blurphoto.view.OneWaySeekBar;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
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
import org.robolectric.util.ReflectionHelpers;

/**
 * The shape blur editor opened as the selector opens it, on a 400x300 red photo: the preview is
 * 320x240 (screen 320 wide), the shapes sit at its centre. The GL host renders no pixels, so the
 * blurred layer is transparent and the sharp photo shows red: pixels tell the layers apart, and the
 * filter chain is read from the programs the GL host ran.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShapeBlurActivityTest {
    private Uri photo;
    private ShapeBlurActivity activity;
    private View preview;

    @Before
    public void writePhoto() throws Exception {
        ShadowGLES20.reset();
        // Next ignores a second tap within a second; the clock starts anew with each test.
        ReflectionHelpers.setStaticField(ShapeBlurActivity.class, "lastClickTime", 0L);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        photo = Uri.fromFile(file);
    }

    private void open() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeBlurActivity.class).putExtra("uri", photo);
        activity = Robolectric.buildActivity(ShapeBlurActivity.class, intent).setup().get();
        preview = activity.findViewById(R.id.splash_shapeview);
        idleUntil(() -> preview.getWidth() == 320);
        rendered(0);
    }

    /** The preview's pixel at (x, y), drawn now. */
    private int pixel(int x, int y) {
        Bitmap out = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(out));
        return out.getPixel(x, y);
    }

    private <T extends View> T tab(int item, Class<T> panel) throws Exception {
        RecyclerView bar = activity.findViewById(R.id.data_list);
        bar.getChildAt(item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pop = activity.findViewById(R.id.ly_bottom_pop_view);
        return pop.getChildCount() == 0 ? null : panel.cast(pop.getChildAt(0));
    }

    /** Lays out list position i and taps it. */
    private static View click(RecyclerView list, int i) throws Exception {
        list.scrollToPosition(i);
        idleUntil(() -> list.findViewHolderForAdapterPosition(i) != null);
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        item.performClick();
        return item;
    }

    /** The photo's red, as the JPEG decoder gives it back. */
    private static void assertRed(int pixel) {
        assertTrue(Integer.toHexString(pixel), Color.alpha(pixel) == 255 && Color.red(pixel) > 240 && Color.green(pixel) < 16);
    }

    private static int colourOf(View swatch) {
        return ((ColorDrawable) ((ImageView) swatch.findViewById(R.id.colorView)).getDrawable()).getColor();
    }

    /** One touch event on the view, one pointer per (x, y) pair. */
    private static void touch(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps a slider at a fraction of its width. */
    private static void slide(View bar, float fraction) {
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() * fraction, bar.getHeight() / 2f);
    }

    /** Renders run to their end: each ends with a read of the screen (framebuffer 0). */
    private static int finished() {
        return Collections.frequency(ShadowGLES20.reads(), 0);
    }

    /**
     * Waits for the renders an action asked for, moving the clock on (the slow effects hold a
     * render back 600 ms), until one has ended after the given count and none follows for 50 ms;
     * then names the programs run since the last reset, in order.
     */
    private static List<String> rendered(int finishedBefore) throws Exception {
        for (int i = 0, seen = -1; i < 100 && (finished() <= finishedBefore || finished() != seen); i++) {
            seen = finished();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        List<String> names = new ArrayList<>();
        for (ShadowGLES20.Draw draw : ShadowGLES20.draws()) {
            String source = ShadowGLES20.sourceOf(draw.program);
            names.add(source.contains(GPUImageGaussianBlurFilter.FRAGMENT_SHADER) ? "gauss"
                    : source.contains(GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER) ? "brightness"
                    : source.contains(shader(R.raw.normal_color)) ? "color"
                    : source.contains(shader(R.raw.blur_pixel)) ? "pixel" : "other");
        }
        return names;
    }

    private static int program(String fragment) {
        for (ShadowGLES20.Draw draw : ShadowGLES20.draws()) {
            if (ShadowGLES20.sourceOf(draw.program).contains(fragment)) return draw.program;
        }
        return -1;
    }

    @Test
    public void openShowsThePhotoSharpInsideTheFirstShapeOverTheBlurredRender() throws Exception {
        open();

        assertEquals(240, preview.getHeight());
        assertEquals(Arrays.asList("gauss", "gauss", "brightness", "color"), rendered(0));
        // Strength 50 gives the blur radius 16: the served filter's blur size 4, over the 400 columns.
        assertEquals(4f / 400, ShadowGLES20.uniform(program(GPUImageGaussianBlurFilter.FRAGMENT_SHADER), "texelWidthOffset")[0], 1e-6);
        assertRed(pixel(160, 120));
        assertEquals(0, pixel(5, 5));
        // The first shape's frame (a ring at 0.74..1 of its 84 px radius), untinted white.
        assertEquals(Color.WHITE, pixel(160 + 73, 120));
    }

    @Test
    public void openWithoutAPhotoWarnsAndFinishes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShapeBlurActivity.class);
        ShapeBlurActivity activity = Robolectric.buildActivity(ShapeBlurActivity.class, intent).setup().get();

        assertEquals("data wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void shapeTabPicksShapesTheirFrameColourAndTheFrameSwitch() throws Exception {
        open();
        BlurShapeView panel = tab(0, BlurShapeView.class);
        RecyclerView shapes = panel.findViewById(R.id.shape_list);
        View colours = panel.findViewById(R.id.color_list);
        assertEquals(View.VISIBLE, colours.getVisibility());

        // Its strength bar drives the blur: 100 gives the radius 32, the served filter's blur size 8.
        ShadowGLES20.reset();
        slide(panel.findViewById(R.id.seekbar_strength), 1f);
        assertEquals(Arrays.asList("gauss", "gauss", "brightness", "color"), rendered(0).subList(0, 4));
        assertEquals(8f / 400, ShadowGLES20.uniform(program(GPUImageGaussianBlurFilter.FRAGMENT_SHADER), "texelWidthOffset")[0], 1e-6);

        // Shape 17 ("2") is a wide ellipse, not colourable: its frame reaches where the circle did not.
        assertEquals(0, pixel(60, 120));
        click(shapes, 16);
        assertEquals(View.GONE, colours.getVisibility());
        assertEquals(Color.WHITE, pixel(60, 120));

        click(shapes, 0);
        assertEquals(View.VISIBLE, colours.getVisibility());
        assertEquals(colourOf(click((RecyclerView) colours, 3)), pixel(160 + 73, 120));

        panel.findViewById(R.id.img_border_switch).performClick();
        assertFalse(panel.findViewById(R.id.img_border_switch).isSelected());
        assertRed(pixel(160 + 73, 120));
    }

    /** The blurred layer is transparent on this host, so only the sharp outside shows the swap. */
    @Test
    public void invertTabShowsThePhotoSharpOutsideTheShape() throws Exception {
        open();

        assertEquals(null, tab(1, View.class));

        assertRed(pixel(5, 5));
    }

    @Test
    public void effectTabSwitchesTheChainAndItsSlidersReRender() throws Exception {
        open();
        BlurEffectView panel = tab(2, BlurEffectView.class);

        ShadowGLES20.reset();
        click(panel.findViewById(R.id.list_blureffect), 5);
        assertEquals(Arrays.asList("pixel", "brightness", "color"), rendered(0));
        assertEquals(0.000625f * 50, ShadowGLES20.uniform(program(shader(R.raw.blur_pixel)), "ratio")[0], 1e-6);

        int before = finished();
        slide(panel.findViewById(R.id.seekbar_strength), 0.8f);
        rendered(before);
        int strength = ((OneWaySeekBar) panel.findViewById(R.id.seekbar_strength)).getProgress();
        assertTrue(strength > 70);
        assertEquals(0.000625f * strength, ShadowGLES20.uniform(program(shader(R.raw.blur_pixel)), "ratio")[0], 1e-6);

        // The brightness bar re-renders the blurred part only: no effect pass.
        ShadowGLES20.reset();
        slide(panel.findViewById(R.id.seekbar_brightness), 1f);
        assertEquals(Arrays.asList("brightness", "color"), rendered(0));
        assertEquals(0.1f, ShadowGLES20.uniform(program(GPUImageBrightnessFilter.BRIGHTNESS_FRAGMENT_SHADER), "brightness")[0], 0.002);

        // Below strength 3 the untouched photo stands in for the render.
        slide(panel.findViewById(R.id.seekbar_strength), 0f);
        assertRed(pixel(5, 5));
    }

    @Test
    public void colourTabMixesTheChosenColourIntoTheBlurredPart() throws Exception {
        open();
        BlurColorView panel = tab(3, BlurColorView.class);

        ShadowGLES20.reset();
        slide(panel.findViewById(R.id.seekbar_strength), 1f);
        assertEquals(Arrays.asList("brightness", "color"), rendered(0));
        int color = program(shader(R.raw.normal_color));
        assertEquals(0.5f, ShadowGLES20.uniform(color, "ratio")[0], 0.01);

        int before = finished();
        int chosen = colourOf(click(panel.findViewById(R.id.color_list), 3));
        rendered(before);
        assertArrayEquals(new float[] {Color.red(chosen) / 255f, Color.green(chosen) / 255f, Color.blue(chosen) / 255f, 1f},
                ShadowGLES20.uniform(color, "inColor"), 1e-6f);
    }

    @Test
    public void touchClosesThePanelThenMovesTurnsAndScalesTheShape() throws Exception {
        open();
        // Shape 2 ("26"): a tall ellipse, 126 x 168 px about the preview's centre.
        click(tab(0, BlurShapeView.class).findViewById(R.id.shape_list), 1);
        touch(preview, MotionEvent.ACTION_DOWN, 160, 120);
        touch(preview, MotionEvent.ACTION_UP, 160, 120);
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.ly_bottom_pop_view)).getChildCount());

        touch(preview, MotionEvent.ACTION_DOWN, 160, 120);
        touch(preview, MotionEvent.ACTION_MOVE, 200, 120);
        touch(preview, MotionEvent.ACTION_UP, 200, 120);
        assertEquals(0, pixel(100, 120));
        assertRed(pixel(200, 70));

        // Two fingers turn a quarter about (200, 120), then spread to twice their distance.
        touch(preview, MotionEvent.ACTION_DOWN, 200, 80);
        touch(preview, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 200, 80, 200, 160);
        touch(preview, MotionEvent.ACTION_MOVE, 160, 120, 240, 120);
        assertRed(pixel(255, 120));
        assertEquals(0, pixel(200, 50));
        touch(preview, MotionEvent.ACTION_MOVE, 120, 120, 280, 120);
        assertRed(pixel(90, 120));
        assertRed(pixel(200, 40));
    }

    @Test
    public void nextStoresTheFullSizeResultAndOpensTheSingleEditor() throws Exception {
        open();
        TempState.setValue(null);

        activity.findViewById(R.id.ly_next).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("from_shapebulr", SingleActivity.fromSource);
        Bitmap saved = BitmapFileUtils.loadBitmap(TempState.getValue());
        assertEquals(400, saved.getWidth());
        assertEquals(300, saved.getHeight());
        // Sharp photo through the mask at the centre, the (transparent, so black in JPEG) blurred
        // layer outside.
        assertRed(saved.getPixel(200, 150));
        assertTrue(Color.red(saved.getPixel(5, 5)) < 16);
    }

    @Test
    public void theSavedResultLeavesThePreviewAsItWasWithATintedFrame() throws Exception {
        open();
        BlurShapeView panel = tab(0, BlurShapeView.class);
        click((RecyclerView) panel.findViewById(R.id.color_list), 3);
        tab(1, View.class);
        assertRed(pixel(5, 5));

        activity.findViewById(R.id.ly_next).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        // The save tints the frame with the shared paint; the sharp photo must not take the tint.
        assertRed(pixel(5, 5));
    }

    @Test
    public void backAsksFirstAndLeavesOnYes() throws Exception {
        open();

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.ly_back).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
