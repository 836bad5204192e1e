package blur.background.squareblur.blurphoto.glitch;

import blur.background.squareblur.blurphoto.filter.gpu.father.GPUImageFilter;

/**
 * Filters whose intensity and target size the renderer can set.
 */
public interface GlitchEffect {
    void setIntensity(float intensity);
    void setSize(float[] result);
    void setSizeInPixels(float[] result);
    GPUImageFilter getFilter();
}
