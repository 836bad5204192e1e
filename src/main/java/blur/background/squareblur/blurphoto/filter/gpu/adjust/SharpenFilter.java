package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * Sharpness, 0 for none (-4..4): the served filter under the project's name.
 */
public class SharpenFilter extends GPUImageSharpenFilter {
    public SharpenFilter() {
        super();
    }

    public SharpenFilter(float sharpness) {
        super(sharpness);
    }
}
