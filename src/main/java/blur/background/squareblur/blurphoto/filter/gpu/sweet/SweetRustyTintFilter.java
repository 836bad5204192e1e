package blur.background.squareblur.blurphoto.filter.gpu.sweet;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Rusty Tint" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class SweetRustyTintFilter extends ToneCurveFilter {
}
