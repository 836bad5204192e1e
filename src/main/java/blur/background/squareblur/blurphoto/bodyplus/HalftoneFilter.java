/*
 * Applies the fragment shader passed in over the library's transformMatrix vertex shader and keeps
 * two of its uniforms set: a float "ratio" and a vec2 "realWH". onInit looks up where they live in
 * the program. Before each draw both stored values are sent again. An output-size change replaces
 * the constructor's width and height with the output's pixel size.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class HalftoneFilter extends GPUImageFilter {

    private float ratio;

    public HalftoneFilter(final float width, final float height, final float ratio, final String vFilter) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                vFilter);
        this.ratio = ratio;
        this.size = new PointF(width, height);
    }

    /**
     * Both locations are 0 until onInit runs; a uniform missing from the shader gives -1, and GL
     * ignores uploads to -1.
     */
    private int ratioLocation;
    private PointF size;
    private int realWhLocation;

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWhLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Re-sending and applying every draw lets setters run at any time and take effect on the
        // next draw. setRatio logs on each frame.
        setRatio(ratio);
        setRealSize(this.size);
        // The setters only queue their uploads, so the queue is run here so that they take effect
        // in this draw.
        runPendingOnDrawTasks();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setRealSize(new PointF(width, height));
    }

    public void setRatio(final float ratio) {
        this.ratio = ratio;
        Log.i("devpixel", "ratio:" + ratio);
        setFloat(ratioLocation, this.ratio);
    }

    public void setRealSize(final PointF size) {
        this.size = size;
        setPoint(realWhLocation, size);
    }

    /**
     * Strength goes straight to ratio.
     */
    public void setStrength(float strength) {
        setRatio(strength);
    }
}
