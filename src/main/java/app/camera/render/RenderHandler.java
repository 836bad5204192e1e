/*
 * Handles the render thread's messages on its worker looper. Message 1 creates the PixelBuffer on
 * first use and queues message 3; message 3 draws and posts a RenderFinishTask to the main thread;
 * message 2 frees GL resources and quits the looper. arg1 carries the part mode from request to
 * draw.
 */
package app.camera.render;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

class RenderHandler extends Handler {
    PixelBuffer pixelBuffer;
    final RenderThread renderThread;

    RenderHandler(RenderThread renderThread, Looper looper) {
        super(looper);
        this.renderThread = renderThread;
    }

    private void cleanup() {
        // The filter and texture are deleted before the PixelBuffer, because destroying the
        // PixelBuffer tears down the EGL context they belong to.
        if (renderThread.gpuRenderer.getFilter() != null)
            renderThread.gpuRenderer.getFilter().destroy();

        if (renderThread.gpuRenderer != null)
            renderThread.gpuRenderer.deleteTexture();

        if (pixelBuffer != null) {
            pixelBuffer.destroy();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                /**
                 * 第一阶段，建立CPU和GPU通信的PixelBuffer
                 */
                Log.i("renderdraw", "msg 1");
                // Created on this worker thread, so the PixelBuffer's owning-thread checks pass
                // for later messages. Its size comes from dstImage1, and dstImage2 is filled from
                // the same buffer.
                if (pixelBuffer == null) {
                    pixelBuffer = new PixelBuffer(renderThread.dstImage1.getWidth(), renderThread.dstImage1
                            .getHeight());
                    pixelBuffer.setRenderer(renderThread.gpuRenderer);
                }
                Message drawMsg = Message.obtain();
                drawMsg.what = 3;
                drawMsg.arg1 = msg.arg1;
                Log.i("renderloading", "sendMessageDelayed  showLoading:" + renderThread.showLoading);
                // With loading shown, the draw starts 600 ms later; otherwise it is queued at once
                // behind any pending messages.
                renderThread.workHandler.sendMessageDelayed(drawMsg, (renderThread.showLoading ? 600L : 0L));
                return;
            case 2:
                /**
                 * 回收所有资源
                 */
                cleanup();
                renderThread.clearCallback();
                // quitSafely (API 18+) still runs messages that are already due, such as a draw
                // that setup queued after stop() had cleared the queue, so that draw is dropped
                // first: nothing draws after cleanup.
                removeMessages(3);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    renderThread.handlerThread.quitSafely();
                } else {
                    renderThread.handlerThread.quit();
                }
                return;
            case 3:
                /**
                 * 第二阶段，进行渲染耗时操作，并通过mainHandler回调到主线程
                 */
                Log.i("renderdraw", "msg 3");
                // arg1 0 (ClipMode.ALL) draws by part; any other value, such as 2 for PART2, draws
                // the whole frame into dstImage2 only.
                boolean byPart = msg.arg1 == 0;

                if (byPart) {
                    // A new listener is installed on the renderer for each by-part draw, so its
                    // copies use this handler's PixelBuffer.
                    pixelBuffer.setPartCallback(new PartGenerateListener(this));
                    Log.i("renderdraw", "msg 3 drawFrameByPart");
                    pixelBuffer.drawFrameByPart(); // 渲染图片
                } else {
                    Log.i("renderdraw", "msg 3 drawFrame 0");
                    pixelBuffer.drawFrame(); // 渲染图片
                    Log.i("renderdraw", "msg 3 drawFrame 1");
                    pixelBuffer.copyPixelsTo(renderThread.dstImage2);
                    Log.i("renderdraw", "msg 3 drawFrame 2");
                }
                renderThread.mainHandler.post(new RenderFinishTask(this, byPart));
                return;
        }
    }
}
