/*
 * Runs a caller-supplied fragment shader with a float ratio and a vec4 inColor uniform, behind a
 * fixed vertex shader that multiplies each vertex by transformMatrix and passes textureCoordinate
 * on. The constructor only stores values; onInit looks up both uniform locations once the program
 * exists and resends the stored values, so values set before init still reach the shader.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class NormalColorFilter extends GPUImageFilter {

    private float ratio = 0.5f;
    private int ratioHandle;

    /**
     * Defaults to white with zero alpha; the field keeps the caller's array itself, and it must
     * hold at least four floats for the vec4.
     */
    private float[] inColor;
    private int inColorHandle;

    public NormalColorFilter(float initRatio, String fragmentCode) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentCode);
        ratio = initRatio;
        inColor = new float[]{1.0f,1.0f,1.0f,0.0f};
    }

    @Override
    public void onInit() {
        super.onInit();
        // If the fragment code lacks a uniform of this name the location is -1, and GL ignores
        // writes to -1, so the setter has no effect.
        ratioHandle = GLES20.glGetUniformLocation(getProgram(), "ratio");
        inColorHandle = GLES20.glGetUniformLocation(getProgram(), "inColor");
        setRatio(ratio);
        setInColor(inColor);

    }

    @Override
    public void onInitialized() {
        super.onInitialized();

    }



    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);

    }

    public void setRatio(float newRatio) {
        ratio = newRatio;
        Log.i("devpixel", "ratio:" + ratio);
        setFloat(ratioHandle, ratio);
    }

    public void setInColor(float[] newColor){
        inColor = newColor;

        setFloatVec4(inColorHandle,inColor);

    }

    /**
     * setMix, setStrength and setColor only forward to setRatio or setInColor.
     */
    public void setMix(float mix) {
        setRatio(mix);
    }

    public void setStrength(float strength) {
        setRatio(strength);
    }

    public void setColor(float[] color) {
        setInColor(color);
    }
}
