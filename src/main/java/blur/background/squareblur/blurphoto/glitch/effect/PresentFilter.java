package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E7, present: the image presented as on a screen, in cells of red, green and blue sub-pixel
 * stripes lit by the cell's colour, with a dark gap between rows; the cell grows with progress
 * from 0.6% to 3% of the width (at least 3 pixels).
 * Starts at 0, its default strength on the glitch screen.
 */
public class PresentFilter extends GlitchShaderFilter {

    public PresentFilter() {
        super(HEADER
                + "void main() {\n"
                + "    vec2 p = textureCoordinate * renderSize;\n"
                + "    float cell = max(3.0, renderSize.x * mix(0.006, 0.03, progress));\n"
                + "    vec4 color = texture2D(inputImageTexture, (floor(p / cell) + 0.5) * cell / renderSize);\n"
                + "    float stripe = floor(mod(p.x, cell) * 3.0 / cell);\n"
                + "    vec3 mask = vec3(equal(vec3(stripe), vec3(0.0, 1.0, 2.0)));\n"
                + "    float gap = step(cell * 0.15, mod(p.y, cell));\n"
                + "    gl_FragColor = vec4(color.rgb * mask * gap * 2.0, color.a);\n"
                + "}\n", 0.0f);
    }
}
