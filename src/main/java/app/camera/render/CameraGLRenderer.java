/*
 * Renders camera preview frames or a still bitmap through a GPUImage filter on a GLSurfaceView.
 * Work that needs the GL context, namely preview uploads, bitmap uploads and filter swaps, is
 * queued with runOnDraw from any thread. That work is drained on the GL thread in onDrawFrame or
 * drawFrame, right after the first clear. A preview frame is converted from YUV into an int
 * buffer, while BitmapUploadTask loads a bitmap; both record frameWidth and frameHeight and can
 * rerun calculateLayout, which refills the vertex and texture-coordinate buffers the filter draws
 * with. onSurfaceCreated initialises the filter, and onSurfaceChanged supplies the surface size
 * the layout needs.
 */
package app.camera.render;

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
import blur.background.squareblur.blurphoto.filter.gpu.father.FilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImage.ScaleType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;
import jp.co.cyberagent.android.gpuimage.util.Rotation;
import jp.co.cyberagent.android.gpuimage.util.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraGLRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback, SurfaceTexture.OnFrameAvailableListener {
    private GPUImageFilter filter;
    private int frameWidth, frameHeight;
    private int surfaceWidth, surfaceHeight;
    private TextureTransform textureTransform;
    /**
     * GL texture name holding the current frame; -1 means none, and draws skip the filter until an
     * upload sets it.
     */
    private int textureId;
    /**
     * 1 when the last bitmap had an odd width and was uploaded one column narrower, else 0.
     */
    private int widthPadding;
    /**
     * Four clip-space corners ordered bottom-left, bottom-right, top-left, top-right; they size
     * cubeBuffer at eight floats, and the constructor's setRotation call replaces them with
     * textureTransform's vertices.
     */
    private final float vertexCoords[] = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f,};
    /**
     * Monitor that onSurfaceChanged notifies once the surface size is stored and the viewport set,
     * so code waiting on it can continue.
     */
    public final Object lock = new Object();
    private SurfaceTexture surfaceTexture = null;
    private final FloatBuffer cubeBuffer;
    private final FloatBuffer textureBuffer;
    private Rotation rotation;
    private boolean needsSizeUpdate; // if the size has changed and needs to be
    // updated
    private boolean hasFrame;
    private IntBuffer pixelBuffer;
    private FrameAvailableListener frameListener;
    private TransformMatrix transform = null;
    /**
     * Tasks that need the GL context; guarded by synchronizing on the queue itself and emptied on
     * the GL thread by onDrawFrame or drawFrame.
     */
    private final Queue<Runnable> runQueue;
    private boolean flipVertical;
    private boolean flipHorizontal;
    /**
     * Optional RGBA background, used only when it has at least four entries; otherwise draws clear
     * to white with zero alpha.
     */
    private float[] clearColor;
    private RenderCallback renderCallback;
    /**
     * When true, preview frames still update the size but neither convert nor upload pixels;
     * setImageWithFlip sets it back to false.
     */
    private boolean skipUpload = false;

    public CameraGLRenderer(GPUImageFilter filter) {
        ScaleType scaleMode = ScaleType.CENTER_CROP;
        new Handler(Looper.getMainLooper());
        rotation = Rotation.NORMAL;
        textureTransform = new TextureTransform();
        textureId = -1;
        this.needsSizeUpdate = false;
        this.hasFrame = false;
        this.filter = filter;
        this.runQueue = new LinkedList<Runnable>();
        // 初始化数据
        cubeBuffer = ByteBuffer.allocateDirect(vertexCoords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(vertexCoords).position(0);
        float[] coords = TextureRotationUtil.TEXTURE_NO_ROTATION;
        textureBuffer = ByteBuffer.allocateDirect(coords.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // With frame and surface sizes still zero, the transform block in calculateLayout is
        // skipped, so cubeBuffer gets textureTransform's default vertices.
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Stores the orientation and flips, then recomputes both buffers at once on the calling
     * thread.
     */
    public void setRotation(final Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        calculateLayout();
    }

    /**
     * Rebuilds the texture coordinates for the rotation and flips and, once all four sizes are
     * nonzero, a vertex transform that maps the frame onto the surface; for 90 or 270 degrees the
     * output width and height are swapped first.
     */
    private void calculateLayout() {
        float[] textureCords = TextureRotationUtil.getRotation(this.rotation, this.flipHorizontal,
                this.flipVertical);
        float outputWidth = surfaceWidth;
        float outputHeight = surfaceHeight;
        if (rotation == Rotation.ROTATION_270 || rotation == Rotation.ROTATION_90) {
            outputWidth = surfaceHeight;
            outputHeight = surfaceWidth;
        }
        float scalingRatio = Math.min(outputWidth / frameWidth, outputHeight / frameHeight);
        int newWidth = Math.round(frameWidth * scalingRatio);
        int newHeight = Math.round(frameHeight * scalingRatio);

        if (newWidth == outputWidth) {
            float scaledHeight = newHeight;
            int heightOrder = scaledHeight > outputHeight ? 1 : scaledHeight == outputHeight ? 0 : -1;
        }

        // Avoids dividing by zero; until both frame and surface sizes are known, textureTransform
        // keeps its previous transform.
        if (surfaceWidth != 0 && surfaceHeight != 0 && this.frameWidth != 0
                && this.frameHeight != 0) {
            transform = new TransformMatrix();
            // Example: a 1280x720 frame on a 1080x1920 surface gives widthRatio 1280/1080 ≈ 1.185
            // and heightRatio 720/1920 = 0.375, scaled about the corner (-1, -1), and then the fit
            // matrix is multiplied in.
            float widthRatio = 1.0f * this.frameWidth / this.surfaceWidth;
            float heightRatio = 1.0f * this.frameHeight / this.surfaceHeight;
            transform.setScaleAbout(widthRatio, heightRatio, -1, -1);
            TransformMatrix fit = MatrixFactory.createFitMatrix(this.frameWidth, this.frameHeight, this.surfaceWidth, this.surfaceHeight);
            transform.multiply(fit);
            textureTransform.setTransform(transform);
        }
        // Both buffers are rewound to position 0 so the filter reads them from the start.
        updateCubeBuffer();
        textureBuffer.clear();
        textureBuffer.put(textureCords).position(0);
    }

    // Drops the first pending bitmap upload, if any.
    private void removeQueuedUploads() {
        // Called just before a new upload is queued, so a stale bitmap task waiting in the queue
        // is replaced by the newest one.
        synchronized (runQueue) {
            Iterator<Runnable> iterator = runQueue.iterator();
            while (iterator.hasNext()) {
                Runnable uploadRunnable = iterator.next();
                if (uploadRunnable instanceof BitmapUploadTask) {
                    runQueue.remove(uploadRunnable);
                    return;
                }
            }
        }
    }

    public void updateCubeBuffer() {
        cubeBuffer.clear();
        cubeBuffer.put(textureTransform.getVertices()).position(0);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        Log.i("devthreadtime","onDrawFrame 0 thread:"+Thread.currentThread().getName());
        //清除
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // Queued tasks run before drawing, so an upload or filter swap queued since the last frame
        // shows up in this one; the loop polls until the queue is empty.
        synchronized (runQueue) {
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }
        // Any exception from updateTexImage is ignored, and drawing continues with the existing
        // texture.
        try {
                if (null != surfaceTexture)
                    surfaceTexture.updateTexImage();
        }catch (Exception e){

        }
        if (textureId != -1 && hasFrame) {

            // Clears again with the chosen background right before the filter pass; the first
            // clear used whatever color was last set.
            if (clearColor != null && clearColor.length >= 4) {
                GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glClearColor(1f, 1f, 1f, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }


            // 处理滤镜
            if (filter != null) {
                filter.onDraw(this.textureId, this.cubeBuffer, this.textureBuffer);
            }
            Log.i("devthreadtime","onDrawFrame 1");
        }
    }

    /**
     * Same sequence as onDrawFrame, but reports to renderCallback: a FilterGroup receives the
     * callback to call itself, while a single filter triggers onFrameDrawn and then onFrameReady
     * right after its pass, so setRenderCallback must come first on that path.
     */
    public void drawFrame(GL10 gl) {
        Log.i("devthreadtime","onDrawFrame 0 thread:"+Thread.currentThread().getName());
        //清除
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        synchronized (runQueue) {
            while (!runQueue.isEmpty()) {
                runQueue.poll().run();
            }
        }
        try {
                if (null != surfaceTexture)
                    surfaceTexture.updateTexImage();
        }catch (Exception e){

        }
        if (textureId != -1 && hasFrame) {

            if (clearColor != null && clearColor.length >= 4) {
                GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            } else {
                GLES20.glClearColor(1f, 1f, 1f, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            }


            // 处理滤镜
            if (filter instanceof FilterGroup) {
                ((FilterGroup) filter).onDrawWithCallback(this.textureId, this.cubeBuffer, this.textureBuffer,renderCallback);
            } else if (filter != null) {
                // A single pass is both parts.
                filter.onDraw(this.textureId, this.cubeBuffer, this.textureBuffer);
                renderCallback.onFrameDrawn();
                renderCallback.onFrameReady();
            }
            Log.i("devthreadtime","onDrawFrame 1");
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {

        // Only forwards the SurfaceTexture signal to the listener; nothing is drawn or queued
        // here.
        if(frameListener != null){
                frameListener.onFrameAvailable2();
        }
    }

    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        // Runs on the camera callback thread and reads the preview size from the camera on every
        // frame.
        Camera.Parameters params = camera.getParameters();
        final Camera.Size previewSize = params.getPreviewSize();
        // Allocated once from the first preview size, one ARGB int per pixel (1280x720 gives
        // 921,600 ints), and reused afterwards.
        if (this.pixelBuffer == null) {
            this.pixelBuffer = IntBuffer.allocate(previewSize.width * previewSize.height);
        }
        // A frame is queued only when no task is pending, so frames that arrive faster than draws
        // are dropped instead of piling up.
        if (this.runQueue.isEmpty()) {
            this.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    // Layout is recomputed only when flagged or when the preview width changes,
                    // and this is the only place this path sets hasFrame.
                    if (needsSizeUpdate || frameWidth != previewSize.width) {
                        frameWidth = previewSize.width;
                        frameHeight = previewSize.height;
                        needsSizeUpdate = false;
                        calculateLayout();
                        hasFrame = true;
                    }
                    if (!skipUpload) {
                        // Converts YUV into the backing array of pixelBuffer, then uploads it,
                        // passing the current textureId so an existing texture can be reused.
                        GPUImageNativeLibrary.YUVtoRBGA(data, previewSize.width,
                                previewSize.height, pixelBuffer.array());
                        textureId = OpenGlUtils.loadTextureAsBitmap(pixelBuffer, previewSize, textureId);
                    }

                    // Returns the byte array to the camera's callback-buffer pool once its pixels
                    // have been consumed.
                    camera.addCallbackBuffer(data);

                }
            });
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        Log.i("devthreadtime","onSurfaceChanged 0 thread:"+Thread.currentThread().getName());
        // The new size is not applied to the layout here; it takes effect at the next
        // calculateLayout, from setRotation, a size change on a preview frame, or a bitmap upload
        // with update set.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(width, height);
        synchronized (lock) {
            lock.notifyAll();
        }
        Log.i("devthreadtime","onSurfaceChanged 1");
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.i("devthreadtime","onSurfaceCreated 0 thread:"+Thread.currentThread().getName());
        // The filter is initialised here because its GL objects can only be created once this
        // context exists.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.ifNeedInit();
        Log.i("devthreadtime","onSurfaceCreated 1");
    }

    /**
     * Resets textureId to -1, which stops draws until the next upload; it issues GL calls, so it
     * belongs on the thread that owns the context.
     */
    public void deleteTexture() {
        if (this.textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId, }, 0);
            this.textureId = -1;
        }
    }

    public GPUImageFilter getFilter() {
        return this.filter;
    }

    protected void runOnDraw(final Runnable runnable) {
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    public void setFilter(final GPUImageFilter newFilter) {
        // The swap is queued so the old filter is destroyed and the new one initialised on the GL
        // thread; the new filter is sized to the current surface, and a null filter leaves nothing
        // to draw with.
        this.runOnDraw(new Runnable() {
            @Override
            public void run() {
                final GPUImageFilter oldFilter = filter;
                filter = newFilter;
                if (oldFilter != null) {
                    oldFilter.destroy();
                }
                if (filter != null) {
                    Log.i("devu","BeautyGPUImageRender mFilter.init()");
                    filter.ifNeedInit();
                    Log.i("devu","BeautyGPUImageRender mFilter.init() after");
                    GLES20.glUseProgram(filter.getProgram());
                    filter.onOutputSizeChanged(surfaceWidth, surfaceHeight);
                }
            }
        });
    }

    public void setImage(final Bitmap bitmap) {
        // No vertical flip, and the layout is recomputed for the bitmap's size.
        setImageWithFlip(bitmap, false, true);
    }

    public void setImageWithFlip(final Bitmap bitmap, final boolean flipVertical,
                                 boolean update) {
        // hasFrame is set before the texture exists; draws still wait until the queued task sets
        // textureId.
        this.hasFrame = true;
        skipUpload = false;
        removeQueuedUploads();
        runOnDraw(new BitmapUploadTask(bitmap, flipVertical, update));
    }

    /**
     * Loads one bitmap into a new GL texture on the GL thread and records its size as the frame
     * size.
     */
    private class BitmapUploadTask implements Runnable {

        private Bitmap bitmap;
        private boolean updateLayout;
        private boolean flipVertical;

        private BitmapUploadTask(Bitmap bitmap, boolean flipVertical, boolean update) {
            this.bitmap = bitmap;
            this.updateLayout = update;
            this.flipVertical = flipVertical;
        }

        @Override
        public void run() {
            //判断如果是有效的设置宽高
            if (bitmap != null && !bitmap.isRecycled()) {
                Bitmap reduced = null;
                // Odd widths are cropped by one column into an ARGB_8888 copy drawn at the origin;
                // for example, 1081x1920 uploads as 1080x1920 while frameWidth still records 1081.
                if (bitmap.getWidth() % 2 == 1) {
                    reduced = Bitmap.createBitmap(bitmap.getWidth() - 1, bitmap.getHeight(),
                            Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(reduced);
                    canvas.drawARGB(0, 0, 0, 0);
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, 0, 0, null);
                    }
                    widthPadding = 1;
                } else {
                    widthPadding = 0;
                }
                // The old texture is deleted first, so loadTexture is given -1 and creates a
                // new one.
                if (textureId != -1) {
                    GLES20.glDeleteTextures(1, new int[] {
                            textureId, }, 0);
                    textureId = -1;
                }
                //  加载生成一张新的生成textureId
                // The served loader's flag recycles the bitmap, so it stays false here.
                textureId = OpenGlUtils.loadTexture(reduced == null ? bitmap : reduced, textureId, false);
                // Only the temporary copy is recycled; the caller's bitmap is left intact.
                if (reduced != null) {
                    reduced.recycle();
                }
                // 宽高
                frameWidth = bitmap.getWidth();
                frameHeight = bitmap.getHeight();
                // With update false, the previous layout buffers are kept even though the frame
                // size may have changed.
                if (this.updateLayout) {
                    calculateLayout();
                }
            }
        }
    }

    /**
     * Callbacks that drawFrame reports through; a FilterGroup receives this object and decides the
     * timing itself.
     */
    public interface RenderCallback {
        public void onFrameReady();
       public void onFrameDrawn() ;
    }

    public void setRenderCallback(RenderCallback renderCallback) {
        this.renderCallback = renderCallback;
    }

    public interface FrameAvailableListener{
        public void onFrameAvailable2();
    }
}
