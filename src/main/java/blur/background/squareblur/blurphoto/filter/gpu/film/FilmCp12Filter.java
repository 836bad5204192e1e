package blur.background.squareblur.blurphoto.filter.gpu.film;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Cp 12" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class FilmCp12Filter extends ToneCurveFilter {
}
