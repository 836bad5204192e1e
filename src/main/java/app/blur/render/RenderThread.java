/*
 * Owns the worker HandlerThread for one FilterRenderer and runs its GL work as messages: 1 asks
 * for a frame, 3 draws one, 2 frees GL resources and quits. A request builds the PixelBuffer on
 * first use, then draws at once, or after 600 ms when showLoading is set. Each drawn frame is
 * copied into the same renderBitmap, which is then handed to the listener on the main thread.
 */
package app.blur.render;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import app.camera.render.CameraGLRenderer;
import app.camera.render.PixelBuffer;
import app.mode.ClipMode;

class RenderThread {
    private HandlerThread thread;
    private Handler workHandler;
    /**
     * Posts results to the main thread, where listener callbacks run.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper());
    private FilterRenderer.RenderListener listener;
    private CameraGLRenderer gpuRenderer;
    /**
     * Volatile because the main thread sets it and the worker reads it.
     */
    private volatile boolean showLoading = false;
    /**
     * Never changed here, so every request carries RATIO_TYPE_1_1 in arg1.
     */
    private int mode = RATIO_TYPE_1_1;
    private static final int RATIO_TYPE_1_1 = 0;

    /**
     * Output target; every frame overwrites it, and this same object goes to onRenderFinish.
     */
    private Bitmap renderBitmap;
    RenderThread(CameraGLRenderer gpuRenderer, Bitmap renderbitmap) {
        this.gpuRenderer = gpuRenderer;
        ClipMode clipMode = ClipMode.ALL;
        this.renderBitmap = renderbitmap;
        thread = new HandlerThread("handlerThread");
        thread.start();

        workHandler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Log.i("remydraw", "msg 1");
                        // Built once, on the worker, sized to the output bitmap and bound to
                        // gpuRenderer.
                        if(pixelBuffer==null){
                            pixelBuffer = new PixelBuffer(renderBitmap.getWidth(),renderBitmap.getHeight());
                            pixelBuffer.setRenderer(gpuRenderer);
                        }

                        if (showLoading) {
                            Message drawMsg = Message.obtain();
                            drawMsg.what = 3;
                            drawMsg.arg1 = msg.arg1;
                            Log.i("remyloading","sendMessageDelayed  showLoading:"+showLoading);
                            // Later requests clear only message 1, so delayed draws already queued
                            // are kept and several may be pending.
                            workHandler.sendMessageDelayed(drawMsg, 600);
                        } else {
                            Message drawMsg = Message.obtain();
                            drawMsg.what = 3;
                            drawMsg.arg1 = msg.arg1;
                            renderFrame(drawMsg);
                        }

                        break;
                    case 2:
                        releaseResources();
                        clearListener();
                        // quitSafely, from API 18, still handles messages already due; older
                        // releases fall back to quit, which drops all pending ones.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            thread.quitSafely();
                        } else {
                            thread.quit();
                        }
                        break;
                    case 3:
                        renderFrame(msg);
                        break;
                }
            }

            private void releaseResources() {
                if(gpuRenderer.getFilter()!=null){
                    gpuRenderer.getFilter().destroy();
                }
                if (gpuRenderer != null) {
                    gpuRenderer.deleteTexture();
                }
                if (pixelBuffer != null) {
                    pixelBuffer.destroy();
                }
            }

            // Draws with whatever filter gpuRenderer currently holds, reads the pixels back into
            // renderBitmap, then posts the callback.
            private void renderFrame(final Message msg) {
                Log.i("remydraw", "msg 3");
                int mode = msg.arg1;
                Log.i("remydraw", "msg 3 drawFrame 0");
                pixelBuffer.drawFrame();
                Log.i("remydraw", "msg 3 drawFrame 1");
                pixelBuffer.copyPixelsTo(renderBitmap);
                Log.i("remydraw", "msg 3 drawFrame 2");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked when the post runs, so a frame that finishes just before a quit
                        // is dropped once clearListener has run.
                        if (listener != null) {
                            Log.i("remydraw", "msg 3 onRenderFinish");
                            listener.onRenderFinish(renderBitmap);
                        }
                    }
                });
            }

            // Touched only on the worker thread.
            private PixelBuffer pixelBuffer;
        };
    }

    private void clearListener() {
        this.listener = null;
    }

    private void requestRender(boolean directRender) {
        Log.i("remydraw", "requestRender");

        // A normal request cancels any queued message 1, so fast calls such as seek bar drags
        // collapse into one frame; both branches notify onRenderStart first.
        if (!directRender) {
            if (listener != null) {
                listener.onRenderStart();
            }
            workHandler.removeMessages(1);
        } else {
            if (listener != null) {
                listener.onRenderStart();
            }
        }

        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = mode;
        workHandler.sendMessage(msg);
    }

    void quitRendering() {
        // Pending requests and draws are removed so nothing draws after cleanup; message 2 then
        // runs after whatever message is being handled.
        workHandler.removeMessages(1);
        workHandler.removeMessages(3);
        workHandler.sendEmptyMessage(2);
    }

    /**
     * Unlike quitRendering, this also removes a pending quit and leaves the thread running.
     */
    public void cancelMessages() {
        if (workHandler != null) {
            workHandler.removeMessages(1);
            workHandler.removeMessages(2);
            workHandler.removeMessages(3);
        }
    }

    void render() {
        requestRender(false);
    }

    public void setShowLoading(final boolean isShow) {
        this.showLoading = isShow;
    }

    void setListener(FilterRenderer.RenderListener listener) {
        this.listener = listener;
    }
}
