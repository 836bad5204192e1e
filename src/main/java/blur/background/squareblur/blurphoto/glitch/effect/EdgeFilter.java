package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E5, edge: only the edges stay, in their own colour on black (a Sobel filter on the
 * luminance); the edges are sampled 1 to 5 image pixels apart as progress grows, so they thicken.
 * Starts at 0.2, its default strength on the glitch screen.
 */
public class EdgeFilter extends GlitchShaderFilter {

    public EdgeFilter() {
        super(HEADER
                + "float lum(vec2 offset) {\n"
                + "    vec2 d = (1.0 + progress * 4.0) / renderSize;\n"
                + "    vec3 c = texture2D(inputImageTexture, textureCoordinate + offset * d).rgb;\n"
                + "    return dot(c, vec3(0.299, 0.587, 0.114));\n"
                + "}\n"
                + "void main() {\n"
                + "    float tl = lum(vec2(-1.0, -1.0)), t = lum(vec2(0.0, -1.0)), tr = lum(vec2(1.0, -1.0));\n"
                + "    float l = lum(vec2(-1.0, 0.0)), r = lum(vec2(1.0, 0.0));\n"
                + "    float bl = lum(vec2(-1.0, 1.0)), b = lum(vec2(0.0, 1.0)), br = lum(vec2(1.0, 1.0));\n"
                + "    vec2 g = vec2(tr + 2.0 * r + br - tl - 2.0 * l - bl, bl + 2.0 * b + br - tl - 2.0 * t - tr);\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    gl_FragColor = vec4(color.rgb * clamp(length(g) * 2.0, 0.0, 1.0), color.a);\n"
                + "}\n", 0.2f);
    }
}
