package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/**
 * Grey image by luminance (the served filter).
 */
public class GrayscaleFilter extends GPUImageGrayscaleFilter {}
