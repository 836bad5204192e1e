package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "B Vol" look: cool greenish shadows, as a colour balance.
 */
public class FilmBVolFilter extends ShadowHighlightTintFilter {
    public FilmBVolFilter() {
        super(new float[]{-0.04f, 0.03f, 0.02f}, new float[]{0f, 0f, 0f}, new float[]{0f, 0f, 0f});
    }
}
