/*
 * Holds one glow range and one size for a pair of shader passes and keeps both passes' copies of
 * these uniforms equal. The constructor only stores the values. onInit finds each uniform's handle
 * in each pass's own program, and onInitialized sends the stored values once those handles exist.
 * After that, the setters are the only path to the shaders: each writes the first pass and then
 * the second. An output-size change resets realWH to the output's pixel size.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.gpu.father.FilterPairGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Same two-pass setup as MotionHFilter, sharing the GlowRange and realWH uniforms. The
 * difference is that every glow change is logged.
 */
public class MotionVFilter extends FilterPairGroup {


    private float glowRange;

    /**
     * Handles without a suffix belong to the first pass's program and those ending in 2 to the
     * second's; all are 0 until onInit.
     */
    private int glowRangeHandle;


    private PointF realWH;
    private int realWHHandle;


    private int glowRangeHandle2;

    private int realWHHandle2;



    /**
     * scaW and scaH give realWH until the output size is known.
     */
    public MotionVFilter(float scaW, float scaH, float glowRange, String fragmentCode1, String fragmentCode2) {
        // both passes share the same vertex shader, which applies transformMatrix
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentCode1,
                "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentCode2);
        this.glowRange = glowRange;

        realWH =new PointF(scaW,scaH);

    }


    @Override
    public void onInit() {
        super.onInit();

        GPUImageFilter passFilter;
        passFilter = filters.get(0);

        glowRangeHandle = GLES20.glGetUniformLocation(passFilter.getProgram(), "GlowRange");

        realWHHandle = GLES20.glGetUniformLocation(passFilter.getProgram(), "realWH");

        passFilter = filters.get(1);

        glowRangeHandle2 = GLES20.glGetUniformLocation(passFilter.getProgram(), "GlowRange");

        realWHHandle2 = GLES20.glGetUniformLocation(passFilter.getProgram(), "realWH");

    }




    @Override
    public void onInitialized() {
        super.onInitialized();

        setGlowRange(glowRange);

        setRealWH(realWH);


    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        setRealWH(new PointF(width, height));
    }



    public void setGlowRange(float inputglowRange) {
        glowRange = inputglowRange;

        // This logs on every call, including the first one from onInitialized and each strength
        // change.
        Log.i("devbug", "adjustMotionV  GlowRange:" + glowRange);

        // The uploads are queued on each pass filter and applied at that pass's next draw.
        filters.get(0).setFloat(glowRangeHandle, glowRange);

        filters.get(1).setFloat(glowRangeHandle2, glowRange);

    }


    public void setRealWH(PointF inputrealWH) {
        realWH = inputrealWH;

        filters.get(0).setPoint(realWHHandle, realWH);
        filters.get(1).setPoint(realWHHandle2, realWH);
    }

    /**
     * Strength goes to the glow range unscaled.
     */
    public void setStrength(float strength) {
        setGlowRange(strength);
    }
}
