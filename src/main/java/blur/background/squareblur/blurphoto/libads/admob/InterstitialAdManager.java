/*
 * Keeps AdMob interstitials preloaded from one unit and from a list of units walked in order with
 * a per-step timeout, and shows one on request behind a short loading dialog. showAd enforces a
 * remote minimum interval, calls preloadAd when nothing is loaded, and otherwise schedules
 * showLoadedAd after a short delay. showLoadedAd tries the list ad first, installs a listener that
 * forwards the close to the caller, marks the holder shown and calls preloadAd to refill.
 * setContext must come before setAdUnitId and setAdUnitIds, because their InterstitialAd objects
 * are built from the stored context.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import blur.background.squareblur.blurphoto.libads.BlankActivity;
import blur.background.squareblur.blurphoto.libads.LoadingDialog;
import blur.background.squareblur.blurphoto.libads.Logger;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The holder's shown flag is set to true after an ad closes, and preloadAd reloads when it is
 * true.
 */
public class InterstitialAdManager {
    static InterstitialAdManager instance;
    /**
     * When above zero and a context is set, BlankActivity starts 100 ms after each show. The value
     * is only compared with zero here.
     */
    public static int blankActivityTimeoutSeconds = 0;
    /**
     * Created by setAdUnitId. While it is null, preloadAd only handles the list.
     */
    InterstitialAdHolder singleAd;
    /**
     * Built by setAdUnitIds with empty IDs skipped. Indexes in loadListAd refer to this list, not
     * to adUnitIds.
     */
    List<InterstitialAdHolder> adList;
    Context context;
    String adUnitId = "";
    List<String> adUnitIds;
    /**
     * Last list holder that loaded. It stays set after showing, and its shown flag then makes
     * preloadAd restart the walk.
     */
    InterstitialAdHolder loadedListAd;
    int timeoutSeconds = 30;
    /**
     * Increases with every list step. Callbacks compare their captured value with it, so only the
     * newest step advances the walk.
     */
    private int listAttempt;
    Runnable timeoutTask;
    boolean failed;
    boolean listAdLoaded;
    /**
     * Runs the list timeouts on the main looper. removeCallbacksAndMessages(null) cancels them
     * all.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    public static InterstitialAdManager getInstance() {
        if (instance == null) {
            instance = new InterstitialAdManager();
        }
        return instance;
    }

    public void preloadAd() {
        if (!AdSwitchConfig.isAdShowEnabled("inter_as")) {
            return;
        }
        // There is no flag for a walk in progress, so this can start a new walk from index 0
        // during one. The new attempt number silences the older step.
        if (loadedListAd == null || loadedListAd.isShown()) {
            loadListAd(0);
        }
        if (singleAd == null) {
            return;
        }
        // Leaves the single unit alone while its request is in flight.
        if (singleAd.getInterstitialAd().isLoading()) {
            return;
        }
        // Reloads when the ad is not loaded, or is loaded and was already shown. A loaded, unshown
        // ad is left as it is.
        if (!singleAd.getInterstitialAd().isLoaded() || singleAd.getInterstitialAd().isLoaded() && singleAd.isShown()) {
            singleAd.setShown(false);
            InterstitialAd interstitialAd = singleAd.getInterstitialAd();
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // This listener lasts until showLoadedAd installs its own before showing.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    singleAd.setShown(true);
                    preloadAd();
                }

                @Override
                public void onAdClicked() {
                }
            });
        }
    }

    /**
     * Loads adList[index] and moves to index + 1 on failure or timeout. Example: unit 0 fails, so
     * attempt 2 loads unit 1. If unit 1 stays silent for 30 s, the timeout starts attempt 3 on
     * unit 2, and a late failure from unit 1 is ignored because 2 no longer equals listAttempt.
     */
    public void loadListAd(final int index) {
        if (!AdSwitchConfig.isAdShowEnabled("inter_as")) {
            return;
        }
        // Resets per-step state shared with the previous step's callbacks.
        listAdLoaded = false;
        failed = false;
        if (adList == null) {
            return;
        }
        if (index >= adList.size()) {
            return;
        }
        if (index == 0) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        final int attempt = ++listAttempt;
        final InterstitialAdHolder holder = adList.get(index);
        // Clears the shown flag so preloadAd does not treat this holder as used.
        holder.setShown(false);
        InterstitialAd ad = holder.getInterstitialAd();
        ad.loadAd(new AdRequest.Builder().build());
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);

                // Only the latest attempt advances the walk; a unit the timeout already skipped
                // stays silent.
                if (attempt == listAttempt) {
                    mainHandler.removeCallbacksAndMessages(null);
                    listAdLoaded = false;
                    failed = true;
                    loadListAd(index + 1);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Setting listAdLoaded keeps the pending timeout from skipping past an ad that has
                // loaded.
                listAdLoaded = true;
                // Whichever holder loads last becomes the list ad that showLoadedAd uses.
                loadedListAd = holder;
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // showLoadedAd replaces this listener before showing, so this close handler only
                // covers shows started elsewhere.
                listAdLoaded = false;
                holder.setShown(true);
            }

            @Override
            public void onAdClicked() {
            }

        });
        // Move on to the next unit if this one neither loads nor fails in time
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // Acts only if this is still the newest step and it neither loaded nor failed.
                if (attempt == listAttempt && !listAdLoaded && !failed) {
                    listAdLoaded = false;
                    loadListAd(index + 1);
                }
            }
        };
        // timeoutSeconds is in seconds, so 30 becomes 30000 ms.
        mainHandler.postDelayed(timeoutTask, timeoutSeconds * 1000);

    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // An unchanged ID is ignored. A new one gets a fresh holder, which is not loaded until
        // preloadAd.
        if (this.adUnitId != null && this.adUnitId.equals(adUnitId)) {
            return;
        }
        this.adUnitId = adUnitId;
        singleAd = new InterstitialAdHolder(adUnitId, new InterstitialAd(context));
    }

    public void setAdUnitIds(List<String> adUnitIds) {
        // List equals compares element by element, so a list with the same contents is ignored.
        if (this.adUnitIds != null && this.adUnitIds.equals(adUnitIds)) {
            return;
        }
        this.adUnitIds = adUnitIds;

        if (adList == null) {
            adList = new ArrayList<>();
        } else {
            adList.clear();
        }

        // Rebuilds all holders. Empty IDs are skipped, so positions in adList can differ from
        // positions in adUnitIds.
        for (String adUnitId : adUnitIds) {
            if (!TextUtils.isEmpty(adUnitId)) {
                adList.add(new InterstitialAdHolder(adUnitId, new InterstitialAd(context)));
            }
        }
    }

    /**
     * Set to 100 on every showAd call, so 1500 only holds before the first call.
     */
    long delayMs = 1500L;
    int intervalMs = 3000;
    /**
     * Time in milliseconds of the last accepted showAd. Starting at 0 lets the first call through.
     */
    long lastShownTime = 0;
    Handler delayHandler = new Handler();

    /**
     * Returns true once a show is scheduled. The ad appears delayMs later, so the caller's
     * onAdClosed comes after that.
     */
    public boolean showAd(Context context, final AdListener adListener, String tag) {
        delayMs = 100L;

        // Reads "as_int_interval" from adshow_js as milliseconds. A missing or non-digit value
        // gives 0, which becomes 100. Example: interval 3000, last show at 10000, call at 12000:
        // 2000 < 3000, so it returns false.
        intervalMs = AdSwitchConfig.getAdShowInt("as_int_interval");
        if(intervalMs == 0){
            intervalMs = 100;
        }
        long timeNow = new Date().getTime();
        if (timeNow - lastShownTime < intervalMs) {
            Logger.debug("Admob_Native", "show_Interval");
            return false;
        }

        // With nothing loaded, preloadAd starts loading, a _noad event is logged and lastShownTime
        // stays unchanged.
        if ((loadedListAd == null || !loadedListAd.getInterstitialAd().isLoaded()) &&
                (singleAd == null || !singleAd.getInterstitialAd().isLoaded())) {
            preloadAd();
            Map<String, String> map = new HashMap<>();
            map.put("intadshowloc", tag + "_noad");
            com.flurry.android.FlurryAgent.logEvent("intadshowloc", map);
            return false;
        }
        LoadingDialog.Builder loadBuilder = new LoadingDialog.Builder(context);
        loadBuilder.setMessage("Loading AD...");
        loadBuilder.setCancelable(false);

        final LoadingDialog loadingDialog = loadBuilder.build();
        // Exceptions from showing or dismissing the dialog are caught, so the delayed show still
        // runs.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                showLoadedAd(adListener);
            }
        }, delayMs);

        Map<String, String> map = new HashMap<>();
        map.put("intadshowloc", tag + "_showad");
        com.flurry.android.FlurryAgent.logEvent("intadshowloc", map);
        // Records when the show was scheduled, not when the ad actually appeared.
        lastShownTime = timeNow;
        return true;
    }

    /**
     * Shows the list ad if it is loaded, else the single ad. If neither is loaded when the delay
     * ends, it calls the caller's onAdClosed directly so the caller's flow continues.
     */
    public void showLoadedAd(AdListener adListener) {
        try {
            if (loadedListAd != null && loadedListAd.getInterstitialAd().isLoaded()) {
                final InterstitialAdHolder holder = loadedListAd;
                // The caller's listener is kept on the holder, forwarded once on close and then
                // cleared.
                holder.setAdListener(adListener);
                holder.getInterstitialAd().setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        // Marking the ad shown before preloadAd makes preloadAd see the list ad as
                        // used and start a new walk.
                        holder.setShown(true);
                        if (holder.getAdListener() != null) {
                            holder.getAdListener().onAdClosed();
                        }
                        holder.setAdListener(null);
                        preloadAd();
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                holder.getInterstitialAd().show();

                if (blankActivityTimeoutSeconds > 0 && context != null) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(context, BlankActivity.class);
                                // FLAG_ACTIVITY_NEW_TASK is required when the stored context is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }, 100);
                }

            } else if (singleAd != null && singleAd.getInterstitialAd().isLoaded()) {
                final InterstitialAdHolder holder = singleAd;
                holder.setAdListener(adListener);
                holder.getInterstitialAd().setAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        if (holder.getAdListener() != null) {
                            holder.getAdListener().onAdClosed();
                        }
                        holder.setAdListener(null);
                        // Marking the ad shown before preloadAd makes preloadAd reload the single
                        // unit.
                        holder.setShown(true);
                        preloadAd();
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                holder.getInterstitialAd().show();

                if (blankActivityTimeoutSeconds > 0 && context != null) {
                    (new Handler()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Intent intent = new Intent(context, BlankActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            } catch (Exception e) {

                            }
                        }
                    }, 100);

                }

            } else {
                // Nothing is loaded, so the caller gets onAdClosed at once.
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        } catch (Exception e) {

        }

    }

}
