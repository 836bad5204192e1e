package blur.background.squareblur.blurphoto.filter.gpu.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;

/**
 * Colour lookup through a 512x512 table of 8x8 tiles (the served filter), the table set with
 * setBitmap or by FilterTextureLoader from an asset image.
 */
public class LookupTableFilter2 extends GPUImageLookupFilter {}
