package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Blossom" look: blossom pink in the midtones, as a colour balance.
 */
public class SeasonBlossomFilter extends ShadowHighlightTintFilter {
    public SeasonBlossomFilter() {
        super(new float[]{0f, 0f, 0.02f}, new float[]{0.08f, -0.04f, 0.04f}, new float[]{0.02f, 0f, 0.02f});
    }
}
