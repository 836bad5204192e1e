/*
 * A SizeAwareFilter whose size and progress setters do nothing, so it draws as a plain
 * GPUImageFilter; createFilter returns a new plain GPUImageFilter, not this instance.
 */
package blur.background.squareblur.blurphoto.glitch.effect;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.glitch.SizeAwareFilter;

public class DefaultSizeAwareFilter extends GPUImageFilter implements SizeAwareFilter {

    public void setViewSize(float[] viewSize) {

    }

    public void setRenderSize(float[] renderSize) {

    }

    public void setProgress(float value) {

    }

    @Override
    public GPUImageFilter createFilter() {
        return new GPUImageFilter();
    }
}
