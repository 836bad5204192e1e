package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;

/**
 * Emboss (the served filter).
 */
public class EmbossFilter extends GPUImageEmbossFilter {}
