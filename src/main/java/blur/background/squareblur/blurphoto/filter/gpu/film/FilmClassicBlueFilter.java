package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Classic Blue" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class FilmClassicBlueFilter extends ToneCurveFilter {
}
