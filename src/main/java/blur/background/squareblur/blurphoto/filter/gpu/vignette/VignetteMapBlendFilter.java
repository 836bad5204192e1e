package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

import blur.background.squareblur.blurphoto.filter.gpu.blend.MapBlendFilter;

/**
 * A self map blend (each pixel read off the map row of its luminance, see MapBlendFilter),
 * applied from none inside start to full beyond end about the centre.
 */
public class VignetteMapBlendFilter extends MapBlendFilter {
    public VignetteMapBlendFilter(PointF center, float start, float end) {
        super(true, center, start, end);
    }
}
