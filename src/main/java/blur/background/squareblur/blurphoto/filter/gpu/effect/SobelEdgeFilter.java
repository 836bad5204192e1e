package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;

/**
 * Sobel edge detection (the served filter).
 */
public class SobelEdgeFilter extends GPUImageSobelEdgeDetectionFilter {}
