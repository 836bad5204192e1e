package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E6, CMYK halftone: the image printed as cyan, magenta, yellow and black dots on four screens
 * at their own angles; the dot cell grows with progress from 0.8% to 4% of the width.
 * Starts at 0, its default strength on the glitch screen.
 */
public class HalftoneCmykFilter extends GlitchShaderFilter {

    public HalftoneCmykFilter() {
        super(HEADER
                + "void main() {\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    vec2 p = textureCoordinate * renderSize;\n"
                + "    float cell = renderSize.x * mix(0.008, 0.04, progress);\n"
                + "    float k = 1.0 - max(color.r, max(color.g, color.b));\n"
                + "    vec4 ink = vec4((1.0 - color.rgb - k) / max(1.0 - k, 0.001), k);\n"
                + "    vec4 angle = vec4(0.26, 1.31, 0.0, 0.79);\n"
                + "    vec4 cover = vec4(0.0);\n"
                + "    for (int i = 0; i < 4; i++) {\n"
                + "        vec2 q = mat2(cos(angle[i]), sin(angle[i]), -sin(angle[i]), cos(angle[i])) * p;\n"
                + "        vec2 centre = (floor(q / cell) + 0.5) * cell;\n"
                + "        cover[i] = step(length(q - centre), sqrt(ink[i]) * cell * 0.7);\n"
                + "    }\n"
                + "    gl_FragColor = vec4((1.0 - cover.rgb) * (1.0 - cover.a), color.a);\n"
                + "}\n", 0.0f);
    }
}
