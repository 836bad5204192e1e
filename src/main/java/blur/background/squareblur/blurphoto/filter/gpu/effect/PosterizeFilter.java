package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

/**
 * Posterize to a few levels per channel (the served filter; 10 by default).
 */
public class PosterizeFilter extends GPUImagePosterizeFilter {}
