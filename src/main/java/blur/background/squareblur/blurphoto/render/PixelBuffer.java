/*
 * Renders off screen: the constructor makes an EGL display, context and width-by-height pbuffer
 * current on the calling thread and records that thread's name. setRenderer, drawFrame and
 * getBitmap only call into the renderer when run on a thread of that name; otherwise they log and
 * do nothing. setRenderCallback and getBitmap treat the renderer as a CameraRenderer. The calls go
 * in this order: setRenderer, optionally setRenderCallback, a draw, copyToBitmap, then destroy,
 * which draws once more and tears the EGL objects down.
 */
package blur.background.squareblur.blurphoto.render;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.Log;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Creates an off-screen EGL pbuffer context on the calling thread.
 * <p>Call setRenderer() on that thread with the desired renderer, draw a frame,
 * then copy the pixels into a bitmap with copyToBitmap().
 */
public class PixelBuffer {
    /**
     * Constructor
     *
     * @param width  width in pixels
     * @param height height in pixels
     */
    public PixelBuffer(int width, int height) {
        this.width = width;
        this.height = height;
        // Receives the EGL major and minor version from eglInitialize.
        int[] version = new int[2];
        int[] attribList = new int[]{
                EGL10.EGL_WIDTH, this.width,
                EGL10.EGL_HEIGHT, this.height,
                EGL10.EGL_NONE
        };

        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, version);
        config = chooseConfig();
        context = egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, new int[]{
                12440, 2,
                EGL10.EGL_NONE
        });
        // The pbuffer uses the same config as the context so the two can be made current together.
        surface = egl.eglCreatePbufferSurface(display, config, attribList);
        egl.eglMakeCurrent(display, surface, surface, context);
        gl = (GL10) context.getGL();
        // Later calls compare the current thread's name with this one to decide whether they may
        // touch the context.
        threadName = Thread.currentThread().getName();

        // One int per pixel holds the four RGBA bytes that glReadPixels writes.
        pixels = IntBuffer.wrap(new int[this.width * height]);
    }

    int width;
    int height;
    EGL10 egl;
    EGLDisplay display;
    EGLConfig config;
    EGLSurface surface;
    EGLContext context;
    GL10 gl;
    GLSurfaceView.Renderer renderer;
    String threadName;
    private IntBuffer pixels;

    /**
     * Set the renderer that will be used to draw to the surface
     */
    public void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
        // Off the owning thread the renderer is stored but gets no surface callbacks.
        if (!Thread.currentThread().getName().equals(threadName)) {
            Log.e("PixelBuffer", "setRenderer: This thread does not own the OpenGL context.");
        } else {
            this.renderer.onSurfaceCreated(gl, config);
            this.renderer.onSurfaceChanged(gl, this.width, this.height);
        }
    }

    /**
     * Draws one frame with the renderer.
     */
    public void drawFrame() {
        if (renderer == null) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");

        } else if (!Thread.currentThread().getName().equals(threadName)) {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");

        } else {
            renderer.onDrawFrame(gl);

        }
    }

    /**
     * Casts the renderer to CameraRenderer, so a renderer of that type must already be set.
     */
    public void setRenderCallback(CameraRenderer.RenderCallback callback)
    {
        ((CameraRenderer) renderer).setRenderCallback(callback);
    }

    /**
     * Returns nothing: it only renders a frame through CameraRenderer.renderFrame, and the pixels
     * are read afterwards by copyToBitmap.
     */
    public void getBitmap() {
        if (renderer == null) {
            Log.e("PixelBuffer", "getBitmap: Renderer was not set.");

        } else if (!Thread.currentThread().getName().equals(threadName)) {
            Log.e("PixelBuffer", "getBitmap: This thread does not own the OpenGL context.");

        } else {
            ((CameraRenderer) renderer).renderFrame(gl);

        }
    }

    /**
     * Reads width x height RGBA pixels from the current framebuffer into the int buffer, then
     * copies the raw bytes into target, whose pixel data must fit in that buffer, for example an
     * ARGB_8888 bitmap of the same size.
     */
    public void copyToBitmap(Bitmap target) {
        long ttime1 = System.currentTimeMillis();
        String version = Build.VERSION.RELEASE;
        // Rewinds so every read starts at the beginning of the buffer.
        pixels.position(0);
        if (version.equals("2.3.6")) {
            GLES20.glPixelStorei(GL10.GL_PACK_ALIGNMENT, 4);
        }
        GLES20.glReadPixels(0, 0, width, height, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixels);
        target.copyPixelsFromBuffer(pixels);
        Log.i("lucaconvert", "end -start:" + (System.currentTimeMillis() - ttime1));
    }

    /**
     * Draws a last frame, then releases the EGL surface, context and display.
     */
    public void destroy() {
        renderer.onDrawFrame(gl);
        // The context is unbound before the surface and context are destroyed, and the display is
        // terminated last.
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, surface);
        egl.eglDestroyContext(display, context);
        egl.eglTerminate(display);
    }

    EGLConfig[] configs;
    private EGLConfig chooseConfig() {
        int[] ATTRIBUTES = new int[]{
                EGL10.EGL_DEPTH_SIZE, 0,
                EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_RENDERABLE_TYPE, 4,
                EGL10.EGL_NONE
        };
        int[] returnVals = new int[1];
        // Called twice: first with no array to learn how many configs match, then to fill an array
        // of that size; the first match is used, and when none match the empty array makes
        // configs[0] throw.
        egl.eglChooseConfig(display, ATTRIBUTES, null, 0, returnVals);

        int numConfigs = returnVals[0];
        configs = new EGLConfig[numConfigs];
        egl.eglChooseConfig(display, ATTRIBUTES, configs, numConfigs, returnVals);
        return configs[0];
    }
}
