/*
 * Renders one texture, filled either from camera preview frames or from a bitmap, through a
 * GPUImageFilter onto a GL surface. GL work is queued with runOnDraw from any thread and drained
 * at the start of onDrawFrame or renderFrame, so texture uploads and filter swaps happen on the GL
 * thread. updateLayout turns the image size, surface size, rotation and flips into the vertex and
 * texture coordinate buffers that the filter draws with. Nothing is drawn past the clear until a
 * texture id exists and hasFrame is set.
 */
package blur.background.squareblur.blurphoto.render;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.GPUImageNativeLibrary;
import blur.background.squareblur.blurphoto.filter.gpu.core.ScaleTypeConfig.ScaleType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import blur.background.squareblur.blurphoto.filter.gpu.util.TextureLoader;
import blur.background.squareblur.blurphoto.filter.gpu.util.TextureRotation;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraRenderer implements SurfaceTexture.OnFrameAvailableListener, Camera.PreviewCallback, GLSurfaceView.Renderer {
    /**
     * Public monitor; onSurfaceChanged calls notifyAll on it once the viewport and filter output
     * size are set, waking any thread waiting on it.
     */
    public final Object lock = new Object();
    private static final float[] quadVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * Full-screen quad as four x,y corner pairs, copied into the vertex buffer before any layout
     * has run.
     */
    private final float[] defaultVertices = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };



    private GPUImageFilter filter;

    // Produces the vertex coordinates from the current transform.
    private TextureTransformer textureTransformer = new TextureTransformer();

    /**
     * Tasks that must run on the GL thread; every access synchronizes on the queue itself, and
     * tasks are drained in insertion order at the start of each draw.
     */
    private final Queue<Runnable> runOnDraw;

    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    private float[] clearColor;
    /**
     * -1 means no texture is loaded; draws return early until a real id is stored.
     */
    private int textureId = -1;
    private SurfaceTexture surfaceTexture = null;
    private int surfaceWidth;
    private int surfaceHeight;
    private int imageWidth;
    private int imageHeight;
    /**
     * 1 when the last uploaded bitmap had an odd width and was trimmed by one column, otherwise 0.
     */
    private int paddingWidth;
    private boolean needsReset = false;
    private boolean uploadPending = false;
    /**
     * Set when a preview size arrives or a bitmap is assigned; draws stop after the first clear
     * while it is false.
     */
    private boolean hasFrame = false;
    private boolean skipFrames = false;      // When set, camera frames are not uploaded

    private IntBuffer pixelBuffer;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private ScaleType scaleType = ScaleType.CENTER_CROP;
    private boolean isLocked = false;
    private FrameAvailableListener frameListener;
    private Transform transform;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private RenderCallback renderCallback;

    public CameraRenderer(GPUImageFilter filter) {
        this.filter = filter;
        runOnDraw = new LinkedList<Runnable>();

        // GL reads vertex data from direct buffers in native byte order; 8 floats at 4 bytes each
        // make 32 bytes.
        vertexBuffer = ByteBuffer.allocateDirect(defaultVertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(defaultVertices).position(0);

        // The texture buffer is left empty here and is filled by the setRotation call below,
        // through updateLayout.
        textureBuffer = ByteBuffer.allocateDirect(TextureRotation.DEFAULT_COORDS.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        // With the surface size still 0, updateLayout skips the transform rebuild and only writes
        // the transformer's current vertices and the NORMAL texture coordinates.
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("lucathreadtime","onSurfaceCreated 0 thread:"+Thread.currentThread().getName());
        // Clears to transparent black and disables depth testing, then initializes the filter now
        // that a GL context exists.
        GLES20.glClearColor(0,0,0,0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.ifNeedInit();
        Log.i("lucathreadtime","onSurfaceCreated 1");
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.i("lucathreadtime","onSurfaceChanged 0 thread:"+Thread.currentThread().getName());
        surfaceWidth = width;
        surfaceHeight = height;
        // The viewport and the filter's output size follow the surface; the filter's program is
        // made current before its size is updated.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        synchronized (lock) {
            lock.notifyAll();
        }
        Log.i("lucathreadtime","onSurfaceChanged 1");
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.i("lucathreadtime","onDrawFrame 0 thread:"+Thread.currentThread().getName());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // Queued tasks run first, so an upload or filter swap queued since the last frame is in
        // place before drawing.
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
        // Latches the newest camera image when a SurfaceTexture is attached; any exception here is
        // swallowed so the rest of the frame still runs.
        try {
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
        }
        // Before any image has arrived, only the initial clear happens.
        if (textureId == -1 || !hasFrame) {
            return;
        }
        // A custom clear color needs at least four components (RGBA); otherwise the surface clears
        // to white with zero alpha.
        if (clearColor != null && clearColor.length >= 4) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            GLES20.glClearColor(1, 1, 1, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (filter != null) {
            filter.onDraw(
                    textureId,
                    vertexBuffer,
                    textureBuffer);
        }
        Log.i("lucathreadtime","onDrawFrame 1");
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    /**
     * Same steps as onDrawFrame, except the draw goes through the filter's a method with
     * renderCallback passed along; PixelBuffer.getBitmap calls this.
     */
    public void renderFrame(GL10 gl) {
        Log.i("lucathreadtime","onDrawFrame 0 thread:"+Thread.currentThread().getName());
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
        try {
            if (surfaceTexture != null) {
                surfaceTexture.updateTexImage();
            }
        } catch (Exception e) {
        }
        if (textureId == -1 || !hasFrame) {
            return;
        }
        if (clearColor != null && clearColor.length >= 4) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        } else {
            GLES20.glClearColor(1, 1, 1, 0);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }

        if (filter != null) {
            filter.a(
                    textureId,
                    vertexBuffer,
                    textureBuffer, renderCallback);
        }
        Log.i("lucathreadtime","onDrawFrame 1");
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        final Camera.Size previewSize = camera.getParameters().getPreviewSize();
        // The pixel buffer is sized once from the first preview size and reused for every later
        // frame.
        if (pixelBuffer == null) {
            pixelBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // A frame is queued only when no GL task is pending, so frames that arrive faster than
        // draws are not queued.
        if (runOnDraw.isEmpty()) {
            runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Update the image size when a reset is requested or the preview width changed
                    if (needsReset || imageWidth != previewSize.width) {
                        imageWidth = previewSize.width;
                        imageHeight = previewSize.height;
                        needsReset = false;
                        // The layout is rebuilt before the frame is drawn so the quad matches the
                        // new preview size; for camera input hasFrame is only set on this path.
                        updateLayout();
                        hasFrame = true;
                    }
                    if (!skipFrames) {
                        // Converts the YUV preview bytes into the RGBA int array, then uploads it,
                        // passing the current textureId and storing the id returned.
                        GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width, previewSize.height,
                                pixelBuffer.array());
                        textureId = TextureLoader.loadTexture(pixelBuffer, previewSize, textureId);
                    }
                    // The data array goes back to the camera only after conversion, so the camera
                    // cannot refill it while it is being read.
                    camera.addCallbackBuffer(data);
                }
            });
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // Only forwards the notification; the texture itself is latched later, in the draw.
        if (frameListener != null) {
            frameListener.onFrameAvailable2();
        }
    }

    public void setFilter(final GPUImageFilter filter) {
        // The swap runs on the GL thread because destroying and initializing filters needs the
        // current context; the new filter is sized to the last known surface size.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                final GPUImageFilter oldFilter = CameraRenderer.this.filter;
                CameraRenderer.this.filter = filter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                if (CameraRenderer.this.filter != null) {
                    Log.i("lucau", "BeautyGPUImageRender mFilter.init()");
                    CameraRenderer.this.filter.ifNeedInit();
                    Log.i("lucau", "BeautyGPUImageRender mFilter.init() after");
                    GLES20.glUseProgram(CameraRenderer.this.filter.getProgram());
                    CameraRenderer.this.filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
                }
            }
        });
    }

    public GPUImageFilter getFilter() {
        return filter;
    }

    /**
     * Calls glDeleteTextures directly, so it needs the GL context current; resetting the id to -1
     * makes draws skip until a new texture is loaded.
     */
    public void deleteTexture() {
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    public void setImage(final Bitmap bitmap) {
        setImageWithOptions(bitmap, false, true);
    }

    /**
     * hasFrame is set at once, so draws before the upload runs use the old texture. An earlier
     * upload still waiting in the queue is removed first, so only one bitmap upload is pending at
     * a time.
     */
    public void setImageWithOptions(final Bitmap bitmap, final boolean useTextureCache, final boolean updateLayout) {
        hasFrame = true;
        skipFrames = false;
        cancelPendingUpload();
        runOnDraw(new BitmapUploadTask(bitmap, useTextureCache, updateLayout));
    }
    private class BitmapUploadTask implements Runnable {
        private Bitmap bitmap;
        private boolean updateLayout;
        private boolean useTextureCache;


        private BitmapUploadTask(Bitmap bitmap, boolean useTextureCache, boolean updateLayout) {
            this.bitmap = bitmap;
            this.updateLayout = updateLayout;
            this.useTextureCache = useTextureCache;
        }

        @Override
        public void run() {
            // A bitmap recycled between queueing and running is skipped, and the old texture stays
            // in place.
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }

            Bitmap bitmapToUpload = null;
            // Odd widths are trimmed by one column: for 1081x720 a 1080x720 copy is drawn from the
            // left edge and uploaded instead, and paddingWidth becomes 1.
            if (bitmap.getWidth() % 2 == 1) {
                bitmapToUpload = Bitmap.createBitmap(bitmap.getWidth() - 1,
                        bitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmapToUpload);
                canvas.drawARGB(0x00, 0x00, 0x00, 0x00);
                if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, 0, 0, null);
                }
                paddingWidth = 1;
            } else {
                paddingWidth = 0;
            }

            // The old texture is deleted first, so loadTexture is always given -1 here.
            if (textureId != -1) {
                GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
                textureId = -1;
            }
            textureId = TextureLoader.loadTexture(
                    bitmapToUpload != null ? bitmapToUpload : bitmap,
                    textureId,
                    useTextureCache);

            // The temporary copy is recycled right after upload; the caller's bitmap is left
            // alone.
            if (bitmapToUpload != null) {
                bitmapToUpload.recycle();
            }

            // The recorded size is the original bitmap's, so a width of 1081 is kept here even
            // though 1080 was uploaded.
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            if (updateLayout) {
                updateLayout();
            }
        }
    }

    /**
     * Rebuilds the vertex and texture coordinate buffers from the rotation, the flips, and the
     * surface and image sizes.
     */
    private void updateLayout() {
        float outputWidth = surfaceWidth;
        float outputHeight = surfaceHeight;
        // For 90 or 270 degree rotation, width and height swap, so a 1080x1920 surface is treated
        // as 1920x1080.
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = surfaceHeight;
            outputHeight = surfaceWidth;
        }
        // Fit-inside scale: a 540x960 image on a 1080x1920 surface gives ratios 2 and 2, so
        // ratioMin is 2 and the scaled size is 1080x1920; zero image sizes give Infinity or NaN
        // here instead of throwing.
        float ratio1 = outputWidth / imageWidth;
        float ratio2 = outputHeight / imageHeight;
        float ratioMin = Math.min(ratio1, ratio2);
        int imageWidthNew = Math.round(imageWidth * ratioMin);
        int imageHeightNew = Math.round(imageHeight * ratioMin);

        float[] cube = defaultVertices;
        float[] textureCords = TextureRotation.getCoords(rotation, flipHorizontal, flipVertical);

        // Rebuild the vertex transform from the image and surface sizes.
        if (surfaceWidth != 0 && surfaceHeight != 0 && imageWidth != 0 && imageHeight != 0) {
            // A new transform is built only when all four sizes are nonzero; otherwise the
            // transformer keeps its previous transform.
            transform = new Transform();

            // Scale starts as image size over surface size on each axis, for example 540/1080 =
            // 0.5 and 960/1920 = 0.5, and the factory's transform for the same sizes is then
            // concatenated onto it.
            transform.setScale(1f * imageWidth / surfaceWidth, 1f * imageHeight / surfaceHeight, -1, -1);
            Transform transform2 = TransformFactory.create(imageWidth, imageHeight, surfaceWidth, surfaceHeight);
            transform.concat(transform2);

            textureTransformer.setTransform(transform);
        }

        // The vertex buffer is refreshed even when the transform was not rebuilt.
        updateVertexBuffer();

        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    /**
     * Copies the transformer's current vertices into the vertex buffer and rewinds it, so the next
     * draw reads from the start.
     */
    public void updateVertexBuffer() {
        // Update the vertex buffer
        vertexBuffer.clear();
        vertexBuffer.put(textureTransformer.getVertices()).position(0);
    }

    /**
     * Applies immediately rather than through the queue, so the coordinate buffers change on the
     * calling thread.
     */
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        updateLayout();
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    /**
     * Removes only the first queued BitmapUploadTask it finds; stopping right after the remove
     * keeps the loop from continuing over a list it has just changed, which would make the
     * iterator throw.
     */
    private void cancelPendingUpload() {
        synchronized (runOnDraw) {
            for (Runnable r : runOnDraw) {
                if (r instanceof BitmapUploadTask) {
                    runOnDraw.remove(r);
                    break;
                }
            }
        }
    }


    /**
     * Handed to the filter by renderFrame, along with the texture and coordinate buffers.
     */
    public interface RenderCallback {
        void onBeforeRender();

        void onAfterRender();
    }

    /**
     * Notified from onFrameAvailable each time the SurfaceTexture has a new frame.
     */
    public interface FrameAvailableListener {
        void onFrameAvailable2();
    }
}
