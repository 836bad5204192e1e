/*
 * Renders each blur-editor effect chain off screen and checks, through the ShadowGLES20 recorder,
 * which shader every pass compiled and which uniforms it received. Tests register expectations
 * with pass() while building filters, then call render(), which appends the same tint, colour and
 * paint-mask passes to the effect, runs the whole chain once through
 * GlitchFilterHelper.applyFilter, and checks every registered pass. The checks list is state
 * shared by those two methods: render() consumes and clears it, so pass() calls must come between
 * renders. checkBlur() runs after a render and reads the first sub-pass of a two-pass blur group.
 */
package blur.background.squareblur.blurphoto.filter.gpu.father;

import static app.camera.render.ImageProcessorTest.shader;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.bodyplus.CrystalPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.Funhouse1Filter;
import blur.background.squareblur.blurphoto.bodyplus.Funhouse2Filter;
import blur.background.squareblur.blurphoto.bodyplus.FunhouseFilter;
import blur.background.squareblur.blurphoto.bodyplus.GlassFilter;
import blur.background.squareblur.blurphoto.bodyplus.HalftoneFilter;
import blur.background.squareblur.blurphoto.bodyplus.HexagonPixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionCircleFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionHFilter;
import blur.background.squareblur.blurphoto.bodyplus.MotionVFilter;
import blur.background.squareblur.blurphoto.bodyplus.NormalColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.PaintMaskFilter;
import blur.background.squareblur.blurphoto.bodyplus.PixelFilter;
import blur.background.squareblur.blurphoto.bodyplus.PointFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioFilter;
import blur.background.squareblur.blurphoto.bodyplus.RatioFilter2;
import blur.background.squareblur.blurphoto.bodyplus.RatioSizeFilter;
import blur.background.squareblur.blurphoto.bodyplus.RealWHFilter;
import blur.background.squareblur.blurphoto.bodyplus.ScatterFilter;
import blur.background.squareblur.blurphoto.bodyplus.t.LerpBlurFilter;
import blur.background.squareblur.blurphoto.bodyplus.t.NormalLerpBlurFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.blur.BlurFactory;
import blur.background.squareblur.blurphoto.glitch.GlitchFilterHelper;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * The blur editors' effect chains, built as their presenters build them at strength 50 and
 * rendered off screen: each pass runs its shader with the uniforms its code sets.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterGroupTest {
    /**
     * Column-major 4x4 identity; every checked pass must receive it as transformMatrix.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /**
     * The 40x30 size is also the w and h the test passes to each filter, so realWH is expected as
     * {40, 30}.
     */
    private final Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
    /**
     * Each entry holds the filter, its raw shader resource, a uniform name and the expected float,
     * in that order; render() casts them back by position.
     */
    private final List<Object[]> checks = new ArrayList<>();

    /** Expects pass to run shader raw with uniform name at value, realWH at the output size. */
    private GPUImageFilter pass(GPUImageFilter pass, int raw, String name, float value) {
        // Only records the expectation; nothing is checked until the next render() call.
        checks.add(new Object[]{pass, raw, name, value});
        return pass;
    }

    /**
     * The effect filters come first and the three fixed passes last, so the mask pass is always
     * the final draw. That ordering is what the last-draw assertions rely on.
     */
    private void render(GPUImageFilter... effect) {
        BrightnessFilter tint = new BrightnessFilter();
        tint.setEnabled(true);
        // Checked on its own further down, because the tint is not registered through pass() and
        // so gets no shader or realWH check.
        tint.setBrightness(0.05f);
        NormalColorFilter color = new NormalColorFilter(0.25f, shader(R.raw.normal_color));
        color.setColor(new float[]{1f, 0f, 0f, 0.5f});
        // The mask is 100x100 while the output is 40x30; the mask's ratio uniform is expected to
        // be 1, the value given here.
        PaintMaskFilter mask = new PaintMaskFilter(40, 30, 1f, shader(R.raw.paint_mask_shader));
        mask.setInputBitmap(source);
        mask.setMaskBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        List<GPUImageFilter> chain = new ArrayList<>();
        for (GPUImageFilter filter : effect) {
            chain.add(filter);
        }
        chain.add(tint);
        chain.add(pass(color, R.raw.normal_color, "ratio", 0.25f));
        chain.add(pass(mask, R.raw.paint_mask_shader, "ratio", 1f));
        // Clears recorded programs, uniforms and draws, so the lookups below see only what this
        // chain produced.
        ShadowGLES20.reset();

        Bitmap result = GlitchFilterHelper.applyFilter(source, new FilterGroup(chain));

        // applyFilter hands back the source when a pass fails, so a distinct 40x30 bitmap also
        // shows that the render succeeded.
        assertNotSame(source, result);
        assertEquals(40, result.getWidth());
        assertEquals(30, result.getHeight());
        for (Object[] check : checks) {
            int program = ((GPUImageFilter) check[0]).getProgram();
            String message = check[2] + " of " + check[0].getClass().getSimpleName();
            // The compiled program's source must contain the raw shader text, so a pass built with
            // the wrong resource fails here.
            assertTrue(message, ShadowGLES20.sourceOf(program).contains(shader((Integer) check[1])));
            assertArrayEquals(message, new float[]{(Float) check[3]}, ShadowGLES20.uniform(program, (String) check[2]), 1e-6f);
            // The colour pass is left out of the realWH check; the other registered passes must
            // carry the output size.
            if (check[0] != color) {
                assertArrayEquals(message, new float[]{40, 30}, ShadowGLES20.uniform(program, "realWH"), 0f);
            }
            assertArrayEquals(message, IDENTITY, ShadowGLES20.uniform(program, "transformMatrix"), 0f);
        }
        assertArrayEquals(new float[]{0.05f}, ShadowGLES20.uniform(tint.getProgram(), "brightness"), 0f);
        assertArrayEquals(new float[]{1f, 0f, 0f, 0.5f}, ShadowGLES20.uniform(color.getProgram(), "inColor"), 0f);
        ShadowGLES20.Draw last = ShadowGLES20.draws().get(ShadowGLES20.draws().size() - 1);
        assertEquals(mask.getProgram(), last.program);
        assertArrayEquals(new float[]{3}, ShadowGLES20.uniform(mask.getProgram(), "inputImageTexture2"), 0f);
        assertArrayEquals(new float[]{4}, ShadowGLES20.uniform(mask.getProgram(), "inputImageTexture3"), 0f);
        assertTrue(last.textures.get(3) > 0 && last.textures.get(4) > 0);
        // Clearing the list keeps filters from an earlier chain from being checked against GL
        // state that the next reset wipes.
        checks.clear();
    }

    /** A served two-pass blur: its first pass samples blurSize texels apart across the width. */
    private void checkBlur(GPUImageFilter blur, float blurSize) {
        // Only the group's first pass is read; its horizontal offset is blurSize divided by the
        // 40-pixel width, for example 4 / 40 = 0.1.
        int program = ((GPUImageFilterGroup) blur).getFilters().get(0).getProgram();
        assertArrayEquals(new float[]{blurSize / 40}, ShadowGLES20.uniform(program, "texelWidthOffset"), 1e-6f);
    }

    @Test
    public void eachBlurEffectRunsItsShaderWithItsUniforms() {
        int w = 40;
        int h = 30;
        // Strength 50, the value the expected uniforms below are derived from.
        int s = 50;
        // 50 * 0.01 * 32 gives a blur radius of 16; the first pass is expected to step 4 texels,
        // so texelWidthOffset is 0.1.
        GPUImageFilter blur = BlurFactory.createBlur((int) (s * 0.01f * 32));
        render(blur);
        checkBlur(blur, 4);
        NormalLerpBlurFilter bitmapBlur = new NormalLerpBlurFilter(w, h);
        // 50 * 0.16 truncates to an intensity of 8, which is again expected to give a 4-texel
        // step.
        bitmapBlur.setIntensity((int) (s * 0.16f));
        render(bitmapBlur);
        checkBlur(bitmapBlur, 4);
        LerpBlurFilter lerp = new LerpBlurFilter(w, h);
        lerp.setIntensity((int) (s * 0.16f));
        render(lerp);
        checkBlur(lerp, 4);

        MotionHFilter motionH = new MotionHFilter(w, h, 0, shader(R.raw.motion_blur_h0), shader(R.raw.motion_blur_h0));
        // 50 * 0.001 = 0.05, which both passes of the group receive as GlowRange.
        motionH.setStrength(s * 0.001f);
        MotionVFilter motionV = new MotionVFilter(w, h, 0, shader(R.raw.motion_blur_v0), shader(R.raw.motion_blur_v0));
        motionV.setStrength(s * 0.001f);
        for (FilterGroup motion : new FilterGroup[]{motionH, motionV}) {
            // Both passes of a motion group are built from the same shader resource, so one
            // resource id serves both checks.
            int raw = motion == motionH ? R.raw.motion_blur_h0 : R.raw.motion_blur_v0;
            pass(motion.getFilters().get(0), raw, "GlowRange", 0.05f);
            pass(motion.getFilters().get(1), raw, "GlowRange", 0.05f);
            // The group is passed whole and nests inside render's outer FilterGroup.
            render(motion);
        }
        MotionCircleFilter circle0 = new MotionCircleFilter(w, h, 0, shader(R.raw.motion_blur_circle0));
        MotionCircleFilter circle1 = new MotionCircleFilter(w, h, 0, shader(R.raw.motion_blur_circle1));
        RealWHFilter circleMix = new RealWHFilter(w, h, shader(R.raw.inner_circle_mix));
        circleMix.setInputBitmap(source);
        circle0.setStrength(s * 0.001f);
        circle1.setStrength(s * 0.001f);
        // The mix pass gets strength 50 * 0.01 = 0.5 as mixturePercent and samples the source
        // photo as its second input.
        circleMix.setStrength(s * 0.01f);
        render(pass(circle0, R.raw.motion_blur_circle0, "GlowRange", 0.05f),
                pass(circle1, R.raw.motion_blur_circle1, "GlowRange", 0.05f),
                pass(circleMix, R.raw.inner_circle_mix, "mixturePercent", 0.5f));

        PixelFilter pixel = new PixelFilter(w, h, 0, shader(R.raw.blur_pixel));
        // 50 * 0.000625 = 0.03125, passed straight through as the ratio uniform.
        pixel.setStrength(s * 0.000625f);
        render(pass(pixel, R.raw.blur_pixel, "ratio", 0.03125f));
        RatioSizeFilter blocky = new RatioSizeFilter(w, h, 0, shader(R.raw.blur_blocky));
        blocky.setRatio(s * 0.000625f);
        render(pass(blocky, R.raw.blur_blocky, "ratio", 0.03125f));
        RatioFilter2 triangle = new RatioFilter2(w, h, 0, shader(R.raw.triangle_pixel));
        triangle.setRatio(s * 0.001f);
        // Each pixelating effect is followed by an antialias RatioFilter whose ratio is never set,
        // so it is expected at 0.
        render(pass(triangle, R.raw.triangle_pixel, "ratio", 0.05f),
                pass(new RatioFilter(w, h, 0, shader(R.raw.antialias)), R.raw.antialias, "ratio", 0));
        HexagonPixelFilter hexagon = new HexagonPixelFilter(w, h, 0, shader(R.raw.hexagon_pixel));
        // 50 * 0.0005 = 0.025 for the hexagon cells.
        hexagon.setStrength(s * 0.0005f);
        render(pass(hexagon, R.raw.hexagon_pixel, "ratio", 0.025f),
                pass(new RatioFilter(w, h, 0, shader(R.raw.antialias)), R.raw.antialias, "ratio", 0));
        CrystalPixelFilter crystal = new CrystalPixelFilter(w, h, 0, shader(R.raw.crystal_pixel));
        crystal.setStrength(s * 0.01f);
        render(pass(crystal, R.raw.crystal_pixel, "ratio", 0.5f),
                pass(new RatioFilter(w, h, 0, shader(R.raw.antialias)), R.raw.antialias, "ratio", 0));

        ScatterFilter scatter = new ScatterFilter(w, h, 0, shader(R.raw.scatter_blur));
        // From here on each effect maps strength 0.5 directly to its ratio uniform, one shader per
        // render.
        scatter.setStrength(s * 0.01f);
        render(pass(scatter, R.raw.scatter_blur, "ratio", 0.5f));
        GlassFilter glass = new GlassFilter(w, h, 0, shader(R.raw.glass_blur));
        glass.setStrength(s * 0.01f);
        render(pass(glass, R.raw.glass_blur, "ratio", 0.5f));
        PointFilter point = new PointFilter(w, h, 0, shader(R.raw.point_blur));
        point.setStrength(s * 0.01f);
        render(pass(point, R.raw.point_blur, "ratio", 0.5f));
        FunhouseFilter funhouse = new FunhouseFilter(w, h, 0, shader(R.raw.funhouse));
        funhouse.setStrength(s * 0.01f);
        render(pass(funhouse, R.raw.funhouse, "ratio", 0.5f));
        Funhouse1Filter funhouse1 = new Funhouse1Filter(w, h, 0, shader(R.raw.funhouse1));
        funhouse1.setStrength(s * 0.01f);
        render(pass(funhouse1, R.raw.funhouse1, "ratio", 0.5f));
        Funhouse2Filter funhouse2 = new Funhouse2Filter(w, h, 0, shader(R.raw.funhouse2));
        funhouse2.setStrength(s * 0.01f);
        render(pass(funhouse2, R.raw.funhouse2, "ratio", 0.5f));
        HalftoneFilter halftone = new HalftoneFilter(w, h, 0, shader(R.raw.halftone));
        halftone.setStrength(s * 0.01f);
        render(pass(halftone, R.raw.halftone, "ratio", 0.5f));
    }
}
