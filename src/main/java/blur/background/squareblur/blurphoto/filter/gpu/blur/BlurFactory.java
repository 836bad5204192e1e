package blur.background.squareblur.blurphoto.filter.gpu.blur;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;

/**
 * Builds the blur pass of the blur editors.
 */
public class BlurFactory {

    /**
     * A Gaussian blur reaching about radius pixels (the served filter's nine taps, spaced a
     * quarter of the radius apart); radius 0 gives a plain pass that leaves the image as it is.
     */
    public static GPUImageFilter createBlur(int radius) {
        return radius <= 0 ? new GPUImageFilter() : new GPUImageGaussianBlurFilter(radius / 4f);
    }
}
