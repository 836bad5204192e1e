package blur.background.squareblur.blurphoto.filter.gpu.sweet;

import blur.background.squareblur.blurphoto.filter.gpu.tone.ShadowHighlightTintFilter;

/**
 * The "So Cool" look: cool cyan midtones, as a colour balance.
 */
public class SweetSoCoolFilter extends ShadowHighlightTintFilter {
    public SweetSoCoolFilter() {
        super(new float[]{0f, 0f, 0.02f}, new float[]{-0.06f, 0.02f, 0.1f}, new float[]{0f, 0f, 0f});
    }
}
