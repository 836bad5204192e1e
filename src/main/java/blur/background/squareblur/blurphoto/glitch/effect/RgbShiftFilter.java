package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E1, RGB shift: the red channel moves left and the blue channel right, each by up to 4% of
 * the width at progress 1.
 * Starts at 0.45, its default strength on the glitch screen.
 */
public class RgbShiftFilter extends GlitchShaderFilter {

    public RgbShiftFilter() {
        super(HEADER
                + "void main() {\n"
                + "    vec2 shift = vec2(progress * 0.04, 0.0);\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    color.r = texture2D(inputImageTexture, textureCoordinate + shift).r;\n"
                + "    color.b = texture2D(inputImageTexture, textureCoordinate - shift).b;\n"
                + "    gl_FragColor = color;\n"
                + "}\n", 0.45f);
    }
}
