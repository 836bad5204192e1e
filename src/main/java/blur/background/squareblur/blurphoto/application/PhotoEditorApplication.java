/*
 * Sets up the whole app process: attaching the base context installs multidex, and onCreate then
 * starts every library in a fixed order. That order is the ad manager, the stored app version, the
 * shared context, the GPU native library, the HTTP client, the Google and Audience Network ad
 * SDKs, Flurry, analytics and the rate state. A lifecycle callback clears a static ActivityManager
 * context field once the activity it points to is destroyed. Flurry settings start from the
 * constructor defaults, and manifest metadata overrides them key by key.
 */
package blur.background.squareblur.blurphoto.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import blur.background.squareblur.blurphoto.baseutils.dialog.AppVersion;
import blur.background.squareblur.blurphoto.filter.GPUImageNativeLibrary;
import blur.background.squareblur.blurphoto.libads.AdManager;
import blur.background.squareblur.blurphoto.rate.RateManager;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.fast.libpic.snappic.activity.ActivityUtils;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;

import app.common.AnalyticsEvents;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class PhotoEditorApplication extends MultiDexApplication {
    public static boolean storeDataRequested;
    private boolean flurryLogEnabled;
    private long flurrySessionMillis;
    private String flurryApiKey;
    private boolean flurryCrashReporting;
    private int flurryLogLevel;
    private boolean flurryBackgroundSessions;
    private boolean flurryMessaging;
    /**
     * Set once in onCreate from getApplicationContext, so getAppContext returns null to any code
     * that runs before that assignment.
     */
    private static Context appContext;

    /**
     * These defaults stay in effect for any key the manifest metadata does not provide.
     */
    public PhotoEditorApplication() {
        super();
        flurryCrashReporting = true;
        flurrySessionMillis = 10000L;
        flurryBackgroundSessions = true;
        flurryLogEnabled = true;
        flurryLogLevel = 5;
        flurryMessaging = false;
    }

    @SuppressLint("PrivateApi")
    private void disableHiddenApiWarning() {
        try {
            Class<?> clazz = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> constructor = clazz.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
        } catch (Exception e) {
            Log.e(getPackageName(), "closeAndroidPDialog: ", e);
        }

        try {
            // Gets the process's ActivityThread through its static currentActivityThread method,
            // then sets its mHiddenApiWarningShown flag to true so the platform treats the
            // hidden-API warning as already shown.
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            Log.e(getPackageName(), "closeAndroidPDialog: ", e);
        }
    }

    /**
     * Only onActivityDestroyed does any work; the other callbacks are required by the interface
     * and left empty.
     */
    private static class ActivityLeakFixer implements Application.ActivityLifecycleCallbacks {

        // Clears a static mContext of the ActivityManager if it still points to the destroyed activity.
        private void clearContextField(Activity activity) throws IllegalAccessException, NoSuchFieldException {
            Field activityManagerField = ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                    .getClass().getDeclaredField("mContext");
            int modifiers = activityManagerField.getModifiers();
            // OR-ing in STATIC changes the value only when the bit was missing, so an instance
            // field returns here; get(null) on an instance field would throw.
            if ((modifiers | Modifier.STATIC) != modifiers) {
                return;
            }
            activityManagerField.setAccessible(true);

            // Compares by identity, so a reference to some other activity is left in place.
            if (activityManagerField.get(null) == activity) {
                activityManagerField.set(null, null);
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Failures such as NoSuchFieldException, when the field is absent on this platform
            // build, are swallowed so activity destruction continues normally.
            try {
                clearContextField(activity);
            } catch (Exception e) {
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

    }

    public static Context getAppContext() {
        return PhotoEditorApplication.appContext;
    }

    /**
     * Reads the Flurry settings from application meta-data and starts Flurry with them; if the
     * package info or metadata is missing, the method returns and Flurry is not started.
     */
    private void loadFlurryConfig() {
        // Load config from manifest file.
        Bundle bundle = null;
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            bundle = ai.metaData;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        if (bundle == null) return;
        flurryApiKey = bundle.getString("flurry_apikey");
        flurryCrashReporting = bundle.getBoolean("flurry_with_crash_reporting", flurryCrashReporting);
        // The value is read as a string so that a Java-style long literal is accepted: "5000L"
        // loses its trailing L and parses to 5000, while a non-numeric value makes Long.parseLong
        // throw out of onCreate.
        String sessionMillis = bundle.getString("flurry_with_continue_session_millis", Long.toString(flurrySessionMillis));
        sessionMillis = sessionMillis.endsWith("L") || sessionMillis.endsWith("l") ? sessionMillis.substring(0, sessionMillis.length() - 1) : sessionMillis;
        flurrySessionMillis = Long.parseLong(sessionMillis);
        flurryBackgroundSessions = bundle.getBoolean("flurry_with_include_background_sessions_in_metrics", flurryBackgroundSessions);
        flurryLogEnabled = bundle.getBoolean("flurry_with_log_enabled", flurryLogEnabled);
        flurryLogLevel = bundle.getInt("flurry_with_log_level", flurryLogLevel);
        flurryMessaging = bundle.getBoolean("flurry_with_messaging", flurryMessaging);

        // Without an API key the SDK refuses to start, so Flurry stays off.
        if (flurryApiKey == null || flurryApiKey.isEmpty()) return;

        // Initialize Flurry
        FlurryAgent.Builder config = new FlurryAgent.Builder();
        config.withCaptureUncaughtExceptions(flurryCrashReporting);
        config.withContinueSessionMillis(flurrySessionMillis);
        config.withIncludeBackgroundSessionsInMetrics(flurryBackgroundSessions);
        config.withLogEnabled(flurryLogEnabled);
        config.withLogLevel(flurryLogLevel);

        // Starts Flurry with the settings gathered on the builder.
        config.build(this, flurryApiKey);
    }

    /**
     * The isInitialized check makes repeated calls do nothing once the SDK is up; the listener
     * only logs the result.
     */
    static void initAudienceNetwork(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AdSettings.turnOnSDKDebugger(context);
            AdSettings.setTestMode(true);
            AudienceNetworkAds
                    .buildInitSettings(context)
                    .withInitListener(new AudienceNetworkAds.InitListener() {
                        @Override
                        public void onInitialized(AudienceNetworkAds.InitResult result) {
                            Log.d(
                                    "AudienceNetwork",
                                    "AudienceNetworkAds onInitialized: " + result);
                        }
                    })
                    .initialize();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super so the base context is attached before the secondary dex files are
        // loaded, which has to happen before onCreate uses classes from them.
        MultiDex.install(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first, so every activity destroyed later gets its leaked context cleared.
        registerActivityLifecycleCallbacks(new ActivityLeakFixer());
        ActivityUtils.setDebug(false);
        AdManager.getInstance().init(this);

        // Returns 2: the sum starts at 1 and the loop adds 0 and then 1.
        sumFirstTwoIndices();
        AppVersion.saveVersionIfMissing(this);
        AppVersion.getDefaultKey();
        appContext = getApplicationContext();
        // On API 24 and later, installs a VM policy from a new builder, which replaces any policy
        // set earlier in the process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }

        // Uses appContext, so it has to stay after the assignment above.
        GPUImageNativeLibrary.initGpuNativeLibrary(appContext);
        disableHiddenApiWarning();
        OkGo okGo = OkGo.getInstance();
        okGo.init(this);
        // IF_NONE_CACHE_REQUEST goes to the network only when no cached response exists, and
        // cached entries last one day (86,400,000 ms).
        okGo.setCacheMode(CacheMode.IF_NONE_CACHE_REQUEST);
        okGo.setCacheTime(android.text.format.DateUtils.DAY_IN_MILLIS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        MobileAds.initialize(this);
        initAudienceNetwork(this);
        // Flurry is configured before the in-app click event is logged and before the rate state
        // is loaded.
        loadFlurryConfig();
        AnalyticsEvents.logInAppClick(this);
        RateManager.loadRateState(this);
    }

    @Override
    public void onTerminate() {
        // Only delegates; Android does not call onTerminate on real devices, so no cleanup belongs
        // here.
        super.onTerminate();
    }

    private int sumFirstTwoIndices() {
        int sum = 1;
        for (int i = 0; i < 2; ++i) {
            sum += i;
        }
        return sum;
    }

}
