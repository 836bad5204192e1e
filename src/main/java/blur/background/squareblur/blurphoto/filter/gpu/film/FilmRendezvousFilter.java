package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "Rendezvous" look: rose midtones, as a colour balance.
 */
public class FilmRendezvousFilter extends ShadowHighlightTintFilter {
    public FilmRendezvousFilter() {
        super(new float[]{0f, 0f, 0f}, new float[]{0.05f, -0.02f, 0.02f}, new float[]{0f, 0f, 0f});
    }
}
