/*
 * Applies a caller-supplied fragment shader through the library's transformMatrix vertex shader
 * and drives two of its uniforms: a float "GlowRange" and a vec2 "realWH". Locations come from
 * onInit. The stored values are re-sent and applied before each draw. The output's pixel size
 * replaces the constructor's width and height once it is known.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class MotionCircleFilter extends GPUImageFilter {

    private float glowRange;

    public MotionCircleFilter(final float width, final float height, final float glowRange, final String vFilter) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                vFilter);
        this.glowRange = glowRange;
        this.size = new PointF(width, height);
    }

    /**
     * Both locations stay 0 until onInit runs; a shader without one of these uniforms yields -1,
     * which GL ignores on upload.
     */
    private int glowRangeLocation;
    private PointF size;
    private int realWhLocation;

    @Override
    public void onInit() {
        super.onInit();
        glowRangeLocation = GLES20.glGetUniformLocation(getProgram(), "GlowRange");
        realWhLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // Both uniforms are re-sent from the stored fields and applied before every draw.
        setGlowRange(glowRange);
        setRealSize(this.size);
        // setFloat and setPoint only queue their GL calls, so running the queue here applies them
        // to this draw.
        runPendingOnDrawTasks();
    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setRealSize(new PointF(width, height));
    }

    public void setGlowRange(final float glowRange) {
        this.glowRange = glowRange;
        setFloat(glowRangeLocation, this.glowRange);
    }

    public void setRealSize(final PointF size) {
        this.size = size;
        setPoint(realWhLocation, size);
    }

    /**
     * Strength becomes the glow range as given, with no scaling.
     */
    public void setStrength(float strength) {
        setGlowRange(strength);
    }
}
