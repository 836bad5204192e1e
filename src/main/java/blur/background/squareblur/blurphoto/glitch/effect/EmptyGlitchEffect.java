/*
 * A glitch effect that does nothing: every setter ignores its input, so intensity and size have no
 * effect.
 */
package blur.background.squareblur.blurphoto.glitch.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.glitch.GlitchEffect;

public class EmptyGlitchEffect extends GPUImageFilter implements GlitchEffect {
    @Override
    public GPUImageFilter getFilter() {
        return new GPUImageFilter();
    }

    @Override
    public void setIntensity(float intensity) {

    }

    @Override
    public void setSize(float[] result) {

    }

    @Override
    public void setSizeInPixels(float[] result) {

    }
}
