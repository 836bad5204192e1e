package blur.background.squareblur.blurphoto.filter.gpu.retro;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;

/**
 * The "Vintage" look: faded, warm, with weak blues, as levels.
 */
public class RetroVintageFilter extends ColorMatrixFilter {
    public RetroVintageFilter() {
        setShadows(0.04f, 0.95f, 1f, 0.1f, 0.9f);
        setWhites(0f, 0.85f, 1f);
    }
}
