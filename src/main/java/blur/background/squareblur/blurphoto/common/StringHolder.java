/*
 * Keeps two process-wide strings in static fields; both are null until set, and the public fields
 * can be written without the setters.
 */
package blur.background.squareblur.blurphoto.common;

public class StringHolder {
    public static String primary;

    public static String secondary;

    public static String getPrimary() {
        return primary;
    }

    public static void setPrimary(String value) {
        primary = value;
    }

    public static void setSecondary(String value) {
        secondary = value;
    }
}
