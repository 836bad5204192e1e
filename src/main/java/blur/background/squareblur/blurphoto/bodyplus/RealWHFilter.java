/*
 * Filter built on PointParamFilter with the same fixed vertex shader and a fragment shader
 * supplied by the caller, feeding one vec2 uniform named realWH. The constructor's point is
 * uploaded in onInit() right after the location lookup. Every output size change replaces it with
 * the output width and height.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;

import blur.background.squareblur.blurphoto.filter.gpu.father.PointParamFilter;

public class RealWHFilter extends PointParamFilter {
    private int realWHLocation;
    private PointF realWH;

    public RealWHFilter(float x, float y, String fragmentShader) {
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
        realWH = new PointF(x, y);
    }

    public void setRealWH(PointF realWH) {
        this.realWH = realWH;
        setPoint(this.realWHLocation, this.realWH);
    }

    @Override
    public void onInit() {
        super.onInit();
        realWHLocation = GLES20.glGetUniformLocation(getProgram(), "realWH");
        // Pushed here rather than in onInitialized(), so the first value is queued as soon as the
        // location is known.
        setRealWH(realWH);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        setRealWH(new PointF(width, height));
    }
}
