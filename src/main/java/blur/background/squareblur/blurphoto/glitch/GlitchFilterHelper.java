/*
 * Renders a bitmap through a GPU filter off screen and returns the result, falling back to the
 * input if something fails. A throwaway offscreen GlitchRenderer is sized to the bitmap, loaded
 * with it and given the filter. It is then attached to a pixel buffer of the same size, whose
 * getBitmap produces the output. The texture and buffer are released afterwards, and the filter
 * too when the caller asks.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.PointParamFilter;
import app.camera.render.PixelBuffer;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

import java.util.List;

public class GlitchFilterHelper {
    public static Bitmap applyFilter(Bitmap source, GPUImageFilter filter) {
        // A null filter, a null source or a recycled source returns the source as it is; otherwise
        // the filter is destroyed after use.
        return filter != null && source != null && !source.isRecycled() ? renderFilter(source, filter, true) : source;
    }

    public static Bitmap renderFilter(Bitmap sourceBitmap, GPUImageFilter filter, boolean releaseFilter) {
        if (filter != null && sourceBitmap != null && !sourceBitmap.isRecycled()) {
            GlitchRenderer glitchRenderer = null;
            PixelBuffer pixelBuffer = null;
            Bitmap result = null;
            try {
                prepareFilter(filter);
                // Members of a filter group get the same rotation setup as the group itself.
                if (filter instanceof FilterGroup) {
                    List<GPUImageFilter> filters = ((FilterGroup)filter).getFilters();

                    for(int i = 0; i < filters.size(); ++i) {
                        prepareFilter(filters.get(i));
                    }
                }

                glitchRenderer = new GlitchRenderer(true);
                glitchRenderer.setOutputSize(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                glitchRenderer.loadBitmap(sourceBitmap);
                glitchRenderer.setFilter(filter);
                pixelBuffer = new PixelBuffer(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                pixelBuffer.setRenderer(glitchRenderer);
                result = pixelBuffer.getBitmap();
                glitchRenderer.deleteTexture();
                pixelBuffer.destroy();
                // already released; the error paths must not release them again
                glitchRenderer = null;
                pixelBuffer = null;
                if (releaseFilter) {
                    filter.destroy();
                }
                return result;
            } catch (Exception e) {
                try {
                    if (releaseFilter) {
                        filter.destroy();
                    }

                    if (glitchRenderer != null) {
                        glitchRenderer.deleteTexture();
                    }

                    if (pixelBuffer != null) {
                        pixelBuffer.destroy();
                    }

                    if (result != null) {
                        return result;
                    }
                } catch (Throwable ignored) {
                }
            } catch (Throwable t) {
                try {
                    if (releaseFilter) {
                        filter.destroy();
                    }

                    if (glitchRenderer != null) {
                        glitchRenderer.deleteTexture();
                    }

                    if (pixelBuffer != null) {
                        pixelBuffer.destroy();
                    }
                } catch (Throwable ignored) {
                }

                return result != null ? result : sourceBitmap;
            }
        }
        return sourceBitmap;
    }

    public static void prepareFilter(GPUImageFilter filter) {
        // Only point-parameter filters are adjusted: their rotation is set to NORMAL, with the
        // flags false and true.
        if (filter instanceof PointParamFilter) {
            ((PointParamFilter)filter).setRotation(Rotation.NORMAL, false, true);
        }

    }

    public GlitchFilterHelper() {
    }
}
