package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Warmth as white balance (the served filter): the temperature in kelvin (5000 for none, lower
 * is cooler) and the tint (0 for none, green below, magenta above).
 */
public class WarmthFilter extends GPUImageWhiteBalanceFilter {
    public WarmthFilter() {
        this(5000f);
    }

    public WarmthFilter(float temperature) {
        this(temperature, 0f);
    }

    public WarmthFilter(float temperature, float tint) {
        super(temperature, tint);
    }
}
