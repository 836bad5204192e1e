package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Sharpness (0 for none; below 0 softens), at inner in the centre and outer at the edge.
 */
public class VignetteSharpnessFilter extends VignetteAdjustFilter {
    public VignetteSharpnessFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    vec3 around = pick(vec2(texelSize.x, 0.0)) + pick(vec2(-texelSize.x, 0.0)) + pick(vec2(0.0, texelSize.y)) + pick(vec2(0.0, -texelSize.y));\n"
                + "    return c + p * (4.0 * c - around);\n"
                + "}", center, inner, outer, start, end);
    }
}
