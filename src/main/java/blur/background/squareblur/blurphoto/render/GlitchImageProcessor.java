/*
 * Sets up glitch processing for one source bitmap. A plain GPUImageFilter and a CameraRenderer
 * that holds the image, flipped vertically, are built and handed, with two effect bitmaps, to a
 * GlitchProcessor that does the work. Settings, the result listener, process and release are
 * forwarded to that processor. Any filter set later gets the same normal rotation and vertical
 * flip as the renderer before it is used.
 */
package blur.background.squareblur.blurphoto.render;

import android.graphics.Bitmap;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.GPUImageRotationFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import blur.background.squareblur.blurphoto.mode.RenderType;

import java.util.List;

/**
 * Class for applying a filter to a bitmap.
 */
public class GlitchImageProcessor {
    private GlitchProcessor glitchProcessor;

    /**
     * volatile, so a filter set from one thread is seen by getFilter on another.
     */
    private volatile GPUImageFilter filter;
    private CameraRenderer renderer;
    private Bitmap sourceImage;

    public void setEffectEnabled(boolean effectEnabled) {
        if (null != glitchProcessor) {
            glitchProcessor.setEffectEnabled(effectEnabled);
        }
    }

    public void setRenderType(RenderType renderType) {
        if (null != glitchProcessor) {
            glitchProcessor.setRenderType(renderType);
        }
    }

    /**
     * Enter a new source Bitmap
     */
    public GlitchImageProcessor(Bitmap srcImage, Bitmap eff1, Bitmap eff2) {
        sourceImage = srcImage;
        Log.e("luca", "GPUImage new  srcImage w:" + srcImage.getWidth()+"  h:"+srcImage.getHeight());
        filter = new GPUImageFilter();
        initFilter(filter);
        renderer = new CameraRenderer(filter);
        // The vertical flip matches the setting initFilter gives rotation filters.
        renderer.setRotation(Rotation.NORMAL, false, true);
        // setImage only queues the upload; the texture is created the next time the renderer draws
        // on a GL thread.
        renderer.setImage(srcImage);
        glitchProcessor = new GlitchProcessor(renderer,eff1,eff2);
    }

    public Bitmap getSourceImage() {
        return sourceImage;
    }

    /**
     * Set filter effects
     */
    public void setFilter(GPUImageFilter filter) {
        // Rotation setup happens here on the caller's thread; the renderer swaps the filter in on
        // its next draw.
        this.filter = filter;
        initFilter(this.filter);
        renderer.setFilter(filter);
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public void process() {
        glitchProcessor.process();
    }

    public void release() {
        if (null != glitchProcessor) {
            glitchProcessor.release();
        }
    }

    public void setEffect(GlitchImageProcessor.ProcessResultListener listener) {
        glitchProcessor.setListener(listener);
    }

    public interface ProcessResultListener {
        void onPreview(Bitmap bitmap);

        void onResult(Bitmap filteredBitmap, Bitmap origin);

        void onCancel();
    }



    /**
     * Members of a group are passed to initSingleFilter one level deep; anything else is passed
     * directly.
     */
    private void initFilter(GPUImageFilter filter) {
        if (filter instanceof FilterGroup) {
            List<GPUImageFilter> tempList = ((FilterGroup) filter).getFilters();
            for (GPUImageFilter f : tempList) {
                initSingleFilter(f);
            }
        } else {
            initSingleFilter(filter);
        }
    }

    private void initSingleFilter(GPUImageFilter filter) {
        // Only rotation filters are changed, to normal rotation with a vertical flip; other
        // filters are left as they are.
        if (filter instanceof GPUImageRotationFilter) {
            ((GPUImageRotationFilter) filter).setRotation(Rotation.NORMAL, false, true);
        }
    }
}
