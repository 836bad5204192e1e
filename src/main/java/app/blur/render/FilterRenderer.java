/*
 * Runs one GPU filter chain over a fixed source bitmap off the main thread. The constructor builds
 * a CameraGLRenderer holding the source image and a RenderThread that draws into the given output
 * bitmap. setFilter swaps the chain, requestRender queues a frame, and pause makes the thread free
 * GL resources and quit. The thread starts in the constructor, so each instance must be paused to
 * end it.
 */
package app.blur.render;

import android.graphics.Bitmap;
import android.util.Log;

import app.camera.render.CameraGLRenderer;
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;

public class FilterRenderer {

    private CameraGLRenderer gpuRenderer;

    private RenderThread renderThread;

    /**
     * A plain pass-through GPUImageFilter until setFilter is called.
     */
    private volatile GPUImageFilter filter;


    public interface RenderListener {
        void onRenderStart();

        void onRenderFinish(Bitmap bitmap);
    }


    public FilterRenderer(Bitmap srcbitmap, Bitmap renderbitmap) {
        Log.e("remy", "GPUImage new  srcImage w:" + srcbitmap.getWidth() + "  h:" + srcbitmap.getHeight());
        filter = new GPUImageFilter();
        initFilterChain(filter);
        gpuRenderer = new CameraGLRenderer(filter);
        // initFilterChain gives every two-input filter these same rotation and flip flags, so they
        // match the renderer.
        gpuRenderer.setRotation(Rotation.NORMAL, false, true);
        gpuRenderer.setImage(srcbitmap);
        renderThread = new RenderThread(gpuRenderer, renderbitmap);
    }

    /**
     * Walks the chain depth first so every leaf filter gets applyBlendMode.
     */
    private void initFilterChain(GPUImageFilter filter) {
        // Nested groups are visited too.
        if (filter instanceof FilterGroup) {
            for (GPUImageFilter inFilter : ((FilterGroup) filter).getFilters()) {
                initFilterChain(inFilter);
            }
        } else {
            applyBlendMode(filter);
        }
    }

    private void applyBlendMode(GPUImageFilter filter) {
        if (filter instanceof GPUImageTwoInputFilter) {
            ((GPUImageTwoInputFilter) filter).setRotation(Rotation.NORMAL, false, true);
        }
    }


    /**
     * Sends the quit message; a release called afterwards would remove it again.
     */
    public void pause() {
        if (renderThread != null) {
            renderThread.quitRendering();
        }
    }

    /**
     * Drops queued requests without stopping the thread.
     */
    public void release() {
        if (renderThread != null) {
            renderThread.cancelMessages();
        }
    }

    public void requestRender() {
        renderThread.render();
    }

    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        // Flags are set before the renderer gets the filter, so its first draw already uses them.
        initFilterChain(this.filter);
        gpuRenderer.setFilter(filter);
    }

    public void setShowLoading(final boolean isShow) {
        if (renderThread != null) {
            renderThread.setShowLoading(isShow);
        }
    }

    public void setRenderListener(RenderListener listener) {
        renderThread.setListener(listener);
    }
}
