package blur.background.squareblur.blurphoto.filter.gpu.father;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

/**
 * Two-input filter: the served GPUImageTwoInputFilter (second image in inputImageTexture2, its
 * coordinates set by setRotation) with the caller's vertex shader, plus the second-image and mix
 * setters the editors call. The mix goes to the float uniform mixturePercent, if the shader has it.
 */
public class PointParamFilter extends GPUImageTwoInputFilter {
    private float mix = 1f;
    private int mixLocation;

    public PointParamFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        mixLocation = GLES20.glGetUniformLocation(getProgram(), "mixturePercent");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        setMix(mix);
    }

    /** The second image; uploaded once, at the next draw. */
    public void setInputBitmap(Bitmap bitmap) {
        setBitmap(bitmap);
    }

    public void setMix(float mix) {
        this.mix = mix;
        setFloat(mixLocation, mix);
    }

    public void setStrength(float strength) {
        setMix(strength);
    }
}
