package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Night Fate 3" look: magenta night highlights, as a colour balance.
 */
public class FilmNightFate3Filter extends ShadowHighlightTintFilter {
    public FilmNightFate3Filter() {
        super(new float[]{0f, 0f, 0.03f}, new float[]{0f, 0f, 0f}, new float[]{0.04f, -0.03f, 0.03f});
    }
}
