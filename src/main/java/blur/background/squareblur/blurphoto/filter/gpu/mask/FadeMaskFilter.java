package blur.background.squareblur.blurphoto.filter.gpu.mask;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * Tone curves faded in by an intensity (see ToneCurveFilter), built by FilterTextureLoader from
 * an .acv file and the intensity.
 */
public class FadeMaskFilter extends ToneCurveFilter {
}
