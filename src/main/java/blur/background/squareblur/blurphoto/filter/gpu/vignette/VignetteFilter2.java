package blur.background.squareblur.blurphoto.filter.gpu.vignette;

import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;

/**
 * The looks' black vignette about the centre: the darkening starts at start (0.3 by default) and
 * is full at end (0.75 by default), both distances from the centre in texture units; an end past
 * the corners (about 0.71) leaves them only partly dark.
 */
public class VignetteFilter2 extends GPUImageVignetteFilter {
    public VignetteFilter2() {
        this(0.75f);
    }

    public VignetteFilter2(float end) {
        this(end, 0.3f);
    }

    public VignetteFilter2(float end, float start) {
        super(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, start, end);
    }
}
