package blur.background.squareblur.blurphoto.filter.gpu.effect;

import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteAdjustFilter;

/**
 * The image laid over itself in overlay mode (deeper shadows, brighter highlights), at the given
 * opacity: 0 for none, 1 for full.
 */
public class OpacityOverlayFilter extends VignetteAdjustFilter {
    public OpacityOverlayFilter(float opacity) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    vec3 overlay = mix(2.0 * c * c, 1.0 - 2.0 * (1.0 - c) * (1.0 - c), step(0.5, c));\n"
                + "    return mix(c, overlay, p);\n"
                + "}", opacity);
    }
}
