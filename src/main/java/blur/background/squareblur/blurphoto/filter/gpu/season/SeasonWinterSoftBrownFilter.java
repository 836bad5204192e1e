package blur.background.squareblur.blurphoto.filter.gpu.season;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Winter Soft Brown" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class SeasonWinterSoftBrownFilter extends ToneCurveFilter {
}
