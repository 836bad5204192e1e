package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Contrast (1 for none), at inner in the centre and outer at the edge.
 */
public class VignetteContrastFilter extends VignetteAdjustFilter {
    public VignetteContrastFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return (c - 0.5) * p + 0.5;\n"
                + "}", center, inner, outer, start, end);
    }
}
