package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E4, RGB scan: a scan-line look; the red and blue channels sway sideways in a wave down the
 * image and every other of 300 lines is darkened, both more with progress.
 * Starts at 0.4, its default strength on the glitch screen.
 */
public class RgbScanFilter extends GlitchShaderFilter {

    public RgbScanFilter() {
        super(HEADER
                + "void main() {\n"
                + "    vec2 wave = vec2(sin(textureCoordinate.y * 40.0) * progress * 0.02, 0.0);\n"
                + "    vec4 color = texture2D(inputImageTexture, textureCoordinate);\n"
                + "    color.r = texture2D(inputImageTexture, textureCoordinate + wave).r;\n"
                + "    color.b = texture2D(inputImageTexture, textureCoordinate - wave).b;\n"
                + "    color.rgb *= 1.0 - mod(floor(textureCoordinate.y * 300.0), 2.0) * progress * 0.6;\n"
                + "    gl_FragColor = color;\n"
                + "}\n", 0.4f);
    }
}
