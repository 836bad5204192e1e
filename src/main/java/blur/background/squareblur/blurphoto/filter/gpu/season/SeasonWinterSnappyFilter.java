package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Winter Snappy" look: crisp cold blue, as a colour balance.
 */
public class SeasonWinterSnappyFilter extends ShadowHighlightTintFilter {
    public SeasonWinterSnappyFilter() {
        super(new float[]{-0.04f, 0f, 0.06f}, new float[]{-0.05f, 0f, 0.08f}, new float[]{-0.02f, 0f, 0.04f});
    }
}
