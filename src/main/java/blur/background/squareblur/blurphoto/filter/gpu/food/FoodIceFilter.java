package blur.background.squareblur.blurphoto.filter.gpu.food;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Ice" look: icy blue midtones and highlights, as a colour balance.
 */
public class FoodIceFilter extends ShadowHighlightTintFilter {
    public FoodIceFilter() {
        super(new float[]{0f, 0f, 0.02f}, new float[]{-0.06f, 0.02f, 0.1f}, new float[]{-0.03f, 0.01f, 0.05f});
    }
}
