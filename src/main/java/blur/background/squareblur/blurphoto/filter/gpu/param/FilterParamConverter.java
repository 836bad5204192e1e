package blur.background.squareblur.blurphoto.filter.gpu.param;

/**
 * Turns the looks' slider values (-100..100, 0 for none) into filter values.
 */
public class FilterParamConverter {

    /** Contrast factor: 1 for none, 0 at -100, 2 at 100. */
    public static float convertContrast(int value) {
        return 1f + value / 100f;
    }

    /** Saturation factor: 1 for none, 0 (grey) at -100, 2 at 100. */
    public static float convertSaturation(int value) {
        return 1f + value / 100f;
    }

    /** Brightness shift: 0 for none, -1 at -100, 1 at 100. */
    public static float convertBrightness(int value) {
        return value / 100f;
    }
}
