package blur.background.squareblur.blurphoto.filter.gpu.effect;

import android.graphics.Color;

import blur.background.squareblur.blurphoto.filter.gpu.vignette.VignetteAdjustFilter;

import java.util.Locale;

/**
 * Tints the image with one colour (ARGB; alpha is not used): each pixel takes the colour at its
 * own luminance. The intensity mixes the tint in, 1 (the default) for full, 0 for none.
 */
public class ColorTintFilter extends VignetteAdjustFilter {
    public ColorTintFilter(int color) {
        super(String.format(Locale.US, "vec3 adjust(vec3 c, float p) {\n"
                + "    vec3 w = vec3(0.2125, 0.7154, 0.0721);\n"
                + "    vec3 tint = vec3(%f, %f, %f);\n"
                + "    return mix(c, tint * dot(c, w) / max(dot(tint, w), 0.001), p);\n"
                + "}", Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f), 1f);
    }

    public void setIntensity(float intensity) {
        setOuterValue(intensity);
    }
}
