package blur.background.squareblur.blurphoto.filter.gpu.sweet;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Premium" look: pink highlights, as a colour balance.
 */
public class SweetPremiumFilter extends ShadowHighlightTintFilter {
    public SweetPremiumFilter() {
        super(new float[]{0f, 0f, 0f}, new float[]{0.02f, 0f, 0.02f}, new float[]{0.05f, -0.02f, 0.04f});
    }
}
