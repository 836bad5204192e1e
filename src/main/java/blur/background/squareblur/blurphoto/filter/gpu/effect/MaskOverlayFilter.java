package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;

/**
 * A mask image (the second texture, stretched over the picture) laid on in overlay mode: the
 * served overlay blend.
 */
public class MaskOverlayFilter extends GPUImageOverlayBlendFilter {
}
