/*
 * Robolectric tests for the square-blur editor, run with native graphics so that drawing main_view
 * into a bitmap gives real pixels. open writes a two-colour PNG to the cache, starts the editor
 * with its file URI and idles until the menu has an adapter. The tests then press menu items by
 * adapter position: 0 opens borders, 1 background colours, and 2, 3 and 4 the three effects. They
 * compare rendered snapshots, slider labels and started intents. settle and waitFor let work
 * posted to the main looper complete between steps.
 */
package blur.background.squareblur.blurphoto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.state.TempState;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;

/**
 * Drives the square-blur editor from its own intent with a 60x40 photo file (left half red, right
 * half blue), as the selector opens it. The canvas is 260 px square on the default screen; the
 * photo fills its middle rows, and rows 0..43 show the background.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SquareBlurActivityTest {
    /**
     * Opaque red in ARGB. It both paints the photo's left half and is the exact colour expected
     * where that half is drawn.
     */
    private static final int RED = 0xFFFF0000;

    @Test
    public void opensThePhotoFittedOverItsBlurredCopy() throws Exception {
        SquareBlurActivity activity = open();
        View canvas = activity.findViewById(R.id.main_view);
        // The canvas view must be laid out square.
        assertEquals(canvas.getLayoutParams().width, canvas.getLayoutParams().height);
        // The five menu items are the positions clickMenu uses in the tests below.
        assertEquals(5, menu(activity).getAdapter().getItemCount());
        Bitmap shot = render(canvas);
        int size = shot.getWidth();
        // A quarter of the way across the middle row lies inside the photo's red half, so the
        // pixel must be pure red, not blurred.
        assertEquals(RED, shot.getPixel(size / 4, size / 2));
        // Where red meets blue in the background, the blur mixes them.
        int mixed = shot.getPixel(size / 2, 4);
        assertTrue(Color.red(mixed) > 60 && Color.blue(mixed) > 60);
    }

    @Test
    public void withoutUriToastsAndFinishes() {
        // The intent carries no "uri" extra.
        SquareBlurActivity activity = Robolectric.buildActivity(SquareBlurActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SquareBlurActivity.class)).setup().get();
        assertEquals("data wrong", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blurMosaicAndTileEachKeepTheirLevelAndRedraw() throws Exception {
        SquareBlurActivity activity = open();
        View canvas = activity.findViewById(R.id.main_view);
        Bitmap blur = render(canvas);
        // Each effect has its own level: mosaic opens at 20%, tile at 80% and blur at 60%.
        clickMenu(activity, 3);
        assertEquals("20%", strengthText(activity));
        Bitmap mosaic = render(canvas);
        assertFalse(mosaic.sameAs(blur));
        clickMenu(activity, 4);
        assertEquals("80%", strengthText(activity));
        Bitmap tile = render(canvas);
        assertFalse(tile.sameAs(mosaic) || tile.sameAs(blur));
        // Touching at 30% of the bar's width sets the tile level, so the label must leave 80% and
        // the picture must change.
        String moved = slide(activity, 0.3f);
        assertFalse(moved.equals("80%"));
        assertFalse(render(canvas).sameAs(tile));
        clickMenu(activity, 2);
        assertEquals("60%", strengthText(activity));
        // Blur back at its 60% default must draw exactly the first snapshot, so switching effects
        // leaves no trace.
        assertTrue(render(canvas).sameAs(blur));
        clickMenu(activity, 4);
        // Tile returns with the level set by the slide, not its 80% default.
        assertEquals(moved, strengthText(activity));
    }

    @Test
    public void backgroundColourLaysALayerAndNoneRemovesIt() throws Exception {
        SquareBlurActivity activity = open();
        View canvas = activity.findViewById(R.id.main_view);
        Bitmap plain = render(canvas);
        clickMenu(activity, 1);
        RecyclerView colors = activity.findViewById(R.id.color_list);
        // Colour item 1 lays a tint. Item 0 is "none" and must restore the plain picture exactly.
        colors.findViewHolderForAdapterPosition(1).itemView.performClick();
        settle();
        Bitmap tinted = render(canvas);
        assertFalse(tinted.sameAs(plain));
        // The slider on the colour panel changes the layer too, so the picture must differ from
        // the first tint.
        slide(activity, 1f);
        assertFalse(render(canvas).sameAs(tinted));
        colors.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(render(canvas).sameAs(plain));
    }

    @Test
    public void eachBorderChangesThePictureAndNoneClearsIt() throws Exception {
        SquareBlurActivity activity = open();
        View canvas = activity.findViewById(R.id.main_view);
        Bitmap plain = render(canvas);
        clickMenu(activity, 0);
        int[] ids = {R.id.border_1, R.id.border_2, R.id.border_3, R.id.border_4, R.id.border_5};
        Bitmap previous = plain;
        for (int id : ids) {
            activity.findViewById(id).performClick();
            Bitmap shot = render(canvas);
            // Each border must differ both from no border and from the border before it.
            assertFalse(shot.sameAs(plain) || shot.sameAs(previous));
            previous = shot;
        }
        activity.findViewById(R.id.border_none).performClick();
        assertTrue(render(canvas).sameAs(plain));
    }

    @Test
    public void nextStoresTheSquareAndOpensTheEditor() throws Exception {
        SquareBlurActivity activity = open();
        activity.findViewById(R.id.ly_next).performClick();
        // The started intent is read into an array because the lambda cannot assign a local
        // variable.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(SingleActivity.class.getName(), started[0].getComponent().getClassName());
        // The editor reads its source from a static field, which must hold "from_squarebulr" here.
        assertEquals("from_squarebulr", SingleActivity.fromSource);
        Bitmap stored = BitmapFileUtils.loadBitmap(TempState.getValue());
        // The stored square is 60 x 60, the side of the photo's longer edge, 60 x 40.
        assertEquals(60, stored.getWidth());
        assertEquals(60, stored.getHeight());
        // Column 10 lies in the photo's red half, so the pixel must still be mostly red after
        // saving.
        int left = stored.getPixel(10, 30);
        assertTrue(Color.red(left) > 200 && Color.blue(left) < 60);
    }

    @Test
    public void backAsksThenFinishes() throws Exception {
        SquareBlurActivity activity = open();
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Back only opens the dialog. The activity keeps running until the positive button is
        // pressed.
        assertFalse(activity.isFinishing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
    }

    private static SquareBlurActivity open() throws Exception {
        Bitmap photo = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(RED);
        // Columns 30..59 are repainted blue, so the 60 x 40 photo is red on the left and blue on
        // the right.
        for (int x = 30; x < 60; x++) {
            for (int y = 0; y < 40; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareBlurActivity.class)
                .putExtra("uri", Uri.fromFile(file));
        SquareBlurActivity activity = Robolectric.buildActivity(SquareBlurActivity.class, intent).setup().get();
        // The menu adapter is set only after the photo has loaded, so waitFor idles and sleeps
        // until it appears.
        waitFor(() -> menu(activity).getAdapter() != null);
        settle();
        return activity;
    }

    private static RecyclerView menu(SquareBlurActivity activity) {
        return activity.findViewById(R.id.recyclerview);
    }

    private static void clickMenu(SquareBlurActivity activity, int position) {
        menu(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        // The panel a click opens may be posted or animated, so 100 ms of looper time is allowed
        // to pass before anything is read.
        settle();
    }

    private static String strengthText(SquareBlurActivity activity) {
        ViewGroup panel = activity.findViewById(R.id.ly_bottom_pop_view);
        // The label is looked up inside the bottom pop panel, which holds whichever panel is open.
        return ((TextView) panel.findViewById(R.id.text_strength_value)).getText().toString();
    }

    /** Touches the open panel's slider at the given fraction of its width; returns the label. */
    private static String slide(SquareBlurActivity activity, float fraction) {
        View bar = ((ViewGroup) activity.findViewById(R.id.ly_bottom_pop_view)).findViewById(R.id.seekbar_strength);
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, at mid-height. The slider must take the new value from the
        // down event alone.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getWidth() * fraction, bar.getHeight() / 2f, 0);
        bar.dispatchTouchEvent(down);
        return strengthText(activity);
    }

    private static Bitmap render(View view) {
        // The bitmap matches the view's laid-out size, 260 px square on the default screen.
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    private static void settle() {
        // Advances the main looper's clock by 100 ms, which also runs messages posted with a delay
        // in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Waits 20 s at most, then fails with "timed out" instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives background threads time to post their results before the next idle.
            Thread.sleep(10);
        }
    }
}
