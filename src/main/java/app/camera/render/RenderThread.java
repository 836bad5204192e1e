/*
 * Runs rendering on a dedicated HandlerThread. Each caller request becomes message 1 on the worker
 * handler, RenderHandler turns it into a draw, and results come back through mainHandler.
 * RenderHandler, RenderFinishTask and PartGenerateListener read the bitmaps, renderer and callback
 * fields directly. showLoading is volatile because the worker reads it while other threads set it.
 */
package app.camera.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.mode.ClipMode;

class RenderThread {
    ImageProcessor.RenderCallback renderCallback;
    CameraGLRenderer gpuRenderer;
    HandlerThread handlerThread;
    Bitmap dstImage1;
    Bitmap dstImage2;
    /**
     * 回调到主线程的handler
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 工作线程的handler
     */
    Handler workHandler;
    volatile boolean showLoading = false;
    /**
     * 0 selects the by-part draw and stays the default until setRenderPart(PART2) sets it to 2.
     */
    private int renderPart = 0;

    RenderThread(CameraGLRenderer gpuRenderer, Bitmap dstImage1, Bitmap dstImage2) {
        this.gpuRenderer = gpuRenderer;
        this.dstImage1 = dstImage1;
        this.dstImage2 = dstImage2;
        Log.e("rendertime", "RenderThread 1 dstRenderImage1 w:" + dstImage1.getWidth() + "  h:" + dstImage1.getHeight());
        Log.e("rendertime", "RenderThread 1 dstRenderImage2 w:" + dstImage2.getWidth() + "  h:" + dstImage2.getHeight());
        this.handlerThread = new HandlerThread("handlerThread");
        this.handlerThread.start();
        this.workHandler = new RenderHandler(this, this.handlerThread.getLooper());
    }

    /**
     * 清空回调对象，退出渲染线程时调用
     */
    final void clearCallback() {
        renderCallback = null;
    }

    /**
     * @param pendingLast true 时不移除队列中尚未处理的绘制消息
     */
    private void requestRenderFrame(boolean pendingLast) {
        Log.i("renderdraw", "requestRender");
        // Both branches notify onPart1Generated on the calling thread. Only the false branch drops
        // setup messages that are queued but not yet handled, so rapid requests collapse: three
        // calls before the worker runs leave one message 1.
        if (pendingLast) {
            if (renderCallback != null)
                renderCallback.onPart1Generated();
        } else {
            if (renderCallback != null) {
                renderCallback.onPart1Generated();
            }
            workHandler.removeMessages(1);
        }

        Message msg = Message.obtain();
        msg.what = 1;
        // The part mode is copied into the message now, so a later setRenderPart only affects
        // later requests.
        msg.arg1 = this.renderPart;
        workHandler.sendMessage(msg);
    }

    public void setRenderPart(ClipMode clipMode) {
        switch (clipMode) {
            case ALL:
                this.renderPart = 0;
                break;
            case PART2:
                this.renderPart = 2;
                break;
            // Any other ClipMode leaves the current part mode unchanged.
            default:
                break;
        }
    }

    /**
     * Pending draw requests are dropped before the release message is queued, so cleanup does not
     * wait behind them. Returns once cleanup has run: a filter this renderer shares with the next
     * one must be destroyed before the next one sets it up in its own context, not after.
     */
    void stop() {
        workHandler.removeMessages(1);
        workHandler.removeMessages(3);
        workHandler.sendEmptyMessage(2);
        try {
            // Blocks the caller until message 2 has quit the looper and the thread has ended.
            handlerThread.join();
        } catch (InterruptedException e) {
            // If interrupted, the interrupt status is restored and stop returns without waiting
            // for cleanup to finish.
            Thread.currentThread().interrupt();
        }
    }

    void requestFrame() {
        requestRenderFrame(false);
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    void setRenderCallback(ImageProcessor.RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

}
