/*
 * Drives the curve editor bar on a 40×30 bitmap, on a device that reports OpenGL ES 2.0 through
 * the ActivityManager shadow. For each of the four channel tabs, the test clicks the tab and
 * checks that only that tab's mark shows. It then drags a point on the graph and reads that
 * channel's control points back by reflection from the filter of the bar's GPUImageView. Picking a
 * preset then resets every channel, and confirm hands the filtered bitmap to a
 * RecordingBarListener.
 */
package com.fast.libpic.libfuncview.curve;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import com.fast.libpic.libfuncview.res.RecordingBarListener;

import contentserver.LocalServer;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToneCurveFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * The curve bar as the single editor opens it on its current bitmap, on a device with OpenGL ES 2.0
 * (the GL host). The host draws no pixels, so the tone-curve filter's control points are read back
 * from the served filter.
 */
@RunWith(RobolectricTestRunner.class)
public class CurveEditorViewTest {

    /**
     * Stands in for the single editor: collects each bitmap passed to onOk and counts onCancel
     * calls.
     */
    private final RecordingBarListener result = new RecordingBarListener();
    private CurveEditorView bar;

    @Before
    public void open() {
        // Reset the GL shadow before building the bar, so this test starts from the shadow's
        // initial state.
        ShadowGLES20.reset();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits and the minor in the lower,
        // so 0x20000 means ES 2.0.
        gles2.reqGlEsVersion = 0x20000;
        // GPUImage checks the device configuration for ES 2.0 support, so it has to be set before
        // the bar creates its GPUImageView.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        bar = new CurveEditorView(activity, Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        bar.setBarViewControlListener(result);
        activity.setContentView(bar);
        // Run the main looper for 100 ms so posted setup and layout finish; the graph needs a real
        // width and height before the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Reads the filter's private "<channel>ControlPoints" array, for example "red" gives
     * redControlPoints, and returns it as a list that compares by value.
     */
    private List<PointF> points(String channel) throws Exception {
        Field field = GPUImageToneCurveFilter.class.getDeclaredField(channel + "ControlPoints");
        field.setAccessible(true);
        // PointF.equals compares x and y, so the list compares equal to a list of newly built
        // points with the same coordinates.
        return Arrays.asList((PointF[]) field.get(((GPUImageView) bar.findViewById(R.id.gpu_imageview)).getFilter()));
    }

    @Test
    public void eachTabsCurveTakesADraggedPointAPresetSetsAllAndConfirmHandsOverTheFilteredBitmap() throws Exception {
        ViewGroup container = bar.findViewById(R.id.ly_img_container);
        // Child 1 of the image container is the curve graph that takes the touch events.
        View graph = container.getChildAt(1);
        int[] tabs = {R.id.ly_cRgb, R.id.ly_cRed, R.id.ly_cGreen, R.id.ly_cBlue};
        int[] marks = {R.id.ly_cRgb_select, R.id.ly_cRed_select, R.id.ly_cGreen_select, R.id.ly_cBlue_select};
        String[] channels = {"rgbComposite", "red", "green", "blue"};
        for (int i = 0; i < 4; i++) {
            bar.findViewById(tabs[i]).performClick();
            for (int m = 0; m < 4; m++) {
                // The selected tab's mark is VISIBLE and the other three are INVISIBLE, not GONE.
                assertEquals(m == i ? View.VISIBLE : View.INVISIBLE, bar.findViewById(marks[m]).getVisibility());
            }
            long now = SystemClock.uptimeMillis();
            // Each tab gets its own x: tab 0 at 1/5 of the width, tab 3 at 4/5.
            float x = graph.getWidth() * (i + 1) / 5f;
            // The drag starts at mid-height and moves to y 0, the top edge, so the new point's
            // output is 1; for i = 1 the expected point is (0.4, 1).
            graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, graph.getHeight() / 2f, 0));
            graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 0, 0));
            graph.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 0, 0));
            // The end points (0,0) and (1,1) stay, and the dragged point sits between them in x
            // order.
            assertEquals(Arrays.asList(new PointF(0, 0), new PointF((i + 1) / 5f, 1), new PointF(1, 1)), points(channels[i]));
        }

        RecyclerView presets = bar.findViewById(R.id.recyclerview);
        // Preset 1 sets the composite curve to (128/255, 170/255) and puts red back to the
        // straight line, so it replaces the channel edits made above.
        presets.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList(new PointF(0, 0), new PointF(128 / 255f, 170 / 255f), new PointF(1, 1)), points("rgbComposite"));
        assertEquals(Arrays.asList(new PointF(0, 0), new PointF(1, 1)), points("red"));
        // Applying the preset also moves the selection mark back to the RGB tab.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.ly_cRgb_select).getVisibility());

        bar.findViewById(R.id.ly_confirm).performClick();
        // The filtered bitmap arrives asynchronously, so wait for the listener before checking its
        // width against the source's 40.
        LocalServer.await(() -> !result.oks.isEmpty());
        assertEquals(40, result.oks.get(0).getWidth());
        assertEquals(0, result.cancels);
    }
}
