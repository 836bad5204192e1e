package blur.background.squareblur.blurphoto.glitch;

import blur.background.squareblur.blurphoto.filter.gpu.father.GPUImageFilter;

/**
 * Filters that take sizes as {width, height} pairs and a progress value.
 */
public interface SizeAwareFilter {
    void setViewSize(float[] viewSize);

    void setRenderSize(float[] renderSize);

    void setProgress(float value);

    GPUImageFilter createFilter();
}
