/*
 * Contract for a glitch effect that takes intensity and size settings and supplies its GPU filter.
 */
package blur.background.squareblur.blurphoto.glitch;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface GlitchEffect {
    void setIntensity(float intensity);
    void setSize(float[] result);
    void setSizeInPixels(float[] result);
    GPUImageFilter getFilter();
}
