package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * The adjust bar's saturation, 1 for none (0..2): the served filter under the project's name.
 */
public class SaturationFilter extends GPUImageSaturationFilter {
    public SaturationFilter() {
        super();
    }

    public SaturationFilter(float value) {
        super(value);
    }
}
