package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Glorious Baby" look: soft pink warmth in the midtones and highlights, as a colour balance.
 */
public class SeasonGloriousBabyFilter extends ShadowHighlightTintFilter {
    public SeasonGloriousBabyFilter() {
        super(new float[]{0f, 0f, 0f}, new float[]{0.06f, -0.02f, 0.02f}, new float[]{0.04f, 0f, 0.02f});
    }
}
