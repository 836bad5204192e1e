/*
 * Draws through a caller-supplied fragment shader behind a fixed vertex stage and feeds it one
 * float uniform, ratio. The vertex stage multiplies each position by transformMatrix and passes
 * texture coordinates through unchanged. A ratio given to the constructor is only stored at first,
 * and onInitialized pushes it once the program exists.
 */
package com.fast.libpic.libfuncview.render;

import android.opengl.GLES20;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.gpu.father.GPUImageRotationFilter;

public class BlendRatioFilter extends GPUImageRotationFilter {

    /**
     * Handle of the ratio uniform, looked up in onInit; it stays 0 until then.
     */
    private int ratioLocation;
    private float ratio;

    public BlendRatioFilter(float ratio, String blendShader) {
        super("attribute vec4 position;\n" +
                "attribute vec4 inputTextureCoordinate;\n" +
                " \n" +
                "uniform mat4 transformMatrix;\n" +
                "\n" +
                "varying vec2 textureCoordinate;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n" +
                "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                "}", blendShader);
        this.ratio = ratio;
    }

    @Override
    public void onInit() {
        super.onInit();
        // Runs after super.onInit so that getProgram returns the program the parent built.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRatio(ratio);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        Log.i("lucapixel", "ratio:" + this.ratio);
        // FilterBarView passes strength / 100, so a slider at 75 sends 0.75 to the shader.
        setFloat(ratioLocation, this.ratio);
    }
}
