package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * A vignette of one colour (red, green, blue 0..1) about a centre, from start to end (distances
 * from the centre in texture units): the served filter, with the colour given first.
 */
public class VignetteFilter extends GPUImageVignetteFilter {
    public VignetteFilter(float[] color, PointF center, float start, float end) {
        super(new PointF(center.x, center.y), color.clone(), start, end);
    }
}
