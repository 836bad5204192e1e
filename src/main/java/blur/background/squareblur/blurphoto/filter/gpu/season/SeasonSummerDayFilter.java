package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;

/**
 * The "Summer Day" look: bright, with lifted whites and warmer reds, as levels.
 */
public class SeasonSummerDayFilter extends ColorMatrixFilter {
    public SeasonSummerDayFilter() {
        setShadows(0f, 1.1f, 0.95f);
        setMidtones(0f, 1.06f, 1f);
    }
}
