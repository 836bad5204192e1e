package blur.background.squareblur.blurphoto.filter;

/**
 * Unit conversions for the filter factory's values.
 */
public class FilterMathUtil {

    /** An angle in degrees, in radians. */
    public static float convertAngle(int degrees) {
        return (float) Math.toRadians(degrees);
    }
}
