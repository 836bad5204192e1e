/*
 * Holds one process-wide string in a static field, read and written through static accessors.
 */
package app.state;

public class TempState {
    public static String value;

    public static String getValue() {
        return value;
    }

    public static void setValue(String newValue) {
        value = newValue;
    }

    public static void notifyChange(String v) {}
}
