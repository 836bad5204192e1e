/*
 * Builds every filter type the filter bar lists through FilterFactory, and chains each one with a
 * plain pass in a FilterGroup. The chain is set up for a 32 x 32 output, and each two-input pass
 * must already hold its second bitmap. One draw then has to issue exactly one GL draw per merged
 * pass, as counted by ShadowGLES20. After all types, the FilterTextureLoader tag must have logged
 * nothing.
 */
package blur.background.squareblur.blurphoto.filter.gpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import blur.background.squareblur.blurphoto.single.filterbar.SquareUILidowFilterView;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterFactoryTest {

    /** Each type the filter bar lists builds with all its data and draws every pass. */
    @Test
    public void everyListedTypeBuildsWithItsDataAndDraws() {
        Context context = RuntimeEnvironment.getApplication();
        // 32 bytes hold 8 floats, the four corners of a full-screen quad in clip space, used as
        // both position and texture coordinates.
        FloatBuffer quad = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(new float[]{-1, -1, 1, -1, -1, 1, 1, 1}).position(0);
        for (GPUFilterType type : SquareUILidowFilterView.FILTERS) {
            // Clears the recorded draws so each type is counted on its own.
            ShadowGLES20.reset();
            GPUImageFilter filter = FilterFactory.createFilter(context, type);
            FilterGroup chain = new FilterGroup(new java.util.ArrayList<GPUImageFilter>());
            chain.addFilter(filter);
            chain.addFilter(new GPUImageFilter());
            chain.ifNeedInit();
            chain.onOutputSizeChanged(32, 32);
            for (GPUImageFilter pass : chain.getMergedFilters()) {
                if (pass instanceof GPUImageTwoInputFilter) {
                    assertNotNull(type + " second image", ((GPUImageTwoInputFilter) pass).getBitmap());
                }
            }
            chain.onDraw(1, quad, quad);
            // One draw per merged pass. A nested group counts once for each of its inner passes.
            assertEquals(type.name(), chain.getMergedFilters().size(), ShadowGLES20.draws().size());
            chain.destroy();
        }
        assertEquals(0, ShadowLog.getLogsForTag("FilterTextureLoader").size());
    }
}
