/*
 * Loads one app-open ad at a time and shows it over the activity most recently started or resumed,
 * which the registered lifecycle callbacks keep in currentActivity. fetchAd is gated by the remote
 * switch "launch_as" and by a minimum interval measured from the static lastFetchTime. Its load
 * callback stores the ad and its load time. showAdIfAvailable shows a held ad under four hours old
 * when none is on screen, and otherwise calls fetchAd. Dismissing the ad clears it and fetches the
 * next, and each stage logs a Flurry "app_open_ad" event naming the stage.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import blur.background.squareblur.blurphoto.libads.Logger;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads and shows App Open Ads, tracking the current activity.
 */
public class AppOpenAdManager implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private final String adUnitId;

    /**
     * Ad waiting to be shown; null until a load succeeds, and null again after the ad is
     * dismissed.
     */
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    /**
     * Activity the ad is shown over; set on start and resume, cleared on destroy.
     */
    private Activity currentActivity;
    /**
     * Static, so it is shared by every instance; set true only once the ad is on screen, and set
     * false again on dismissal.
     */
    private static boolean isShowingAd = false;
    private boolean isLoading;
    /**
     * Static time of the last load request, in milliseconds; starting at 0 lets the first fetchAd
     * pass the interval check.
     */
    private static long lastFetchTime;
    /**
     * Time the held ad finished loading, from which freshness is counted; with the initial 0,
     * isFresh reports false.
     */
    private long loadedTime = 0;

    public AppOpenAdManager(Application app, String adUnit) {
        this.application = app;
        this.adUnitId = adUnit;
        // Only lifecycle events after this call reach the manager, so currentActivity stays null
        // until some activity starts or resumes.
        app.registerActivityLifecycleCallbacks(this);
    }

    /**
     * Create the App Open Ad load request.
     */
    private AdRequest createAdRequest() {
        return new AdRequest.Builder()
                .build();
    }

    /**
     * Returns {@code true} if the ad was loaded less than {@code hours} hours ago.
     */
    private boolean isFresh(long hours) {
        // With hours = 4 the window is 1000 * 3600 * 4 = 14,400,000 ms; the comparison is strict,
        // so an ad loaded exactly four hours ago is no longer fresh.
        return (System.currentTimeMillis() - this.loadedTime) < (1000 * 3600 * hours);
    }

    /**
     * Fetch open ad
     */
    public void fetchAd() {

        // A fresh ad makes loading pointless; a stale one falls through and is replaced when the
        // new load succeeds.
        if (isAdAvailable()) return;

        long ts = System.currentTimeMillis();
        if (!AdSwitchConfig.isAdShowEnabled("launch_as"))  return;
        // The interval is in seconds, hence the * 1000: with 30 s configured and a request 10 s
        // ago, 10,000 < 30,000 and the call returns.
        if (ts - lastFetchTime < AdSwitchConfig.getAdShowInt("launch_interval_sec") * 1000)
            return;
        // Recorded before the outcome is known, so a failed load also counts toward the interval.
        lastFetchTime = ts;
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        isLoading = false;
                        Logger.debug("AppOpenManager", "onAppOpenAdLoaded");

                        Map<String, String> userParams = new HashMap<>();
                        userParams.put("action", "loaded");
                        com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
                        appOpenAd = ad;
                        loadedTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
                        Map<String, String> userParams = new HashMap<>();
                        userParams.put("action", "load_failed");
                        com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
                        isLoading = false;
                        // A failure leaves any earlier ad in place, and nothing retries until
                        // fetchAd is called again.
                        Logger.debug("AppOpenManager", "onAppOpenAdFailedToLoad: " + " ");
                    }
                };
        AdRequest request = createAdRequest();
        Map<String, String> userParams = new HashMap<>();
        userParams.put("action", "load");
        com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
        AppOpenAd.load(this.application, adUnitId, request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
        Logger.debug("AppOpenManager", "fetchAd: " + "   " + adUnitId);
    }

    /**
     * Utility method to check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isFresh(4);
    }

    /**
     * Shows the ad if one isn't already showing.
     */
    public void showAdIfAvailable() {
        // With the switch off the method returns before logging, so request_show counts only
        // enabled attempts.
        if (!AdSwitchConfig.isAdShowEnabled("launch_as")) return;
        Map<String, String> userParams = new HashMap<>();
        userParams.put("action", "request_show");
        com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
        // Only show ad if there is not already an app open ad currently showing
        // and an ad is available.

        if (!isShowingAd && isAdAvailable()) {
            Logger.debug("AppOpenManager", "Will show ad.");

            FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Set the reference to null so isAdAvailable() returns false.
                            Logger.debug("AppOpenManager", "onAdDismissedFullScreenContent");
                            Map<String, String> userParams = new HashMap<>();
                            userParams.put("action", "dismiss");
                            com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
                            appOpenAd = null;
                            // Cleared only on dismissal; a failed show leaves it false and the ad
                            // held, so the next call may try the same ad again.
                            isShowingAd = false;
                            // Runs after appOpenAd is nulled, so the isAdAvailable early return in
                            // fetchAd does not block it; the interval check still applies.
                            fetchAd();
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Map<String, String> userParams = new HashMap<>();
                            userParams.put("action", "show_failed");
                            com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
                            Logger.debug("AppOpenManager", "onAdFailedToShowFullScreenContent");

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            Map<String, String> userParams = new HashMap<>();
                            userParams.put("action", "show_success");
                            com.flurry.android.FlurryAgent.logEvent("app_open_ad", userParams);
                            Logger.debug("AppOpenManager", "onAdShowedFullScreenContent");
                            isShowingAd = true;
                        }
                    };
            appOpenAd.show(currentActivity, fullScreenContentCallback);

        } else {
            Logger.debug("AppOpenManager", "Can not show ad.");

            // Requests a replacement, subject to the same switch and interval throttle as any
            // fetch.
            fetchAd();
        }
    }

    /**
     * ActivityLifecycleCallbacks methods
     */

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared when any activity is destroyed, whether or not it is the tracked one; the next
        // start or resume sets it again.
        currentActivity = null;
    }

}
