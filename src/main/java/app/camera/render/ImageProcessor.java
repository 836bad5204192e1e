/*
 * Renders one source bitmap through a GPU filter. The constructor puts the bitmap and a starting
 * filter into a CameraGLRenderer and gives it to a RenderThread, which renders on its own worker
 * thread into the two destination bitmaps. Callers may change the filter, part mode and loading
 * delay, call requestRender, and get results through RenderCallback. They finish with release,
 * which blocks until the worker has freed its GL resources.
 */
package app.camera.render;

import android.graphics.Bitmap;
import android.util.Log;

import app.mode.ClipMode;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.PointParamFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

/**
 * 滤镜渲染工具类，输入一个Bitmap作为图像源，把滤镜效果渲染到两个结果Bitmap中。
 */
public class ImageProcessor {
    /**
     * 原始图片
     */
    private Bitmap sourceBitmap;
    /**
     * 滤镜
     */
    private volatile GPUImageFilter filter;
    /**
     * 与RenderThread直接交互
     */
    private CameraGLRenderer gpuRenderer;
    /**
     * 渲染线程，把gpuRenderer的渲染结果输出到dstImage1和dstImage2
     */
    private RenderThread renderThread;

    /**
     * @param srcImage  源图片
     * @param dstImage1 前半部分的渲染结果图片
     * @param dstImage2 后半部分（或整张）的渲染结果图片
     */
    public ImageProcessor(Bitmap srcImage, final Bitmap dstImage1, final Bitmap dstImage2) {
        this.sourceBitmap = srcImage;
        Log.e("render", "GPUImage new  srcImage w:" + srcImage.getWidth() + "  h:" + srcImage.getHeight());

        filter = new GPUImageFilter();
        applyToFilterChain(filter);
        gpuRenderer = new CameraGLRenderer(filter);
        gpuRenderer.setRotation(Rotation.NORMAL, false, true);
        gpuRenderer.setImage(srcImage);

        renderThread = new RenderThread(gpuRenderer, dstImage1, dstImage2);
    }

    /**
     * Only a group's direct children are visited, so a group nested inside a group is passed whole
     * to applyNormalMode and is left untouched unless it is itself a PointParamFilter.
     */
    private void applyToFilterChain(GPUImageFilter filter) {
        if (filter instanceof FilterGroup) {
            for (GPUImageFilter imageFilter : ((FilterGroup) filter).getFilters()) {
                applyNormalMode(imageFilter);
            }
        } else {
            applyNormalMode(filter);
        }
    }

    private void applyNormalMode(GPUImageFilter filter) {
        if (filter instanceof PointParamFilter) {
            ((PointParamFilter) filter).setRotation(Rotation.NORMAL, false, true);
        }
    }

    public void setRenderPart(ClipMode clipMode) {
        if (renderThread != null) {
            renderThread.setRenderPart(clipMode);
        }
    }


    /**
     * 销毁GPUImage资源
     */
    public void release() {
        if (renderThread != null) {
            renderThread.stop();
        }
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    public void requestRender() {
        renderThread.requestFrame();
    }

    public void setFilter(GPUImageFilter newFilter) {
        // The rotation is set before the renderer receives the filter, so the renderer always gets
        // it with the same rotation arguments the constructor uses.
        filter = newFilter;
        applyToFilterChain(filter);
        gpuRenderer.setFilter(newFilter);
    }

    public void setShowLoading(boolean showLoading) {
        if (renderThread != null) {
            renderThread.setShowLoading(showLoading);
        }
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        renderThread.setRenderCallback(renderCallback);
    }

    /**
     * 渲染过程的回调，渲染结果在主线程通知
     */
    public interface RenderCallback {

        /**
         * Receives dstImage2 after a whole-frame draw, which happens when the part mode is PART2.
         */
        void onFrameGenerated(Bitmap dst2);

        void onPartsGenerated(Bitmap dst1, Bitmap dst2);

        /**
         * Called synchronously on the thread that calls requestRender, before the frame request is
         * queued, and not through the main-thread handler.
         */
        void onPart1Generated();

    }
}
