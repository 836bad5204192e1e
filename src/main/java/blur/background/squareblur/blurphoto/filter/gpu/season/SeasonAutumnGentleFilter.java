package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;

/**
 * The "Autumn Gentle" look: soft, slightly faded, with less blue, as levels.
 */
public class SeasonAutumnGentleFilter extends ColorMatrixFilter {
    public SeasonAutumnGentleFilter() {
        setShadows(0f, 1f, 1f, 0.08f, 0.95f);
        setWhites(0f, 0.9f, 1f);
    }
}
