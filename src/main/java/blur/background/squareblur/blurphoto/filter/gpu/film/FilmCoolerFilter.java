package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Cooler" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class FilmCoolerFilter extends ToneCurveFilter {
}
