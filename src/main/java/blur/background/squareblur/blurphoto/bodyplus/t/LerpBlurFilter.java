package blur.background.squareblur.blurphoto.bodyplus.t;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Blur of intensity 0..16 (the served Gaussian blur, its taps intensity / 2 texels apart); 0
 * leaves the image as it is. The editors build it with the image size.
 */
public class LerpBlurFilter extends GPUImageGaussianBlurFilter {

    public LerpBlurFilter(float width, float height) {
        super(0f);
    }

    public void setIntensity(int intensity) {
        setBlurSize(intensity / 2f);
    }
}
