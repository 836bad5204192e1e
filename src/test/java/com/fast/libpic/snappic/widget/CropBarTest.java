/*
 * Builds the crop bar on a file Uri of a 400×300 picture saved through BitmapFileUtils and sets it
 * as an activity's content. It picks each aspect ratio in turn and checks the crop rectangle's
 * shape, then checks the rotation ruler's limits at both ends. Picking the 1:1 ratio must reset
 * the angle, and confirm then hands a 300×300 crop to the listener with no cancel.
 */
package com.fast.libpic.snappic.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapFileUtils;

import com.fast.libpic.snappic.view.MyHorizontalScrollView;
import com.fast.yalantis.ucrop.view.UCropView;

import contentserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * The crop bar as the single editor opens it: the current picture written to the temp file cache,
 * the bar built on its file Uri and laid over the editor.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropBarTest {

    /**
     * Set by onOk; the test polls it until the asynchronous crop arrives.
     */
    private Bitmap result;
    private int cancels;

    private CropBar open() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The bar takes a file Uri, so the picture is first saved to a file under this name.
        String path = BitmapFileUtils.saveBitmap("CollageStar_1", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        CropBar bar = new CropBar(activity, Uri.fromFile(new File(path)));
        bar.setOnCropBarClickListner(new CropBar.CropBarListener() {
            @Override
            public void onOk(Bitmap bitmap) {
                result = bitmap;
            }

            @Override
            public void onCancel() {
                cancels++;
            }
        });
        activity.setContentView(bar);
        // Idle 600 ms so the image loads into the crop view and the overlay gets its first
        // rectangle.
        idle(600);
        return bar;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void pickRatio(CropBar bar, int position) {
        RecyclerView list = bar.findViewById(R.id.recyclerview_ratio);
        // Scroll first, since a view holder exists only for a position that has been laid out.
        list.scrollToPosition(position);
        idle(100);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idle after the click so the crop rectangle finishes moving to the new ratio.
        idle(600);
    }

    @Test
    public void eachRatioShapesTheCropTheRulerTurnsItAndConfirmHandsOverTheCrop() throws Exception {
        CropBar bar = open();
        UCropView crop = bar.findViewById(R.id.ucv_content);
        // Position 0 keeps the picture's own shape, 400/300 = 4/3, so positions 0 and 1 both
        // expect 4/3.
        float[] ratios = {4 / 3f, 4 / 3f, 0.618f, 1, 4 / 3f, 3 / 4f, 16 / 9f, 9 / 16f};
        for (int i = 0; i < ratios.length; i++) {
            pickRatio(bar, i);
            RectF rect = crop.getOverlayView().getCropViewRect();
            // Width over height, with 0.01 allowed for float rounding of the rectangle's edges.
            assertEquals("ratio " + i, ratios[i], rect.width() / rect.height(), 0.01f);
        }

        MyHorizontalScrollView ruler = bar.findViewById(R.id.hor_scrollview);
        // Scrolling far past either end clamps the angle: the right end gives 45 degrees and the
        // left end -45.
        ruler.scrollTo(100000, 0);
        assertEquals(45, crop.getCropImageView().getCurrentAngle(), 0.01f);
        ruler.scrollTo(0, 0);
        assertEquals(-45, crop.getCropImageView().getCurrentAngle(), 0.01f);
        idle(600);

        pickRatio(bar, 3);
        // Picking a ratio also puts the rotation back to 0.
        assertEquals(0, crop.getCropImageView().getCurrentAngle(), 0.01f);
        bar.findViewById(R.id.ly_confirm).performClick();
        LocalServer.await(() -> result != null);
        assertEquals(300, result.getWidth());
        // A 1:1 crop of a 400×300 picture is the largest square it holds, 300×300.
        assertEquals(300, result.getHeight());
        assertEquals(0, cancels);
    }
}
