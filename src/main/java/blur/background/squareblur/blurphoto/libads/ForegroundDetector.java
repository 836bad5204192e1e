/*
 * Tracks whether the app is in the foreground by counting started activities through Application
 * lifecycle callbacks, and notifies listeners on each change. init must be called once with the
 * Application before getInstance, which otherwise throws. A background event fires whenever the
 * started count drops to zero. A foreground event fires on a later activity start only if the
 * system also reports this process as foreground, not behind the keyguard and with the screen on.
 */
package blur.background.squareblur.blurphoto.libads;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ForegroundDetector implements Application.ActivityLifecycleCallbacks {
    private static ForegroundDetector instance;
    /**
     * Copy-on-write so a listener can be added while a notification loop iterates over the list.
     */
    private List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount = 0;
    /**
     * Starts true, so launch fires no foreground event; only a start after a background event can
     * fire one.
     */
    private boolean isForeground = true;

    private boolean hasStartedActivities() {
        return startedCount > 0;
    }

    public static ForegroundDetector getInstance() {
        if (instance == null)
            throw new IllegalStateException("Foreground is not initialised - invoke " +
                    "at least once with parameterised init/get");
        return instance;
    }

    public static ForegroundDetector init(Application application) {
        // Repeat calls return the existing instance without registering the callbacks a second
        // time.
        if (instance == null) {
            instance = new ForegroundDetector();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    /**
     * Finds this process among the running processes and returns true only when its importance is
     * FOREGROUND, input isn't keyguard-restricted and the screen is on; missing services, a null
     * process list or any thrown error give false.
     */
    public static boolean isAppInForeground(Context context) {
        try {
            ActivityManager activityManager =
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (activityManager != null && km != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses =
                        activityManager.getRunningAppProcesses();
                if (appProcesses == null) {
                    return false;
                }
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                /*
                BACKGROUND=400 EMPTY=500 FOREGROUND=100 GONE=1000 PERCEPTIBLE=130 SERVICE=300 VISIBLE=200
                */
                    if (android.os.Process.myPid() == appProcess.pid) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                                && !km.inKeyguardRestrictedInputMode()) {
                            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                            if (powerManager != null && powerManager.isScreenOn()) {
                                return true;
                            }
                        }
                        // Once this process's entry is found the answer is settled and the
                        // remaining entries aren't examined.
                        return false;
                    }

                }
            }
        } catch (Throwable thr) {
            return false;
        }
        return false;

    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // If the system check fails, isForeground stays false and the next activity start tries
        // again.
        if (!isForeground && isAppInForeground(activity)) {
            isForeground = true;
            for (ForegroundListener listener : listeners) {
                listener.onBecameForeground(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Moving from activity A to B starts B (count 2) before stopping A (count 1), so switching
        // activities never reaches zero.
        startedCount--;
        if (!hasStartedActivities()) {
            // Fires onBecameBackground every time the count reaches zero, even if already marked
            // background.
            isForeground = false;
            for (ForegroundListener listener : listeners) {
                listener.onBecameBackground();
            }
        }

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public interface ForegroundListener {
        void onBecameBackground();

        void onBecameForeground(Activity activity);
    }

}
