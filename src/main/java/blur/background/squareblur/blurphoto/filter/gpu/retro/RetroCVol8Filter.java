package blur.background.squareblur.blurphoto.filter.gpu.retro;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "C Vol 8" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class RetroCVol8Filter extends ToneCurveFilter {
}
