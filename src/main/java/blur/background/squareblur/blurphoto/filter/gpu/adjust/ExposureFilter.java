package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;

/**
 * The adjust bar's exposure, 0 for none (-10..10): the served filter under the project's name.
 */
public class ExposureFilter extends GPUImageExposureFilter {
    public ExposureFilter() {
        super();
    }

    public ExposureFilter(float value) {
        super(value);
    }
}
