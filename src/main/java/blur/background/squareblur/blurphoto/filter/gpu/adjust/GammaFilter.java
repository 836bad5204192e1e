package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/**
 * Gamma, 1 for none (0..3): the served filter under the project's name.
 */
public class GammaFilter extends GPUImageGammaFilter {}
