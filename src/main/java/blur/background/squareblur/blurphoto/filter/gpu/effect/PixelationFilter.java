package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;

/**
 * Pixelation (the served filter).
 */
public class PixelationFilter extends GPUImagePixelationFilter {}
