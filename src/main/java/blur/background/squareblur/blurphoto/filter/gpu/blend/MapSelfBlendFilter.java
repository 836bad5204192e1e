package blur.background.squareblur.blurphoto.filter.gpu.blend;

import android.graphics.PointF;

/**
 * A map blend that reads each pixel's colours off the map row of its own luminance (see
 * MapBlendFilter), over the whole image.
 */
public class MapSelfBlendFilter extends MapBlendFilter {
    public MapSelfBlendFilter() {
        super(true, new PointF(0.5f, 0.5f), -1f, 0f);
    }
}
