package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * White balance (the served filter): temperature in kelvin (5000 for none) and tint (0 for none).
 * The adjust bar's warmth drives the tint, the value its constructor call passes second.
 */
public class WhiteBalanceFilter extends GPUImageWhiteBalanceFilter {

    public WhiteBalanceFilter(float temperature, float tint) {
        super(temperature, tint);
    }

    public void setWarmth(float warmth) {
        setTint(warmth);
    }
}
