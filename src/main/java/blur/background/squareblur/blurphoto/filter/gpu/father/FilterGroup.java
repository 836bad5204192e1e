package blur.background.squareblur.blurphoto.filter.gpu.father;

import android.opengl.GLES20;

import app.camera.render.CameraGLRenderer;
import blur.background.squareblur.blurphoto.filter.gpu.adjust.BrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * The project's filter chain: the served GPUImageFilterGroup (passes drawn in order through
 * framebuffers, nested groups flattened) with what the project calls on it. Callers may edit the
 * live list of getFilters() directly; the next init, size change or draw takes the change in. Every
 * pass whose vertex shader has the project's transformMatrix uniform gets the identity matrix.
 */
public class FilterGroup extends GPUImageFilterGroup {
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /** The live list as it was at the last merge. */
    private final List<GPUImageFilter> merged = new ArrayList<>();

    public FilterGroup(List<GPUImageFilter> filters) {
        super(filters);
    }

    /** A copy of the live list, for a caller that builds another group from it. */
    public List<GPUImageFilter> getFilterList() {
        return new ArrayList<>(getFilters());
    }

    /**
     * Called on the UI thread when an editor drops this group, so it issues no GL call: the group
     * is destroyed on the GL thread, by its next draw or by the renderer that replaces it.
     */
    public void release() {
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                destroy();
            }
        });
    }

    @Override
    public void onInit() {
        refresh();
        super.onInit();
        setIdentity();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        refresh();
        super.onOutputSizeChanged(width, height);
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        prepareDraw();
        super.onDraw(textureId, cubeBuffer, textureBuffer);
    }

    /**
     * Draws the chain in two parts for a by-part render: onFrameDrawn() comes while the output of
     * the effect passes is the bound framebuffer, that is before the first BrightnessFilter (the
     * tint/overlay pass that starts the tail both blur editors share), or after the last pass if
     * there is none; onFrameReady() comes once the whole chain is drawn.
     */
    public void onDrawWithCallback(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer,
                                   final CameraGLRenderer.RenderCallback callback) {
        prepareDraw();
        List<GPUImageFilter> passes = getMergedFilters();
        int tail = 0;
        while (tail < passes.size() && !(passes.get(tail) instanceof BrightnessFilter)) {
            tail++;
        }
        final GPUImageFilter lastEffect = tail > 0 ? passes.get(tail - 1) : null;
        if (lastEffect == null) {
            callback.onFrameDrawn();
        } else {
            passes.set(tail - 1, new GPUImageFilter() {
                @Override
                public void onDraw(int texture, FloatBuffer cube, FloatBuffer coords) {
                    lastEffect.onDraw(texture, cube, coords);
                    callback.onFrameDrawn();
                }
            });
        }
        try {
            super.onDraw(textureId, cubeBuffer, textureBuffer);
        } finally {
            if (lastEffect != null) {
                passes.set(tail - 1, lastEffect);
            }
        }
        callback.onFrameReady();
    }

    /** Takes in an edit of the live list made after init: new passes are set up and sized. */
    private void prepareDraw() {
        if (refresh() && isInitialized()) {
            for (GPUImageFilter filter : getFilters()) {
                filter.ifNeedInit();
            }
            setIdentity();
            onOutputSizeChanged(getOutputWidth(), getOutputHeight());
        }
    }

    private boolean refresh() {
        if (merged.equals(getFilters())) {
            return false;
        }
        updateMergedFilters();
        merged.clear();
        merged.addAll(getFilters());
        return true;
    }

    private void setIdentity() {
        for (GPUImageFilter filter : getMergedFilters()) {
            int location = GLES20.glGetUniformLocation(filter.getProgram(), "transformMatrix");
            if (location != -1) {
                GLES20.glUseProgram(filter.getProgram());
                GLES20.glUniformMatrix4fv(location, 1, false, IDENTITY, 0);
            }
        }
    }
}
