/*
 * Lets an effect filter receive view and render sizes and a progress value, and produce a GPUImage
 * filter.
 */
package blur.background.squareblur.blurphoto.glitch;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface SizeAwareFilter {
    void setViewSize(float[] viewSize);

    void setRenderSize(float[] renderSize);

    void setProgress(float value);

    GPUImageFilter createFilter();
}
