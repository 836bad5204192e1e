package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Autumn Premium" look: orange-brown shadows and midtones, as a colour balance.
 */
public class SeasonAutumnPremiumFilter extends ShadowHighlightTintFilter {
    public SeasonAutumnPremiumFilter() {
        super(new float[]{0.05f, 0f, -0.05f}, new float[]{0.08f, 0.02f, -0.1f}, new float[]{0f, 0f, 0f});
    }
}
