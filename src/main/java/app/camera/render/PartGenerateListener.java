/*
 * Runs on the render thread as CameraGLRenderer's part callback during a by-part draw. Each
 * notification reads the current framebuffer through the handler's PixelBuffer: onFrameDrawn into
 * dstImage1 and onFrameReady into dstImage2.
 */
package app.camera.render;

import android.util.Log;

class PartGenerateListener implements CameraGLRenderer.RenderCallback {
    final RenderHandler renderHandler;

    PartGenerateListener(RenderHandler renderHandler) {
        this.renderHandler = renderHandler;
    }

    @Override
    public void onFrameReady() {
        Log.i("renderdraw", "msg 3 onPart2Generate begin");
        renderHandler.pixelBuffer.copyPixelsTo(renderHandler.renderThread.dstImage2);
        Log.i("renderdraw", "msg 3 onPart2Generate end");
    }

    @Override
    public void onFrameDrawn() {
        Log.i("renderdraw", "msg 3 onPart1Generate begin");
        renderHandler.pixelBuffer.copyPixelsTo(renderHandler.renderThread.dstImage1);
        Log.i("renderdraw", "msg 3 onPart1Generate end");
    }

}
