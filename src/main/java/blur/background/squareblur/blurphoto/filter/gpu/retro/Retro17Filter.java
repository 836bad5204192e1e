package blur.background.squareblur.blurphoto.filter.gpu.retro;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "1 7" look: yellowed, faded print colours, as a colour balance.
 */
public class Retro17Filter extends ShadowHighlightTintFilter {
    public Retro17Filter() {
        super(new float[]{0.05f, 0.03f, -0.06f}, new float[]{0.04f, 0.02f, -0.06f}, new float[]{0.06f, 0.04f, -0.1f});
    }
}
