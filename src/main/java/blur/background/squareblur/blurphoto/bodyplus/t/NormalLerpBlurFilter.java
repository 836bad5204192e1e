package blur.background.squareblur.blurphoto.bodyplus.t;

/**
 * The same blur as LerpBlurFilter, rendered off screen once into a bitmap (the bitmap blur
 * effect) rather than kept in the live chain.
 */
public class NormalLerpBlurFilter extends LerpBlurFilter {

    public NormalLerpBlurFilter(float width, float height) {
        super(width, height);
    }
}
