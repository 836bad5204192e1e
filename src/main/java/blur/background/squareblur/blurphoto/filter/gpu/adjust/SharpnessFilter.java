package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;

/**
 * The adjust bar's sharpness, 0 for none (-4..4): the served filter under the project's name.
 */
public class SharpnessFilter extends GPUImageSharpenFilter {

    public SharpnessFilter(float value) {
        super(value);
    }
}
