package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E2, cross-hatch: the image drawn as dark hatching on white, more crossing line sets where it
 * is darker; the line spacing grows with progress from 6 to 24 image pixels.
 * Starts at 0.45, its default strength on the glitch screen.
 */
public class CrossHatchFilter extends GlitchShaderFilter {

    public CrossHatchFilter() {
        super(HEADER
                + "void main() {\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    float lum = dot(color.rgb, vec3(0.2125, 0.7154, 0.0721));\n"
                + "    vec2 p = textureCoordinate * renderSize;\n"
                + "    float spacing = mix(6.0, 24.0, progress);\n"
                + "    float ink = 0.0;\n"
                + "    if (lum < 0.8 && mod(p.x + p.y, spacing) < 1.5) ink = 1.0;\n"
                + "    if (lum < 0.6 && mod(p.x - p.y, spacing) < 1.5) ink = 1.0;\n"
                + "    if (lum < 0.4 && mod(p.x + p.y - spacing * 0.5, spacing) < 1.5) ink = 1.0;\n"
                + "    if (lum < 0.2 && mod(p.x - p.y - spacing * 0.5, spacing) < 1.5) ink = 1.0;\n"
                + "    gl_FragColor = vec4(vec3(1.0 - ink), color.a);\n"
                + "}\n", 0.45f);
    }
}
