/*
 * Checks that the one-shot export render falls back to the source bitmap when a pass throws while
 * it is being initialised, here a filter whose onInit raises an exception.
 */
package blur.background.squareblur.blurphoto.glitch;

import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class GlitchFilterHelperTest {

    /** The one-shot render (the editors' export) hands back the source if a pass fails. */
    @Test
    public void returnsTheSourceWhenRenderingFails() {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        GPUImageFilter failing = new GPUImageFilter() {
            @Override
            public void onInit() {
                throw new IllegalStateException("shader did not compile");
            }
        };

        Bitmap result = GlitchFilterHelper.applyFilter(source,
                new FilterGroup(new ArrayList<>(Collections.singletonList(failing))));

        // The very same object comes back, not a copy, so callers can detect the failure by
        // identity.
        assertSame(source, result);
    }
}
