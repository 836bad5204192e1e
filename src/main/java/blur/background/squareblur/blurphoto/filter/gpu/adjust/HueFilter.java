package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

/**
 * Hue rotation in degrees (the served filter; 90 by default).
 */
public class HueFilter extends GPUImageHueFilter {
    public HueFilter() {
        super();
    }

    public HueFilter(float hue) {
        super(hue);
    }
}
