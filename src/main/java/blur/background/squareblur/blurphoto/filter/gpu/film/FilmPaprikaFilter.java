package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Paprika" look: red-orange warmth, as a colour balance.
 */
public class FilmPaprikaFilter extends ShadowHighlightTintFilter {
    public FilmPaprikaFilter() {
        super(new float[]{0.03f, 0f, -0.02f}, new float[]{0.1f, 0.02f, -0.06f}, new float[]{0.03f, 0f, -0.03f});
    }
}
