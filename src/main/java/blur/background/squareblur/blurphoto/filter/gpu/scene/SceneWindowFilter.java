package blur.background.squareblur.blurphoto.filter.gpu.scene;

import blur.background.squareblur.blurphoto.filter.gpu.adjust.ColorMatrixFilter;

/**
 * A scene preset as levels on all channels: setParams takes the input black point, the gamma,
 * the input white point, the output black point and the output white point.
 */
public class SceneWindowFilter extends ColorMatrixFilter {
    public void setParams(float min, float mid, float max, float minOut, float maxOut) {
        setShadows(min, mid, max, minOut, maxOut);
    }
}
