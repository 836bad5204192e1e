package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Iced Winter" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class IcedWinterFilter extends ToneCurveFilter {
}
