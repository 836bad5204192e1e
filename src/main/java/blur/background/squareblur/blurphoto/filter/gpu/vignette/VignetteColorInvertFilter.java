package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Colour inversion, from 0 (none) to 1 (fully inverted), at inner in the centre and outer at the edge.
 */
public class VignetteColorInvertFilter extends VignetteAdjustFilter {
    public VignetteColorInvertFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return mix(c, vec3(1.0) - c, p);\n"
                + "}", center, inner, outer, start, end);
    }
}
