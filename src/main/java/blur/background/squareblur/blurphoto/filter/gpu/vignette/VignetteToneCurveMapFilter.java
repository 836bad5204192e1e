package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

import blur.background.squareblur.blurphoto.filter.gpu.blend.MapBlendFilter;

/**
 * Tone curves from a map image (its middle row, see MapBlendFilter), applied from none inside
 * start to full beyond end about the centre.
 */
public class VignetteToneCurveMapFilter extends MapBlendFilter {
    public VignetteToneCurveMapFilter(PointF center, float start, float end) {
        super(false, center, start, end);
    }
}
