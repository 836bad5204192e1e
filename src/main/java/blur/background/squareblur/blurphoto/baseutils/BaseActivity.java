package blur.background.squareblur.blurphoto.baseutils;

import android.os.SystemClock;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

import blur.background.squareblur.blurphoto.libads.BaseAdActivity;

/**
 * Base of the app's screens: the ad hooks of BaseAdActivity, the purchase hook and one click
 * throttle. It sets no content view, so subclasses may still request window features after
 * super.onCreate.
 */
public class BaseActivity extends BaseAdActivity {

    /**
     * Purchase hook for an in-app item. No billing service is available, so no item is ever
     * purchased and nothing is unlocked.
     */
    public boolean iap(int item) {
        return false;
    }

    /**
     * Event category and screen name for analytics, empty by default.
     */
    protected String getEventCategory() {
        return "";
    }

    protected String getTrackingName() {
        return "";
    }

    protected void closeActivity() {
        finish();
    }

    /**
     * Rejects a second click on the same view within 500 ms.
     */
    public static class ViewClickHelper {
        private static final long MIN_INTERVAL_MS = 500;
        private static final Map<View, Long> lastClickTimes = new WeakHashMap<>();

        public static synchronized boolean canClick(View view) {
            long now = SystemClock.elapsedRealtime();
            Long last = lastClickTimes.get(view);
            if (last != null && now - last < MIN_INTERVAL_MS) {
                return false;
            }
            lastClickTimes.put(view, now);
            return true;
        }

        public static boolean isValidClick(View view) {
            return canClick(view);
        }
    }

    /**
     * The same throttle under the name some views call it by.
     */
    public static class Companion {
        public static boolean isClickAllowed(View view) {
            return ViewClickHelper.canClick(view);
        }
    }
}
