package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E8, melting: the image runs down in drips; each of 80 columns slides down by its own amount
 * (smoothed between neighbours), up to half the height at progress 1, the top row stretching
 * down behind it.
 * Starts at 0.47, its default strength on the glitch screen.
 */
public class MeltingFilter extends GlitchShaderFilter {

    public MeltingFilter() {
        super(HEADER
                + "void main() {\n"
                + "    float x = textureCoordinate.x * 80.0;\n"
                + "    float drip = mix(rand(floor(x)), rand(floor(x) + 1.0), smoothstep(0.0, 1.0, fract(x)));\n"
                + "    float drop = (0.3 + 0.7 * drip) * progress * 0.5;\n"
                + "    gl_FragColor = texture2D(inputImageTexture, vec2(textureCoordinate.x, max(textureCoordinate.y - drop, 0.0)));\n"
                + "}\n", 0.47f);
    }
}
