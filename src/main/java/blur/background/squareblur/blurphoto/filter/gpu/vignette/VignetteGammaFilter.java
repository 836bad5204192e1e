package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Gamma (1 for none), at inner in the centre and outer at the edge.
 */
public class VignetteGammaFilter extends VignetteAdjustFilter {
    public VignetteGammaFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return pow(c, vec3(p));\n"
                + "}", center, inner, outer, start, end);
    }
}
