package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Hue rotation in degrees (0 for none), at inner in the centre and outer at the edge.
 */
public class VignetteHueFilter extends VignetteAdjustFilter {
    public VignetteHueFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    float a = radians(p);\n"
                + "    vec3 k = vec3(0.57735);\n"
                + "    return c * cos(a) + cross(k, c) * sin(a) + k * dot(k, c) * (1.0 - cos(a));\n"
                + "}", center, inner, outer, start, end);
    }
}
