/*
 * Feeds a float ratio and a vec2 realWH uniform to a caller-supplied fragment shader on top of
 * MaskedFilter's inputs, under the same fixed vertex shader used across this package.
 */
package blur.background.squareblur.blurphoto.bodyplus;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;

import blur.background.squareblur.blurphoto.filter.gpu.father.MaskedFilter;

/**
 * Paint mask: the chain's image, the source and the brush mask (MaskedFilter), with ratio and
 * realWH uniforms. The same life cycle as PixelFilter.
 */
public class PaintMaskFilter extends MaskedFilter {

    private float ratio;
    private int ratioHandle;

    private PointF realWH;
    private int realWHHandle;

    public PaintMaskFilter(float scaW, float scaH, float initRatio, String fragmentCode) {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nuniform mat4 transformMatrix;\n\nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = transformMatrix * vec4(position.xyz, 1.0);\n    textureCoordinate = inputTextureCoordinate.xy;\n}",
                fragmentCode);
        ratio =initRatio;

        // Starting size, sent in onInitialized and replaced by the real output size on the first
        // onOutputSizeChanged.
        realWH =new PointF(scaW,scaH);

    }



    @Override
    public void onInit() {
        super.onInit();
        // Locations exist only after super.onInit has built the program; the stored values are
        // sent afterwards, in onInitialized.
        ratioHandle = GLES20.glGetUniformLocation(getProgram(), "ratio");
        realWHHandle = GLES20.glGetUniformLocation(getProgram(), "realWH");

    }


    @Override
    public void onInitialized() {
        super.onInitialized();
        setRatio(ratio);
        setRealWH(realWH);

    }

    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);

        // The shader receives the output size in pixels: a 1080 x 1920 output gives realWH (1080,
        // 1920), overriding the constructor's scaW and scaH.
        setRealWH(new PointF(width, height));
    }



    public void setRatio(float newRatio) {
        ratio = newRatio;
        Log.i("devpixel", "ratio:" + ratio);
        setFloat(ratioHandle, ratio);
    }

    public void setRealWH(PointF inputrealWH) {
        realWH = inputrealWH;

        setPoint(realWHHandle, realWH);
    }


}
