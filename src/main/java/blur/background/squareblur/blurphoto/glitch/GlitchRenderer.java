/*
 * Draws a bitmap through a two-stage GPUImage filter chain on a GLSurfaceView and can read the
 * drawn frame back as a Bitmap. Other threads never touch GL directly: loadBitmap, deleteTexture
 * and setFilter queue Runnables in runOnDraw, and onDrawFrame runs them on the GL thread before
 * drawing. Nothing is drawn until loadBitmap's task has created a texture. The second filter slot
 * holds the replaceable effect, and if it is a SizeAwareFilter it receives the output size every
 * frame. A save request is a flag: the next drawn frame is read at surface size, scaled to the
 * output size, flipped and passed to the listener.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GlitchRenderer implements GLSurfaceView.Renderer {
    /**
     * GL work posted from other threads; the concurrent queue lets add() run without a lock, and
     * only onDrawFrame drains it.
     */
    private Queue<Runnable> runOnDraw;
    private FilterGroup filterGroup;
    /**
     * Slot 0 is a plain pass-through filter and slot 1 is the effect that setFilter replaces.
     */
    private List<GPUImageFilter> filters = new ArrayList<>();
    private FloatBuffer cubeBuffer;
    private FloatBuffer textureBuffer;
    /**
     * -1 means no texture is loaded, and onDrawFrame skips drawing while it holds that value.
     */
    private int textureId = -1;
    /**
     * Output size is what the saved bitmap is scaled to and what size-aware filters receive; it
     * stays 0 until setOutputSize is called.
     */
    private int outputWidth, outputHeight;
    private int surfaceWidth, surfaceHeight;

    /**
     * Volatile because callers set it off the GL thread while onDrawFrame reads and clears it on
     * the GL thread.
     */
    private volatile boolean saveRequested = false;
    private OnSaveListener onSaveListener;

    /**
     * Full-screen quad as a triangle strip, two floats (x, y) per vertex in clip space.
     */
    public static final float CUBE[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Static, so each constructor overwrites it; every instance copies the current value into its
     * own textureBuffer at construction.
     */
    public static float TEXTURE_NO_ROTATION[];

    public interface OnSaveListener {
        void onBitmapReady(Bitmap bitmap);
    }

    public GlitchRenderer(boolean flipHorizontal) {
        filters.add(new GPUImageFilter());
        filters.add(new GPUImageFilter());

        filterGroup = new FilterGroup(filters);
        runOnDraw = new ConcurrentLinkedQueue<>();
        // Direct buffer in native byte order so GL can read it; position is reset to 0 after the
        // put so drawing reads from the first vertex.
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4 * 2)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        // With flipHorizontal true the coordinates come from getRotation with its vertical-flip
        // argument set; otherwise the library's unrotated coordinates are used.
        if (flipHorizontal) {
            TEXTURE_NO_ROTATION = TextureRotationUtil.getRotation(Rotation.NORMAL, false, true);
        } else {
            TEXTURE_NO_ROTATION = TextureRotationUtil.TEXTURE_NO_ROTATION;
        }
        textureBuffer = ByteBuffer.allocateDirect(TEXTURE_NO_ROTATION.length * 4 * 2)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        textureBuffer.put(TEXTURE_NO_ROTATION).position(0);
    }

    private Bitmap captureBitmap() {
        String ver = Build.VERSION.RELEASE;
        // One int per pixel: RGBA with unsigned bytes gives 4 bytes per pixel, the same layout
        // ARGB_8888's copyPixelsFromBuffer expects. The read covers the whole surface, not the
        // output size.
        final IntBuffer buf = IntBuffer.wrap(new int[surfaceWidth * surfaceHeight]);
        buf.position(0);
        try{
            // Pack alignment is set to 4 only when the OS release string equals 2.3.6; elsewhere
            // the GL default applies.
            if(ver.equals("2.3.6")){
                GLES20.glPixelStorei(GLES20.GL_PACK_ALIGNMENT, 4);
            }
            GLES20.glReadPixels(0, 0, surfaceWidth, surfaceHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
        } catch (Exception e){
            e.printStackTrace();
        } catch (Throwable e){
            e.printStackTrace();
        }

        Bitmap bitmapResult = null;
        try {
            final Bitmap bmp = Bitmap.createBitmap(surfaceWidth, surfaceHeight, Bitmap.Config.ARGB_8888);
            bmp.copyPixelsFromBuffer(buf);
            // Surface pixels are scaled to the output size, e.g. a 1080x1080 surface becomes
            // 2048x2048. Any failure here, including a zero output size, leaves bitmapResult null,
            // and null is what the listener receives.
            Bitmap resizeBitmap = Bitmap.createScaledBitmap(bmp, outputWidth, outputHeight, true);
            // GL rows are read bottom-up, so flip vertically
             Matrix matrix = new Matrix();
            // Scaling by -1 about the centre row maps y to outputHeight - y, so with height 1000
            // row 0 goes to 1000 and row 1000 goes to 0.
            matrix.postScale(1, -1, outputWidth/2f, outputHeight/2f);
            bitmapResult = Bitmap.createBitmap(resizeBitmap, 0, 0, outputWidth, outputHeight, matrix, true);

        } catch (Throwable e){
        }finally {
            try{
                buf.clear();
            } catch (Throwable e){
                e.printStackTrace();
            }
        }

        return bitmapResult;
    }


    /**
     * Queued so glDeleteTextures runs with the GL context current; resetting textureId to -1 stops
     * drawing until loadBitmap runs again.
     */
    public void deleteTexture() {
        runOnDraw.add(new Runnable() {

            @Override
            public void run() {
                int[] textures = new int[]{
                    textureId
                };
                GLES20.glDeleteTextures(1, textures, 0);
                textureId = -1;
            }
        });
    }

    /**
     * The list slot is swapped at once, but the old filter is destroyed and the new one
     * initialised on the GL thread; a null filter, or a group with fewer than two filters, changes
     * nothing.
     */
    public void setFilter(final GPUImageFilter filter) {
        if (filter != null) {
            if (filterGroup.getFilters().size() > 1) {
                final GPUImageFilter previous = filterGroup.getFilters().set(1, filter);
                runOnDraw.add(new Runnable() {

                    @Override
                    public void run() {
                        if (previous != null) {
                            previous.destroy();
                        }
                        filter.ifNeedInit();
                    }
                });
            }
        }
    }

    public void setSaveRequested(boolean requested) {
        this.saveRequested = requested;
    }

    public void setOnSaveListener(OnSaveListener listener) {
        this.onSaveListener = listener;
    }

    /**
     * Changes only the capture size and the size given to SizeAwareFilter, not the GL viewport.
     */
    public void setOutputSize(int width, int height) {
        this.outputWidth = width;
        this.outputHeight = height;
    }

    /**
     * Queued because loadTexture needs the GL context; passing -1 makes it generate a new texture
     * name, and false leaves the bitmap unrecycled.
     */
    public void loadBitmap(final Bitmap bitmap) {
        if (runOnDraw == null) {
            return;
        }
        this.runOnDraw.add(new Runnable() {

            @Override
            public void run() {
                textureId = OpenGlUtils.loadTexture(bitmap, -1, false);
            }
        });
    }

    /**
     * True when the output is smaller than the surface in either dimension, e.g. 720x1280 output
     * on a 1080x1920 surface.
     */
    public boolean needsResize() {
        return outputWidth < surfaceWidth || outputHeight < surfaceHeight;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (runOnDraw != null) {
            // Every queued task runs before drawing, so a swapped-in filter is initialised before
            // its first draw.
            synchronized (runOnDraw) {
                while (!runOnDraw.isEmpty()) {
                    runOnDraw.poll().run();
                }
            }
        }
        if (textureId == -1) {
            return;
        }
        if (filterGroup.getFilters().size() > 1) {
            GPUImageFilter filter = filterGroup.getFilters().get(1);
            // Both view size and render size receive the output size, not the surface size.
            if (filter instanceof SizeAwareFilter) {
                ((SizeAwareFilter) filter).setViewSize(new float[]{outputWidth, outputHeight});
            }

            if (filter instanceof SizeAwareFilter) {
                ((SizeAwareFilter) filter).setRenderSize(new float[]{outputWidth, outputHeight});
            }
        }

        filterGroup.onDraw(textureId, cubeBuffer, textureBuffer);

        // The flag is cleared before capture so one request yields one bitmap; the read follows
        // this frame's draw, and the listener is called on the GL thread.
        if (saveRequested) {
            saveRequested = false;
            OnSaveListener listener = onSaveListener;
            if (listener != null) {
                listener.onBitmapReady(captureBitmap());
            }
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The surface size drives the viewport, the readback size in captureBitmap and the filter
        // group's output size.
        GLES20.glViewport(0, 0, width, height);
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        filterGroup.onOutputSizeChanged(surfaceWidth, surfaceHeight);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Initialises the filter group's programs each time a GL context is created.
        filterGroup.ifNeedInit();
    }

}
