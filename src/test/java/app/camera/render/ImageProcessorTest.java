/*
 * Runs the background blur editor's chain (pixel effect, brightness, normal color, paint mask)
 * through ImageProcessor with the recording GL shadow. It checks callback order and which
 * framebuffers are read back in ClipMode ALL and PART2. events records callbacks by name and
 * outputs records handed bitmaps in order. awaitEvents polls until enough events arrive, and
 * shaders come from raw resources through shader.
 */
package app.camera.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import app.mode.ClipMode;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.bodyplus.NormalColorFilter;
import blur.background.squareblur.blurphoto.bodyplus.PaintMaskFilter;
import blur.background.squareblur.blurphoto.bodyplus.PixelFilter;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import glhost.ShadowGLES20;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

@RunWith(RobolectricTestRunner.class)
public class ImageProcessorTest {
    private final List<String> events = new ArrayList<>();
    private final List<Bitmap> outputs = new ArrayList<>();

    public static String shader(int id) {
        Context context = RuntimeEnvironment.getApplication();
        InputStream in = context.getResources().openRawResource(id);
        // With the "\\A" delimiter the Scanner returns the whole stream as one token, i.e. the
        // full shader source.
        return new Scanner(in).useDelimiter("\\A").next();
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Polls up to 3000 x 10 ms with main-looper idles and asserts nothing itself. A timeout
        // shows up as a failed events comparison afterwards.
        for (int i = 0; i < 3000 && events.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The chain of the background blur editor in ALL mode: pixel effect, then the shared tail. */
    @Test
    public void rendersBothPartsInAllModeAndTheWholeChainInPart2Mode() throws Exception {
        ShadowGLES20.reset();
        Bitmap source = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Two same-size mutable copies: dst1 receives part 1, and dst2 receives part 2 or the
        // whole frame.
        Bitmap dst1 = source.copy(Bitmap.Config.ARGB_8888, true);
        Bitmap dst2 = source.copy(Bitmap.Config.ARGB_8888, true);
        PixelFilter pixel = new PixelFilter(40, 30, 0, shader(R.raw.blur_pixel));
        BrightnessFilter tint = new BrightnessFilter();
        tint.setEnabled(true);
        PaintMaskFilter mask = new PaintMaskFilter(40, 30, 1f, shader(R.raw.paint_mask_shader));
        // The mask pass is given the source bitmap as its input.
        mask.setInputBitmap(source);
        List<GPUImageFilter> chain = new ArrayList<>(Arrays.<GPUImageFilter>asList(pixel, tint,
                new NormalColorFilter(0.25f, shader(R.raw.normal_color)), mask));

        ImageProcessor processor = new ImageProcessor(source, dst1, dst2);
        processor.setRenderCallback(new ImageProcessor.RenderCallback() {
            @Override
            public void onFrameGenerated(Bitmap bitmap) {
                events.add("frame");
                outputs.add(bitmap);
            }

            @Override
            public void onPartsGenerated(Bitmap part1, Bitmap part2) {
                events.add("parts");
                outputs.addAll(Arrays.asList(part1, part2));
            }

            @Override
            public void onPart1Generated() {
                events.add("start");
            }
        });
        processor.setFilter(new FilterGroup(chain));
        processor.setRenderPart(ClipMode.ALL);
        processor.requestRender();
        // "start" is already recorded before any waiting, so onPart1Generated runs within
        // requestRender itself.
        assertEquals(Arrays.asList("start"), events);
        awaitEvents(2);
        assertEquals(Arrays.asList("start", "parts"), events);
        // In ALL mode onPartsGenerated hands over dst1 then dst2.
        assertSame(dst1, outputs.get(0));
        assertSame(dst2, outputs.get(1));

        // Part 1 is read from the pixel pass's framebuffer, part 2 from the screen after the mask.
        List<ShadowGLES20.Draw> draws = ShadowGLES20.draws();
        // Finds the last framebuffer the pixel program drew into; a non-zero value means an
        // off-screen target.
        int pixelTarget = -1;
        for (ShadowGLES20.Draw draw : draws) {
            if (draw.program == pixel.getProgram()) pixelTarget = draw.framebuffer;
        }
        assertNotEquals(0, pixelTarget);
        // ALL mode reads back exactly twice: the pixel pass's framebuffer, then the screen.
        assertEquals(Arrays.asList(pixelTarget, 0), ShadowGLES20.reads());
        // The mask is the last pass and draws to the screen.
        assertEquals(mask.getProgram(), draws.get(draws.size() - 1).program);
        assertEquals(0, draws.get(draws.size() - 1).framebuffer);

        processor.setRenderPart(ClipMode.PART2);
        processor.requestRender();
        awaitEvents(4);
        // PART2 mode fires "start" then "frame" and no "parts".
        assertEquals(Arrays.asList("start", "parts", "start", "frame"), events);
        assertSame(dst2, outputs.get(2));
        // PART2 adds one read, from the screen only.
        assertEquals(Arrays.asList(pixelTarget, 0, 0), ShadowGLES20.reads());
        assertEquals(40, dst2.getWidth());
        assertEquals(30, dst2.getHeight());
        // Releases the processor after the checks.
        processor.release();
    }
}
