package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "1 8" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class Film18Filter extends ToneCurveFilter {
}
