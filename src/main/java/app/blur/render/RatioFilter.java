package app.blur.render;

import android.opengl.GLES20;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.gpu.father.PointParamFilter;

/**
 * Filter whose fragment shader reads a float uniform named "ratio". The vertex stage applies
 * transformMatrix to each position and passes the second image's coordinates (set by setRotation)
 * as textureCoordinate2.
 */
public class RatioFilter extends PointParamFilter {

    private float ratio;
    private int ratioLocation;

    public RatioFilter(float ratio, String fragmentShader) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\nattribute vec4 inputTextureCoordinate2;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\nvarying vec2 textureCoordinate2;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n    textureCoordinate2 = inputTextureCoordinate2.xy;\n}",
                fragmentShader);
        this.ratio = ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        Log.i("remypixel", "ratio:" + ratio);
        // The value is also kept in the field so onInitialized can push it again once the program
        // exists.
        setFloat(ratioLocation, this.ratio);
    }

    @Override
    public void onInit() {
        super.onInit();
        // Looked up after super.onInit, which builds the program that getProgram returns.
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // Reapplies a ratio set before the program was ready.
        setRatio(ratio);
    }


    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }


}
