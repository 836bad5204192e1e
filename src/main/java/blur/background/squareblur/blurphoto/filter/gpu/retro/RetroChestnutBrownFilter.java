package blur.background.squareblur.blurphoto.filter.gpu.retro;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Chestnut Brown" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class RetroChestnutBrownFilter extends ToneCurveFilter {
}
