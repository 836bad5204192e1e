package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteAdjustFilter;

import java.util.Locale;

/**
 * Soft glow: a blurred copy of the image (samples the given distance apart, in texture units),
 * brightened by the given shift, laid over the image in soft-light mode and mixed in by the given
 * amount (0 for none, 1 for full).
 */
public class SoftLightFilter extends VignetteAdjustFilter {
    public SoftLightFilter() {
        this(0.002f, 0f, 0.5f);
    }

    public SoftLightFilter(float blur, float brightness, float mix) {
        super(String.format(Locale.US, "vec3 adjust(vec3 c, float p) {\n"
                + "    float d = %f;\n"
                + "    vec3 b = (c + pick(vec2(d, 0.0)) + pick(vec2(-d, 0.0)) + pick(vec2(0.0, d)) + pick(vec2(0.0, -d))) / 5.0;\n"
                + "    b = clamp(b + %f, 0.0, 1.0);\n"
                + "    return mix(c, (1.0 - 2.0 * b) * c * c + 2.0 * b * c, p);\n"
                + "}", blur, brightness), mix);
    }
}
