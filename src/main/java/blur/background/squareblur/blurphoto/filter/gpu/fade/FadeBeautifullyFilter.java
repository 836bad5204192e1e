package blur.background.squareblur.blurphoto.filter.gpu.fade;

import blur.background.squareblur.blurphoto.filter.gpu.effect.ToneCurveFilter;

/**
 * The "Beautifully" look: tone curves, read from its .acv file by FilterTextureLoader.loadLut.
 */
public class FadeBeautifullyFilter extends ToneCurveFilter {
}
