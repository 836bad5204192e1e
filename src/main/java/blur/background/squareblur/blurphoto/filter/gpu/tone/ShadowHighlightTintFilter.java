package blur.background.squareblur.blurphoto.filter.gpu.tone;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;

/**
 * Colour balance (the served filter): red, green and blue shifts (-1..1) for the shadows, the
 * midtones and the highlights, keeping each pixel's luminosity unless told not to. The arrays are
 * copied, so a caller may change its own afterwards. A disabled filter passes the image through
 * and keeps its shifts for when it is enabled again.
 */
public class ShadowHighlightTintFilter extends GPUImageColorBalanceFilter {
    private float[] shadows = new float[3];
    private float[] midtones = new float[3];
    private float[] highlights = new float[3];
    private boolean enabled = true;

    public ShadowHighlightTintFilter() {
    }

    public ShadowHighlightTintFilter(float[] shadows, float[] midtones, float[] highlights) {
        this(shadows, midtones, highlights, true);
    }

    public ShadowHighlightTintFilter(float[] shadows, float[] midtones, float[] highlights, boolean preserveLuminosity) {
        this.shadows = shadows.clone();
        this.midtones = midtones.clone();
        this.highlights = highlights.clone();
        setPreserveLuminosity(preserveLuminosity);
        apply();
    }

    public void setShadowTint(float[] shadows) {
        this.shadows = shadows.clone();
        apply();
    }

    public void setHighlightTint(float[] highlights) {
        this.highlights = highlights.clone();
        apply();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        apply();
    }

    private void apply() {
        float[] none = new float[3];
        setShowdows(enabled ? shadows : none);
        setMidtones(enabled ? midtones : none);
        setHighlights(enabled ? highlights : none);
    }
}
