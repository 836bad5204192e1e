package blur.background.squareblur.blurphoto.filter.gpu.food;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Cool Shadows" look: cooled shadows, as a colour balance.
 */
public class FoodCoolShadowsFilter extends ShadowHighlightTintFilter {
    public FoodCoolShadowsFilter() {
        super(new float[]{-0.08f, 0f, 0.1f}, new float[]{0f, 0f, 0f}, new float[]{0f, 0f, 0f});
    }
}
