package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Exposure in stops (0 for none), at inner in the centre and outer at the edge.
 */
public class VignetteExposureFilter extends VignetteAdjustFilter {
    public VignetteExposureFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return c * pow(2.0, p);\n"
                + "}", center, inner, outer, start, end);
    }
}
