package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;

/**
 * Brightness shift, -1..1 with 0 for none (the served filter), which can be switched off: a
 * disabled filter passes the image through and keeps its value for when it is enabled again.
 */
public class BrightnessFilter extends GPUImageBrightnessFilter {
    private float brightness;
    private boolean enabled = true;

    public BrightnessFilter() {
        this(0f);
    }

    public BrightnessFilter(float brightness) {
        super(brightness);
        this.brightness = brightness;
    }

    @Override
    public void setBrightness(float brightness) {
        this.brightness = brightness;
        super.setBrightness(enabled ? brightness : 0f);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        setBrightness(brightness);
    }
}
