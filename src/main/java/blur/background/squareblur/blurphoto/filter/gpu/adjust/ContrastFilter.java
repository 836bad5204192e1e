package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;

/**
 * The adjust bar's contrast, 1 for none (0..4): the served filter under the project's name.
 */
public class ContrastFilter extends GPUImageContrastFilter {
    public ContrastFilter() {
        super();
    }

    public ContrastFilter(float value) {
        super(value);
    }
}
