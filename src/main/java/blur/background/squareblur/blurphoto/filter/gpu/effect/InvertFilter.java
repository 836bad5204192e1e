package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;

/**
 * Inverted colours (the served filter).
 */
public class InvertFilter extends GPUImageColorInvertFilter {}
