package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Summer Indian" look: warm golden midtones and highlights, as a colour balance.
 */
public class SeasonSummerIndianFilter extends ShadowHighlightTintFilter {
    public SeasonSummerIndianFilter() {
        super(new float[]{0.02f, 0f, -0.04f}, new float[]{0.1f, 0.03f, -0.08f}, new float[]{0.04f, 0.02f, -0.06f});
    }
}
