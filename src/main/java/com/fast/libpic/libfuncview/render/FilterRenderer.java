/*
 * Renders one source bitmap through a GPU filter on a worker thread. The constructor installs a
 * pass-through filter, loads the source into a CameraRenderer, and starts a RenderHandler that
 * draws into the destination bitmap. setFilter swaps in a filter or a FilterGroup, after setting
 * the rotation on each rotation-aware filter. requestRender queues a draw whose result reaches the
 * RenderListener.
 */
package com.fast.libpic.libfuncview.render;

import android.graphics.Bitmap;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.gpu.father.GPUImageRotationFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import blur.background.squareblur.blurphoto.render.CameraRenderer;

import java.util.List;

public class FilterRenderer {

    private RenderHandler renderThread;
    private CameraRenderer gpuImage;
    private Bitmap sourceImage;
    /**
     * Volatile because it is written on the caller's thread while the worker draws.
     */
    private volatile GPUImageFilter filter;

    /**
     * onRenderStart is called on the thread that requests the render; onRenderFinish is posted to
     * the main thread.
     */
    public interface RenderListener {
        void onRenderStart();

        void onRenderFinish(Bitmap bitmap);
    }

    public void setShowLoading(boolean isShowLoading) {
        if (renderThread != null) {
            renderThread.setShowLoading(isShowLoading);
        }
    }

    public FilterRenderer(Bitmap srcBmp, Bitmap dstBmp) {
        sourceImage = srcBmp;
        Log.e("luca", "GPUImage new  srcImage w:" + srcBmp.getWidth() + "  h:" + srcBmp.getHeight());
        // A plain GPUImageFilter passes pixels through, so a render before setFilter shows the
        // source unchanged.
        filter = new GPUImageFilter();
        prepareFilter(filter);
        gpuImage = new CameraRenderer(filter);
        // Uses the same rotation and flip arguments that configureFilter gives to every
        // rotation-aware filter.
        gpuImage.setRotation(Rotation.NORMAL, false, true);
        gpuImage.setImage(srcBmp);
        renderThread = new RenderHandler(gpuImage, dstBmp);
    }

    public void setFilter(final GPUImageFilter filter) {
        this.filter = filter;
        prepareFilter(this.filter);
        gpuImage.setFilter(filter);
    }

    public void requestRender() {
        renderThread.requestRender();
    }

    public void release() {
        if (renderThread != null) {
            renderThread.quit();
        }
    }

    public void cancelPending() {
        if (renderThread != null) {
            renderThread.clearMessages();
        }
    }

    public void setListener(RenderListener listener) {
        renderThread.setListener(listener);
    }

    private void prepareFilter(GPUImageFilter filter) {
        // Descends only one level: a group nested inside this group does not get its members
        // configured.
        if (filter instanceof FilterGroup) {
            List<GPUImageFilter> filters = ((FilterGroup) filter).getFilters();
            for (GPUImageFilter f : filters) {
                configureFilter(f);
            }
        } else {
            configureFilter(filter);
        }
    }

    private void configureFilter(GPUImageFilter filter) {
        if (filter instanceof GPUImageRotationFilter) {
            ((GPUImageRotationFilter) filter).setRotation(Rotation.NORMAL, false, true);
        }
    }
}
