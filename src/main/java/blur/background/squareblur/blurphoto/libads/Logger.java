/*
 * Wraps Android Log for debug and error messages, writing them only when the static enabled switch
 * is on, which it is not by default.
 */
package blur.background.squareblur.blurphoto.libads;

import android.util.Log;

public class Logger {
    private static char tagSeed = 'l';
    private static int tagCount = 630;

    // Log开关
    public static boolean enabled = false;

    public static void debug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        Log.d(tag, msg);
    }

    public static void error(String tag, String msg) {
        ++tagSeed;
        ++tagCount;
        ++tagSeed;
        if (!enabled) {
            return;
        }
        Log.e(tag, msg);
        ++tagSeed;
        ++tagCount;
        ++tagSeed;
    }
}
