package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;

/**
 * Shadows lightened (0 for none, up to 1) and highlights darkened (1 for none, down to 0): the
 * served filter. Given only the shadows, the highlights stay.
 */
public class HighlightShadowFilter extends GPUImageHighlightShadowFilter {
    public HighlightShadowFilter(float shadows) {
        this(shadows, 1f);
    }

    public HighlightShadowFilter(float shadows, float highlights) {
        super(shadows, highlights);
    }
}
