package blur.background.squareblur.blurphoto.filter.gpu.food;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Cali" look: sunny warm midtones, as a colour balance.
 */
public class FoodCaliFilter extends ShadowHighlightTintFilter {
    public FoodCaliFilter() {
        super(new float[]{0f, 0f, 0f}, new float[]{0.06f, 0.02f, -0.06f}, new float[]{0.02f, 0.01f, -0.02f});
    }
}
