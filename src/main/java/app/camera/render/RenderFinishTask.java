/*
 * Runs on the main thread after each draw and passes the finished bitmaps to the ImageProcessor
 * callback: both bitmaps for a by-part draw, only dstImage2 for a whole-frame draw.
 */
package app.camera.render;

import android.util.Log;

class RenderFinishTask implements Runnable {
    final boolean byPart;
    final RenderHandler renderHandler;

    RenderFinishTask(RenderHandler renderHandler, boolean byPart) {
        this.renderHandler = renderHandler;
        this.byPart = byPart;
    }

    @Override
    public void run() {
        // The callback is read when the task runs, so a task that reaches the main thread after
        // release has cleared the callback does nothing.
        if (renderHandler.renderThread.renderCallback != null) {
            synchronized (ImageProcessor.RenderCallback.class) {
                Log.i("renderdraw", "msg 3 onRenderFinish");
                if (byPart) {
                    renderHandler.renderThread.renderCallback.onPartsGenerated(
                            renderHandler.renderThread.dstImage1, renderHandler.renderThread.dstImage2);
                } else {
                    renderHandler.renderThread.renderCallback.onFrameGenerated(renderHandler.renderThread.dstImage2);
                }
            }
        }
    }
}
