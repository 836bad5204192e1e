package blur.background.squareblur.blurphoto.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Three-input filter: the chain's image, a source image (setInputBitmap, in inputImageTexture2)
 * and a mask (setMaskBitmap, in inputImageTexture3). Unlike the source, the mask is uploaded anew
 * on each set, since the brush redraws it; a destroyed filter uploads it again on its next init.
 */
public class MaskedFilter extends PointParamFilter {
    private int maskLocation;
    private int maskTexture = OpenGlUtils.NO_TEXTURE;
    private Bitmap mask;

    public MaskedFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        maskLocation = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        if (mask != null) {
            setMaskBitmap(mask);
        }
    }

    public void setMaskBitmap(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        mask = bitmap;
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                if (maskTexture != OpenGlUtils.NO_TEXTURE) {
                    GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
                }
                GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
                maskTexture = OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, false);
            }
        });
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTexture);
        GLES20.glUniform1i(maskLocation, 4);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GLES20.glDeleteTextures(1, new int[]{maskTexture}, 0);
        maskTexture = OpenGlUtils.NO_TEXTURE;
    }
}
