/*
 * Owns an offscreen EGL pbuffer surface with an OpenGL ES 2 context made current on the thread
 * that constructs it, and drives a GLSurfaceView.Renderer against it without a view. setRenderer
 * runs the renderer's surface callbacks at the buffer size, drawFrame or drawFrameByPart renders,
 * and copyPixelsTo reads the framebuffer into a bitmap. GL work belongs on the constructing
 * thread, which the draw and setup methods check by thread name. destroy tears the EGL objects
 * down in reverse order of creation.
 */
package app.camera.render;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import java.nio.Buffer;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A pixel buffer that can be drawn to an OpenGL Surface then converted to a Bitmap.
 */
public class PixelBuffer {

    GL10 gl;
    EGL10 egl;
    EGLDisplay display;
    EGLSurface eglSurface;
    EGLConfig eglConfig;

    EGLConfig[] configs;
    EGLContext eglContext;
    String threadName;
    GLSurfaceView.Renderer renderer;

    int width;
    int height;

    /**
     * Reused for every read, with one int per RGBA pixel; e.g. 1080 × 1920 gives 2,073,600 ints,
     * about 8.3 MB.
     */
    private IntBuffer pixelBuffer;

    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        int[] version = new int[2];
        int[] attribList = new int[]{  // 配置列表
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };

        // No error checking performed, minimum required code to elucidate logic
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version); // 初始化Display
        eglConfig = chooseConfig(); // 获取合适的配置项

        /**
         * 创建EGLContext
         * 需要显示设置OpenGL版本2.0或更高
         * 不需要共享上下文时候，传入 EGL10.EGL_NO_CONTEXT
         */
        eglContext = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE});

        // 创建屏幕外渲染使用的Surface
        eglSurface = egl.eglCreatePbufferSurface(display, eglConfig, attribList);

        // 绑定Surface和EGLContext，一旦绑定二者，对OpenGL的操作将作用于绑定的Surface上。
       egl.eglMakeCurrent(display, eglSurface, eglSurface, eglContext);

        gl = (GL10) eglContext.getGL();

        // Later draw and setup calls compare against this name, because the context was made
        // current only on this thread.
        threadName = Thread.currentThread().getName();
        pixelBuffer = IntBuffer.wrap(new int[this.width * this.height]);
    }

    private EGLConfig chooseConfig() {
        int[] attribList = new int[]{
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE
        };
        // Two passes: the first call, with a null array, only counts matching configs, and the
        // second fills an array of exactly that size.
        int[] num_config = new int[1];
        egl.eglChooseConfig(display, attribList, null, 0,
                num_config);

        final int numConfigs = num_config[0]; // 符合配置条件的参数个数
        configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, attribList, configs, numConfigs, num_config);
        // At least one config must match, because the first entry is taken without a check.
        return configs[0]; // 返回第一个符合条件的配置
    }

    public void copyPixelsTo(Bitmap bitmap) {
        long time = System.currentTimeMillis();
        String fixVersion = Build.VERSION.RELEASE;

        ((Buffer) pixelBuffer).position(0);
        if (fixVersion.equals("2.3.6")) {
            GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
        }
        // Reads the full buffer area at 4 bytes per pixel, so the target bitmap should be 4 bytes
        // per pixel and no larger than width × height for copyPixelsFromBuffer to find enough
        // data.
        GLES20.glReadPixels(0, 0, width, height,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        bitmap.copyPixelsFromBuffer(pixelBuffer);
        Log.i("renderconvert", "end -start:" + (System.currentTimeMillis() - time));
    }

    /**
     * Draws one frame and returns it as a new ARGB_8888 bitmap of the buffer's size.
     */
    public Bitmap getBitmap() {
        drawFrame();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        copyPixelsTo(bitmap);
        return bitmap;
    }

    public void destroy() {
        renderer.onDrawFrame(gl);
        // The context is released from this thread first, so the surface and context are no longer
        // current when they are destroyed; terminating the display comes last.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, eglSurface);
        egl.eglDestroyContext(display, eglContext);
        egl.eglTerminate(display);
    }

    /**
     * 调用 GLSurfaceView.Renderer的onDrawFrame（），它可能包含GL调用来绘制图形...
     */
    public void drawFrame() {
        if (null == renderer) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
            return;
        }
        // On a thread whose name differs from the constructing thread's, the call logs and returns
        // without drawing, because the context is not current there.
        if (Thread.currentThread().getName().equals(threadName)) {
            renderer.onDrawFrame(gl); // 如果当前线程和创建PixelBuffer的线程相同，则调用onDrawFrame（）
        } else {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
        }
    }

    public void drawFrameByPart() {
        if (null == renderer) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");
            return;
        }
        // Unlike drawFrame, this path needs the renderer to be a CameraGLRenderer and uses its
        // part-wise drawFrame, which reports through the callback given to setPartCallback.
        if (Thread.currentThread().getName().equals(threadName)) {
            ((CameraGLRenderer)renderer).drawFrame(gl); // 如果当前线程和创建PixelBuffer的线程相同，则分部分绘制
        } else {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");
        }
    }

    /**
     * setRenderer must have installed a CameraGLRenderer first, because the callback is stored on
     * that renderer.
     */
    public void setPartCallback(CameraGLRenderer.RenderCallback partCallback) {
        ((CameraGLRenderer)renderer).setRenderCallback(partCallback);
    }

    public void setRenderer(GLSurfaceView.Renderer renderer) {
        // The renderer is kept even when the thread check below fails, but then it is stored
        // without running its surface callbacks.
        this.renderer = renderer;

        if (!Thread.currentThread().getName().equals(threadName)) {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
            return;
        }

        // 调用onSurfaceCreated()和onSurfaceChanged() .
        renderer.onSurfaceCreated(gl, eglConfig);
        renderer.onSurfaceChanged(gl, width, height);
    }
}
