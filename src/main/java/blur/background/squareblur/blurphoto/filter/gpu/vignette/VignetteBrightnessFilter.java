package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Brightness shift (-1..1, 0 for none), at inner in the centre and outer at the edge.
 */
public class VignetteBrightnessFilter extends VignetteAdjustFilter {
    public VignetteBrightnessFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return c + vec3(p);\n"
                + "}", center, inner, outer, start, end);
    }
}
