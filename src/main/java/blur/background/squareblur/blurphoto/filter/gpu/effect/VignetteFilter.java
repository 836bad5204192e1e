package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * Black vignette about the centre (the served filter). setVignette moves where the darkening
 * starts, as a distance from the centre: 0.75, where it also ends, shows none; 0 darkens from the
 * centre out.
 */
public class VignetteFilter extends GPUImageVignetteFilter {

    public void setVignette(float start) {
        setVignetteStart(start);
    }
}
