/*
 * GPUImage filter that pairs a fixed vertex shader with a fragment shader supplied by the caller
 * and feeds it two uniforms: a float named ratio and a vec2 named realWH. Uniform locations are
 * looked up in onInit() once the program exists, and onInitialized() pushes the stored values.
 * Setters called later update both the field and the uniform. Unlike RatioSizeFilter, this filter
 * keeps the constructor's realWH when the output size changes.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class RatioFilter extends GPUImageFilter {
    private int ratioLocation;
    private float ratio;
    private int realWHLocation;
    private PointF realWH;

    public RatioFilter(float x, float y, float ratio, String fragmentShader) {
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
                "}", fragmentShader);
        this.ratio = ratio;
        realWH = new PointF(x, y);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        Log.i("shaderlog", "ratio:"+ratio);
        // setFloat queues the upload for the GL thread, so the value reaches the shader on the
        // next draw.
        setFloat(this.ratioLocation, this.ratio);
    }


    public void setRealWH(PointF realWH) {
        this.realWH = realWH;
        setPoint(this.realWHLocation, this.realWH);
    }

    @Override
    public void onInit() {
        super.onInit();
        ratioLocation = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setRatio(ratio);
        setRealWH(realWH);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
    }
}
