package blur.background.squareblur.blurphoto.filter;

/**
 * Maps the adjust bar's 0..100 seek values to filter parameters. Each bar rests at 50, which maps
 * to no change; vignette rests at 0, which shows none.
 */
public class AdjustValueMapper {

    /** -0.5..0.5, 0 at 50. */
    public static float mapBrightness(int progress) {
        return (progress - 50) / 100f;
    }

    /** 0.5..1.5, 1 at 50. */
    public static float mapContrast(int progress) {
        return 0.5f + progress / 100f;
    }

    /** -1..1 stops, 0 at 50. */
    public static float mapExposure(int progress) {
        return (progress - 50) / 50f;
    }

    /** 0 (grey)..2, 1 at 50. */
    public static float mapSaturation(int progress) {
        return progress / 50f;
    }

    /** -2..2, 0 at 50. */
    public static float mapSharpness(int progress) {
        return (progress - 50) / 25f;
    }

    /** White-balance tint -100..100, 0 at 50. */
    public static float mapWarmth(int progress) {
        return (progress - 50) * 2f;
    }

    /** Vignette start 0.75 (none) at 0 down to 0 (from the centre) at 100. */
    public static float mapVignette(int progress) {
        return 0.75f * (1f - progress / 100f);
    }
}
