package blur.background.squareblur.blurphoto.filter.gpu.blend;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;

/**
 * Subtract blend of the image with a second image (the served filter): the second image is set
 * with setBitmap, or by FilterTextureLoader from an asset or a plain colour.
 */
public class BlendSubtractFilter extends GPUImageSubtractBlendFilter {
}
