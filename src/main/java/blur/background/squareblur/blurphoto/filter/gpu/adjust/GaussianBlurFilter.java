package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Gaussian blur (the served two-pass filter); the size scales the sampling distance, 1 by default.
 */
public class GaussianBlurFilter extends GPUImageGaussianBlurFilter {
    public GaussianBlurFilter() {
        super();
    }

    public GaussianBlurFilter(float blurSize) {
        super(blurSize);
    }
}
