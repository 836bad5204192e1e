package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;

/**
 * One-colour image (the served filter): the intensity, then the colour as red, green, blue, alpha
 * 0..1.
 */
public class MonochromeFilter extends GPUImageMonochromeFilter {
    public MonochromeFilter(float intensity, float[] color) {
        super(intensity, color);
    }
}
