package blur.background.squareblur.blurphoto.glitch.effect;

/**
 * E3, slicer: the image cut into 24 horizontal slices, about half of them pushed sideways
 * (wrapping round) by up to 20% of the width at progress 1.
 * Starts at 0.2, its default strength on the glitch screen.
 */
public class SlicerFilter extends GlitchShaderFilter {

    public SlicerFilter() {
        super(HEADER
                + "void main() {\n"
                + "    float slice = floor(textureCoordinate.y * 24.0);\n"
                + "    float offset = (rand(slice) - 0.5) * 0.4 * progress * step(0.5, rand(slice + 7.0));\n"
                + "    gl_FragColor = texture2D(inputImageTexture, vec2(fract(textureCoordinate.x + offset), textureCoordinate.y));\n"
                + "}\n", 0.2f);
    }
}
