package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

/**
 * Saturation (1 for none, 0 for grey), at inner in the centre and outer at the edge.
 */
public class VignetteGrayscaleFilter extends VignetteAdjustFilter {
    public VignetteGrayscaleFilter(PointF center, float inner, float outer, float start, float end) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return mix(vec3(dot(c, vec3(0.2125, 0.7154, 0.0721))), c, p);\n"
                + "}", center, inner, outer, start, end);
    }
}
