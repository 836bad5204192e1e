package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Premium 31" look: teal shadows and warm highlights, as a colour balance.
 */
public class FilmPremium31Filter extends ShadowHighlightTintFilter {
    public FilmPremium31Filter() {
        super(new float[]{-0.05f, 0.02f, 0.05f}, new float[]{0f, 0f, 0f}, new float[]{0.05f, 0.02f, -0.05f});
    }
}
