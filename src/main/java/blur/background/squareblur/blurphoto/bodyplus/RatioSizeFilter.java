/*
 * Works like RatioFilter: a fixed vertex shader with a fragment shader supplied by the caller,
 * driving a ratio float and a realWH vec2 uniform. The difference is that realWH follows the
 * output size. The constructor's x and y apply only until the first onOutputSizeChanged call
 * replaces them.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class RatioSizeFilter extends GPUImageFilter {
    private int ratioLocation;
    private float ratio;
    private int realWHLocation;
    private PointF realWH;

    public RatioSizeFilter(float x, float y, float ratio, String fragmentShader) {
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
        setFloat(this.ratioLocation, this.ratio);
    }


    public void setRealWH(PointF realWH) {
        this.realWH = realWH;
        setPoint(this.realWHLocation, this.realWH);
    }

    @Override
    public void onInit() {
        super.onInit();
        // A uniform name the fragment shader lacks yields location -1, and GL silently ignores
        // uniform calls on -1.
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
        // Each resize overwrites realWH with the output pixel size; for example, a 1080 by 1920
        // output becomes (1080.0, 1920.0).
        setRealWH(new PointF(width, height));
    }
}
