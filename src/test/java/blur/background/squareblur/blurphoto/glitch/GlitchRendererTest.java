/*
 * Drives GlitchRenderer's surface callbacks by hand to check that a filter set after the first
 * frame is drawn on the following frame. The filter's output size must follow the 400x300 surface,
 * while its renderSize uniform carries the separate 40x30 output size.
 */
package blur.background.squareblur.blurphoto.glitch;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import blur.background.squareblur.blurphoto.glitch.effect.SlicerFilter;
import glhost.ShadowGLES20;

@RunWith(RobolectricTestRunner.class)
public class GlitchRendererTest {

    /** The preview: an effect picked after the first frame is drawn on the next, at the view size. */
    @Test
    public void anEffectPickedLaterIsDrawnOnTheNextFrame() {
        ShadowGLES20.reset();
        GlitchRenderer renderer = new GlitchRenderer(false);
        renderer.onSurfaceCreated(null, null);
        // The surface is ten times the output size, so the two checks at the end can tell the
        // sizes apart.
        renderer.onSurfaceChanged(null, 400, 300);
        renderer.setOutputSize(40, 30);
        renderer.loadBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // This first frame is drawn before any effect has been set.
        renderer.onDrawFrame(null);
        SlicerFilter slicer = new SlicerFilter();

        renderer.setFilter(slicer);
        renderer.onDrawFrame(null);

        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        assertEquals(slicer.getProgram(), draws.get(draws.size() - 1).program);
        assertEquals(400, slicer.getOutputWidth());
        // renderSize comes from setOutputSize, not from the surface.
        assertArrayEquals(new float[]{40, 30}, ShadowGLES20.uniform(slicer.getProgram(), "renderSize"), 0f);
    }
}
