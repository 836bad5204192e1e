package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * Draws the image as it is: "no filter" as a filter.
 */
public class PassThroughFilter extends GPUImageFilter {}
