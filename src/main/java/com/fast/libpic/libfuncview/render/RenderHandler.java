/*
 * Runs GL drawing for one CameraRenderer on its own HandlerThread and reports each finished frame
 * on the main thread. A request is queued as MSG_RENDER_REQ. The worker draws into an offscreen
 * PixelBuffer the size of outputBitmap, copies the pixels into outputBitmap and posts that same
 * bitmap to the listener. quit drops pending draws and queues MSG_FINISH, which frees the GL
 * objects and stops the thread.
 */
package com.fast.libpic.libfuncview.render;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import blur.background.squareblur.blurphoto.render.CameraRenderer;
import blur.background.squareblur.blurphoto.render.PixelBuffer;
import blur.background.squareblur.blurphoto.mode.RenderType;

class RenderHandler {

    private static final int MSG_RENDER_REQ = 1;
    private static final int MSG_FINISH = 2;
    private static final int MSG_RENDER_REQ_FINISH = 3;

    private CameraRenderer gpuImage;
    private FilterRenderer.RenderListener listener;
    private Bitmap outputBitmap;
    private volatile RenderType renderMode;
    /**
     * Delivers finished frames to the listener on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the caller's thread writes it and the worker thread reads it.
     */
    private volatile boolean showLoading = false;
    private int renderArg = 0;

    private HandlerThread handlerThread;
    private Handler workHandler;


    RenderHandler(CameraRenderer gpuImage, Bitmap outputBitmap) {
        this.gpuImage = gpuImage;
        this.renderMode = RenderType.ALL;
        this.outputBitmap = outputBitmap;
        handlerThread = new HandlerThread("handlerThread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper()) {

            // Created on the worker thread at the first request, never in the constructor. Its
            // size is fixed to outputBitmap's dimensions.
            PixelBuffer frameRenderer;

            @Override
            public void handleMessage(Message inputMsg) {
                switch (inputMsg.what) {
                    case MSG_RENDER_REQ: {
                        Log.i("lucadraw", "msg 1");
                        if (frameRenderer == null) {
                            frameRenderer = new PixelBuffer(outputBitmap.getWidth(), outputBitmap.getHeight());
                            // The renderer is attached once, together with creating the buffer.
                            frameRenderer.setRenderer(gpuImage);
                        }

                        // while loading is shown, the frame is drawn after a delay
                        if (showLoading) {
                            Message msg = Message.obtain();
                            msg.what = RenderHandler.MSG_RENDER_REQ_FINISH;
                            msg.arg1 = inputMsg.arg1;
                            Log.i("lucaloading", "sendMessageDelayed  showLoading:" + showLoading);
                            // The delayed message is not removed by a later request, which clears
                            // only MSG_RENDER_REQ, so every request made while loading is shown
                            // still draws after 600 ms.
                            workHandler.sendMessageDelayed(msg, 600);
                        } else {
                            Message msg = Message.obtain();
                            msg.what = RenderHandler.MSG_RENDER_REQ_FINISH;
                            msg.arg1 = inputMsg.arg1;
                            // Draws at once on the worker thread; the message only carries arg1
                            // along.
                            drawFrame(msg);
                        }
                        break;
                    }

                    case MSG_FINISH: {
                        // GL objects are freed and the listener dropped before the thread stops.
                        // quitSafely (API 18 and up) still runs messages that are already due;
                        // plain quit discards them.
                        releaseResources();
                        clearListener();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            handlerThread.quitSafely();
                        } else {
                            handlerThread.quit();
                        }
                        break;
                    }
                    case MSG_RENDER_REQ_FINISH: {
                        drawFrame(inputMsg);
                        break;
                    }
                }
            }

            private void drawFrame(Message inputMsg) {
                Log.i("lucadraw", "msg 3");
                int arg = inputMsg.arg1;
                Log.i("lucadraw", "msg 3 drawFrame 0");
                frameRenderer.drawFrame();
                Log.i("lucadraw", "msg 3 drawFrame 1");
                // Overwrites outputBitmap in place each time, so the listener always gets the same
                // object.
                frameRenderer.copyToBitmap(outputBitmap);
                Log.i("lucadraw", "msg 3 drawFrame 2");
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // After MSG_FINISH the listener is null, so results posted after shutdown
                        // are dropped.
                        if (listener != null) {
                            Log.i("lucadraw", "msg 3 onRenderFinish");
                            listener.onRenderFinish(outputBitmap);
                        }
                    }
                });
            }

            private void releaseResources() {
                if (gpuImage.getFilter() != null) {
                    gpuImage.getFilter().destroy();
                }
                if (gpuImage != null) {
                    gpuImage.deleteTexture();
                }
                if (frameRenderer != null) {
                    frameRenderer.destroy();
                }
            }
        };
    }

    void requestRender() {
        sendRender(false);
    }

    private void sendRender(boolean isBlur) {
        Log.i("lucadraw", "requestRender");
        // The isBlur path does not remove earlier requests; requestRender always takes the other
        // branch.
        if (isBlur) {
            if (listener != null) {
                listener.onRenderStart();
            }
        } else {
            if (listener != null) {
                // Called on the caller's thread before the message is queued, so loading begins
                // right away.
                listener.onRenderStart();
            }
            // Collapses pending requests so that only the newest waiting one runs. A request
            // already handled or turned into a delayed draw is not affected.
            workHandler.removeMessages(MSG_RENDER_REQ);
        }
        int arg = renderArg;
        Message msg = Message.obtain();
        msg.what = MSG_RENDER_REQ;
        msg.arg1 = arg;
        workHandler.sendMessage(msg);
    }

    public void clearMessages() {
        if (workHandler != null) {
            workHandler.removeMessages(MSG_RENDER_REQ);
            // This also removes a queued MSG_FINISH, so calling it after quit cancels the
            // shutdown. FilterBarView calls it before release for that reason.
            workHandler.removeMessages(MSG_FINISH);
            workHandler.removeMessages(MSG_RENDER_REQ_FINISH);
        }
    }

    void setListener(FilterRenderer.RenderListener listener) {
        this.listener = listener;
    }

    private void clearListener() {
        this.listener = null;
    }

    void quit() {
        workHandler.removeMessages(MSG_RENDER_REQ);
        workHandler.removeMessages(MSG_RENDER_REQ_FINISH);
        // Shutdown runs on the worker thread, after any message being handled right now.
        workHandler.sendEmptyMessage(MSG_FINISH);
    }

    public void setShowLoading(boolean isShowLoading) {
        showLoading = isShowLoading;
    }
}
