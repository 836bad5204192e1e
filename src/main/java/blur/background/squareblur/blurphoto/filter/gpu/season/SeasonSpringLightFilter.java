package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;

/**
 * The "Spring Light" look: a brighter image with fresh greens, as levels.
 */
public class SeasonSpringLightFilter extends ColorMatrixFilter {
    public SeasonSpringLightFilter() {
        setShadows(0f, 1.2f, 1f);
        setHighlights(0f, 1.08f, 1f);
    }
}
