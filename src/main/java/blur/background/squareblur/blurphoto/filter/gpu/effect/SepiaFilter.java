package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;

/**
 * Sepia tone (the served filter).
 */
public class SepiaFilter extends GPUImageSepiaToneFilter {}
