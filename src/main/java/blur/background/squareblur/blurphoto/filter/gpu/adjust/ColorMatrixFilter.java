package blur.background.squareblur.blurphoto.filter.gpu.adjust;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;

/**
 * Levels (the served filter): each setter takes the input black point, the gamma (1 for none,
 * above 1 brighter), the input white point and optionally the output black and white points, all
 * 0..1. setShadows sets every channel at once, setMidtones red, setHighlights green and setWhites
 * blue, so setShadows must come before the others it should not undo.
 */
public class ColorMatrixFilter extends GPUImageLevelsFilter {

    public void setShadows(float min, float mid, float max) {
        setMin(min, mid, max);
    }

    public void setShadows(float min, float mid, float max, float minOut, float maxOut) {
        setMin(min, mid, max, minOut, maxOut);
    }

    public void setMidtones(float min, float mid, float max) {
        setRedMin(min, mid, max);
    }

    public void setMidtones(float min, float mid, float max, float minOut, float maxOut) {
        setRedMin(min, mid, max, minOut, maxOut);
    }

    public void setHighlights(float min, float mid, float max) {
        setGreenMin(min, mid, max);
    }

    public void setHighlights(float min, float mid, float max, float minOut, float maxOut) {
        setGreenMin(min, mid, max, minOut, maxOut);
    }

    public void setWhites(float min, float mid, float max) {
        setBlueMin(min, mid, max);
    }

    public void setWhites(float min, float mid, float max, float minOut, float maxOut) {
        setBlueMin(min, mid, max, minOut, maxOut);
    }
}
