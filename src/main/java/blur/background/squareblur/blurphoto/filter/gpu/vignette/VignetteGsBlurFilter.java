package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Blur: the distance of the outer samples of a 3x3 Gaussian, in texture units (0 for none), at inner in the centre and outer at the edge.
 */
public class VignetteGsBlurFilter extends VignetteAdjustFilter {
    public VignetteGsBlurFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    vec3 sum = c * 4.0 + (pick(vec2(p, 0.0)) + pick(vec2(-p, 0.0)) + pick(vec2(0.0, p)) + pick(vec2(0.0, -p))) * 2.0;\n"
                + "    return (sum + pick(vec2(p, p)) + pick(vec2(-p, p)) + pick(vec2(p, -p)) + pick(vec2(-p, -p))) / 16.0;\n"
                + "}", center, inner, outer, start, end);
    }
}
