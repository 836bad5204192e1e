package blur.background.squareblur.blurphoto.filter.gpu.tone;

import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteAdjustFilter;

/**
 * Split toning: shadows toward blue, highlights toward warm yellow, by the given strength (0 for
 * none, 1 for full).
 */
public class SplitToneFilter extends VignetteAdjustFilter {
    public SplitToneFilter(float strength) {
        super("vec3 adjust(vec3 c, float p) {\n"
                + "    float l = dot(c, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    return c + p * mix(vec3(-0.08, 0.0, 0.1), vec3(0.1, 0.04, -0.1), l);\n"
                + "}", strength);
    }
}
