package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;

/**
 * Red, green and blue gains, 1 for none (the served filter).
 */
public class RgbFilter extends GPUImageRGBFilter {
    public RgbFilter(float red, float green, float blue) {
        super(red, green, blue);
    }
}
