package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteAdjustFilter;

/**
 * Fade: the black point is raised to the given amount and white stays, as a print laid over a
 * lighter paper; 0 leaves the image as it is, and a negative amount deepens the shadows instead.
 */
public class OpacityFilter extends VignetteAdjustFilter {
    public OpacityFilter(float amount) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    return vec3(p) + c * (1.0 - p);\n"
                + "}", amount);
    }
}
