/*
 * Renders FilterGroup chains off-screen through FilterRenderer with the recording GL shadow,
 * reading pass values back from the uniforms each program received. render calls requestRender and
 * polls until the listener has received exactly one more bitmap. The first case checks that the
 * result lands in the bitmap the renderer was built with and that AdjustValueMapper's values reach
 * each pass. The second checks that a pass added to an already drawn chain is drawn on the next
 * request. Each case pauses the renderer at its end.
 */
package app.blur.render;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import blur.background.squareblur.blurphoto.filter.AdjustValueMapper;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ContrastFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.ExposureFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SaturationFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.SharpnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.WhiteBalanceFilter;
import blur.background.squareblur.blurphoto.filter.gpu.effect.VignetteFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class FilterRendererTest {

    private static float uniform(GPUImageFilter filter, String name) {
        // Uniforms are looked up by the filter's program id, so the filter must have been drawn
        // first. Only the first float is returned.
        return ShadowGLES20.uniform(filter.getProgram(), name)[0];
    }

    private final List<Bitmap> rendered = new ArrayList<>();

    @Before
    public void resetGl() {
        // Resets the shadow's records before each test.
        ShadowGLES20.reset();
    }

    private FilterRenderer renderer(Bitmap source, Bitmap result) {
        FilterRenderer renderer = new FilterRenderer(source, result);
        renderer.setRenderListener(new FilterRenderer.RenderListener() {
            @Override
            public void onRenderStart() {
            }

            @Override
            public void onRenderFinish(Bitmap bitmap) {
                rendered.add(bitmap);
            }
        });
        return renderer;
    }

    private void render(FilterRenderer renderer) throws InterruptedException {
        int count = rendered.size();
        renderer.requestRender();
        // Polls up to 3000 x 10 ms, idling the main looper each round so callbacks posted there
        // can run.
        for (int i = 0; i < 3000 && rendered.size() == count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one new result must arrive per request.
        assertEquals(count + 1, rendered.size());
    }

    /** The adjust bar's chain, grown after the renderer took it, as AdjustBarView grows it. */
    @Test
    public void rendersTheAdjustChainIntoABitmapOfTheInputSize() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A mutable copy of the same size, which the renderer is expected to write into.
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        FilterGroup chain = new FilterGroup(new LinkedList<GPUImageFilter>());
        FilterRenderer renderer = renderer(source, result);
        // The chain is set while still empty, then filled and set again, as AdjustBarView grows
        // it.
        renderer.setFilter(chain);
        // Progress 75 maps brightness to 0.25. The 50s below map to neutral values: contrast 1,
        // exposure 0, saturation 1 and sharpness 0.
        BrightnessFilter brightness = new BrightnessFilter(AdjustValueMapper.mapBrightness(75));
        ContrastFilter contrast = new ContrastFilter(AdjustValueMapper.mapContrast(50));
        ExposureFilter exposure = new ExposureFilter(AdjustValueMapper.mapExposure(50));
        SaturationFilter saturation = new SaturationFilter(AdjustValueMapper.mapSaturation(50));
        SharpnessFilter sharpness = new SharpnessFilter(AdjustValueMapper.mapSharpness(50));
        WhiteBalanceFilter warmth = new WhiteBalanceFilter(5000f, AdjustValueMapper.mapWarmth(50));
        // Warmth is built at 50 and then set to 100. The expected tint of 1 shows that the setter
        // reaches the uniform.
        warmth.setWarmth(AdjustValueMapper.mapWarmth(100));
        VignetteFilter vignette = new VignetteFilter();
        // Vignette progress 0 maps vignetteStart to 0.75.
        vignette.setVignette(AdjustValueMapper.mapVignette(0));
        for (GPUImageFilter filter : new GPUImageFilter[]{brightness, contrast, exposure, saturation, sharpness, warmth, vignette}) {
            chain.addFilter(filter);
        }
        renderer.setFilter(chain);
        render(renderer);

        // The finished bitmap is the result instance passed to the constructor.
        assertSame(result, rendered.get(0));
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        assertArrayEquals(new float[]{0.25f, 1, 0, 1, 0, 1, 0.75f}, new float[]{
                uniform(brightness, "brightness"), uniform(contrast, "contrast"), uniform(exposure, "exposure"),
                uniform(saturation, "saturation"), uniform(sharpness, "sharpness"), uniform(warmth, "tint"),
                uniform(vignette, "vignetteStart")}, 1e-6f);
        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        // Vignette, added last, is drawn last and to the screen framebuffer 0.
        assertEquals(vignette.getProgram(), draws.get(draws.size() - 1).program);
        assertEquals(0, draws.get(draws.size() - 1).framebuffer);
        renderer.pause();
    }

    /** An editor may add a pass to the chain the renderer already drew and only ask for a frame. */
    @Test
    public void drawsAPassAddedAfterTheChainWasSetUp() throws Exception {
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FilterGroup chain = new FilterGroup(new ArrayList<GPUImageFilter>());
        // Starts with a single brightness pass before the first render.
        chain.addFilter(new BrightnessFilter(0.1f));
        FilterRenderer renderer = renderer(source, source.copy(Bitmap.Config.ARGB_8888, true));
        renderer.setFilter(chain);
        render(renderer);
        ContrastFilter contrast = new ContrastFilter(1.5f);
        // Added without calling setFilter again; only a new frame is requested.
        chain.addFilter(contrast);
        render(renderer);

        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        // The new pass is the frame's last draw and carries its own contrast of 1.5.
        assertEquals(contrast.getProgram(), draws.get(draws.size() - 1).program);
        assertEquals(1.5f, uniform(contrast, "contrast"), 0f);
        renderer.pause();
    }
}
