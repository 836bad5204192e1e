/*
 * Runs a GPUImage filter over a bitmap offscreen and returns the filtered bitmap. applyFilter
 * first prepares the filter and a group's direct members. It then sizes a GlitchRenderer to the
 * bitmap, loads the bitmap into it, attaches the renderer to a PixelBuffer of the same size and
 * reads the result back. The texture and buffer are released afterwards, and the filter is
 * destroyed only when asked. Failures never propagate: the caller gets the result if one was read,
 * else the input bitmap.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.PointParamFilter;
import app.camera.render.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.util.List;

public class GlitchProcessor {
    @Nullable
    public static Bitmap applyFilter(Bitmap bitmap, @Nullable GPUImageFilter gpuImageFilter, boolean destroyFilter) {
        // With nothing to render, the input comes back as is, possibly null or recycled.
        if (gpuImageFilter == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        GlitchRenderer glitchRenderer = null;
        PixelBuffer buffer = null;
        Bitmap result = null;
        try {
            prepareFilter(gpuImageFilter);
            // Only the group's direct members are prepared; groups nested inside them are not
            // descended into.
            if (gpuImageFilter instanceof FilterGroup) {
                List<GPUImageFilter> filterList = ((FilterGroup) gpuImageFilter).getFilters();
                for (int i = 0; i < filterList.size(); i++) {
                    prepareFilter(filterList.get(i));
                }
            }

            glitchRenderer = new GlitchRenderer(true);
            glitchRenderer.setOutputSize(bitmap.getWidth(), bitmap.getHeight());
            glitchRenderer.loadBitmap(bitmap);
            glitchRenderer.setFilter(gpuImageFilter);
            buffer = new PixelBuffer(bitmap.getWidth(), bitmap.getHeight());
            buffer.setRenderer(glitchRenderer);
            result = buffer.getBitmap();
            // The texture and buffer are released only after the bitmap has been read out of the
            // buffer.
            glitchRenderer.deleteTexture();
            buffer.destroy();
            // With destroyFilter false, the filter is left intact for the caller to reuse. With
            // true, it is destroyed after the pass.
            if (!destroyFilter) {
                return result;
            }
            // Both were released above and must not be released again on failure
            glitchRenderer = null;
            buffer = null;
            gpuImageFilter.destroy();
            return result;
        } catch (Exception e) {
            // Cleanup here is best effort, and any error it throws is swallowed so the fallback
            // return still runs.
            try {
                if (destroyFilter) {
                    gpuImageFilter.destroy();
                }
                if (glitchRenderer != null) glitchRenderer.deleteTexture();
                if (buffer != null) buffer.destroy();
                if (result != null) return result;
            } catch (Throwable ignored) {
            }
            return bitmap;
        } catch (Throwable t) {
            try {
                if (destroyFilter) {
                    gpuImageFilter.destroy();
                }
                if (glitchRenderer != null) glitchRenderer.deleteTexture();
                if (buffer != null) buffer.destroy();
            } catch (Throwable ignored) {
            }
            return result != null ? result : bitmap;
        }
    }

    /**
     * This variant always destroys the filter after the pass, so a filter passed here cannot be
     * reused.
     */
    public static Bitmap applyFilterDefault(@Nullable Bitmap bitmap, @Nullable GPUImageFilter gpuImageFilter) {
        if (gpuImageFilter == null || bitmap == null || bitmap.isRecycled()) {
            return bitmap;
        }
        return applyFilter(bitmap, gpuImageFilter, true);
    }


    /**
     * Only PointParamFilter instances are changed, getting NORMAL rotation. Any other filter,
     * including null, is left as is.
     */
    public static void prepareFilter(GPUImageFilter gpuImageFilter) {
        if (gpuImageFilter instanceof PointParamFilter) {
            ((PointParamFilter) gpuImageFilter).setRotation(Rotation.NORMAL, false, true);
        }
    }
}
