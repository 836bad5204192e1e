/*
 * Process-wide singleton that keeps up to two native ads ready. A single slot loads from
 * singleAdUnitId, and a list slot tries adUnitIds in order, moving to the next unit when one fails
 * or stays silent for timeoutSeconds. showAdWithFallback inflates the ready ad into a caller's
 * ViewGroup, preferring the single slot, then empties that slot and reloads it; with nothing ready
 * it can reset and preload both slots. Loads and clicks are published through the loadedState and
 * clickedState LiveData. setContext must come before any load or show, since both the loaders and
 * inflation use that context.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blur.background.squareblur.blurphoto.libads.Logger;
import blur.background.squareblur.blurphoto.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdManager {
    static NativeAdManager instance;
    /**
     * Empty by default, which the length check in loadSingleAd rejects, so the single slot loads
     * nothing until setAdUnitId supplies an id longer than five characters.
     */
    String singleAdUnitId = "";
    List<String> adUnitIds;
    /**
     * Single-slot holder, set only when a load succeeds and reset to null once its ad is shown.
     */
    public NativeAdHolder nativeAd;
    public NativeAdHolder listNativeAd;
    /**
     * Set true after every successful load, single or list; nothing here sets it back to false.
     */
    MutableLiveData<Boolean> loadedState = new MutableLiveData<>();
    MutableLiveData<Boolean> clickedState = new MutableLiveData<>();
    /**
     * Per-unit wait for the list waterfall; 30 s becomes 30,000 ms in postDelayed.
     */
    int timeoutSeconds = 30;
    Context context;
    Handler handler;
    /**
     * True once a list unit has loaded, and while it is set loadListAdAt returns at once; cleared
     * on display or click of the list ad.
     */
    private boolean listAdLoaded;
    private boolean listFailed;
    String adName = "ad_all";
    private Runnable timeoutRunnable;
    /**
     * Generation counter for list requests; each callback compares its captured value with this
     * one to tell whether it still belongs to the latest request.
     */
    private int listAttempt;

    public NativeAdManager() {
        new Handler();
        // The no-argument Handler binds to the constructing thread's Looper, and LiveData.setValue
        // below must run on the main thread, so getInstance is expected to be called there first.
        handler = new Handler();
        clickedState.setValue(false);
    }

    public static NativeAdManager getInstance() {
        if (instance == null) {
            instance = new NativeAdManager();
        }
        return instance;
    }

    private void loadSingleAd() {
        if (!AdSwitchConfig.isAdShowEnabled("native_as")) return;
        // Only an empty slot is loaded; the slot goes null after each show and stays null after a
        // failed load, so the next call retries.
        if (nativeAd == null) {

            if (singleAdUnitId != null && singleAdUnitId.length() > 5) {
                loadNativeAd(new NativeAdHolder(singleAdUnitId, null));
            }
        }
    }

    private void loadListAd() {
        if (!AdSwitchConfig.isAdShowEnabled("native_as")) return;
        if (adUnitIds != null && adUnitIds.size() > 0) {

            // Every list run starts from the first unit.
            loadListAdAt(0);
        }
    }

    public void preloadAds() {
        loadSingleAd();
        loadListAd();
    }

    public void loadNativeAd(NativeAdHolder ad) {
        Logger.error("Admob_Native_view", adName + ":   " + ad.getAdUnitId());
        // Guards a holder against a second request while one is pending or while its ad is still
        // ready.
        if (ad.isLoading() || ad.isReady()) {
            return;
        }

        ad.setLoading(true);

        NativeAdHolder holder;
        {
            holder = ad;

        }

        AdLoader.Builder builder = new AdLoader.Builder(context, holder.getAdUnitId());

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                if (holder.getNativeAd() != null) {
                    holder.getNativeAd().destroy();
                }
                holder.setNativeAd(ad);
                holder.setLoaded(true);
                holder.setExpiry(new Date().getTime());

                // Destroys the previous single-slot ad when a different holder takes the slot.
                if (nativeAd != null && nativeAd != holder && nativeAd.getNativeAd() != null) {
                    nativeAd.getNativeAd().destroy();
                }
                nativeAd = holder;
                loadedState.setValue(true);
                Logger.error("Admob_Native_view", adName + "_Loaded");
            }
        });


        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);


        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                if (holder.getNativeAd() != null) {
                    holder.getNativeAd().destroy();
                }
                // The failed holder never reaches nativeAd, so the slot keeps whatever holder it
                // had before.
                holder.setLoaded(false);
                holder.setNativeAd(null);
                Logger.error("Admob_Native_view", adName + "_onAdFailedToLoad:   " + holder.getAdUnitId() + "------" + loadAdError.getMessage());
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdClicked() {
                Logger.error("Admob_Native_view", adName + "_onAdClicked");
                // Marking it as not loaded stops isReady from offering the clicked ad again; the
                // removal below empties every child of the parent, not just this view.
                holder.setLoaded(false);
                // Drop the clicked ad's view from wherever it is shown
                if (holder.getTemplateView() != null) {
                    ViewParent parent = holder.getTemplateView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                }
                clickedState.setValue(true);
                if (holder.getClickListener() != null) {
                    holder.getClickListener().onAdClicked();
                }
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public LiveData<Boolean> getClickedState() {
        return clickedState;
    }

    public LiveData<Boolean> getLoadedState() {
        return loadedState;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String unitId) {
        // Repeating the current id is ignored, and a new id takes effect only on the next
        // loadSingleAd.
        if (singleAdUnitId != null && singleAdUnitId.equals(unitId)) {
            return;
        }
        singleAdUnitId = unitId;
    }

    public void setAdUnitIds(List<String> ids) {
        // A null or empty list is ignored and the previous ids are kept; otherwise the list is
        // kept by reference.
        if (ids==null|| ids.size()<1) {
            return;
        }
        adUnitIds = ids;
    }

    public boolean showAd(ViewGroup viewGroup, String loc) {
        return showAdWithFallback(viewGroup, loc, true);
    }

    public boolean showAdWithFallback(ViewGroup viewGroup, String loc, boolean fallbackNow) {
        Logger.error("Admob_Native_view","show");
        if (nativeAd != null && nativeAd.getNativeAd() != null) {
            if (nativeAd.isReady()) {

                Map<String, String> userParams = new HashMap<>();
                userParams.put("adshowloc", loc + "_"+"adall");
                com.flurry.android.FlurryAgent.logEvent("adshowloc", userParams);
                // The view is inflated before the container is cleared. The slot is then emptied,
                // so loadSingleAd, which needs nativeAd to be null, starts a new holder; the shown
                // UnifiedNativeAd stays with its view.
                View templateView = inflateNativeAd(nativeAd);
                viewGroup.removeAllViews();
                viewGroup.addView(templateView);
                nativeAd.setLoaded(false);

                Logger.error("Admob_NaAdmob_Native_viewtive_view","show all");
                nativeAd = null;
                loadSingleAd();
                return true;
            }
        }
        if (listNativeAd != null && listNativeAd.getNativeAd() != null && listNativeAd.isReady()) {
            View templateView = inflateNativeAd(listNativeAd);
            viewGroup.removeAllViews();
            viewGroup.addView(templateView);
            Map<String, String> userParams = new HashMap<>();
            userParams.put("adshowloc", loc + "_"+"adlist");
            com.flurry.android.FlurryAgent.logEvent("adshowloc", userParams);

            Logger.error("Admob_NaAdmob_Native_viewtive_view","show list");
            // Must be cleared before loadListAd, since loadListAdAt returns early while it is
            // true.
            listAdLoaded = false;
            listNativeAd.setLoaded(false);
            listNativeAd = null;
            loadListAd();
            return true;
        }

        // Drops both slots and restarts both loads, with the list run starting again at unit 0.
        if (fallbackNow) {

            listAdLoaded = false;
            nativeAd = null;
            listNativeAd = null;
            preloadAds();
        }

        // Logged whenever no ad was shown, whether or not a reload was started.
        Map<String, String> userParams = new HashMap<>();
        userParams.put("adshowloc", loc + "_"+"noad");
        com.flurry.android.FlurryAgent.logEvent("adshowloc", userParams);


        return false;
    }

    private View inflateNativeAd(NativeAdHolder ad) {
        // Inflated with no parent, so the caller's container decides the layout; the layout's root
        // must be a TemplateView for the cast to succeed.
        TemplateView templateView = (TemplateView) LayoutInflater.from(context).inflate(R.layout.admob_native_ad_view, null, false);

        templateView.setNativeAd(ad.getNativeAd());
        ad.setTemplateView(templateView);
        return templateView;
    }

    public void loadListAdAt(final int next) {
        if (!AdSwitchConfig.isAdShowEnabled("native_as")) return;
        // A loaded list ad stops the waterfall until it is shown or clicked.
        if (listAdLoaded) {
            return;
        } else {
            listAdLoaded = false;
            listFailed = false;

            if (adUnitIds == null) return;
            // Past the last unit the run stops: with three ids, a failure of unit 2 calls
            // loadListAdAt(3), which returns and leaves the list slot empty until the next
            // loadListAd.
            if (next >= adUnitIds.size()) return;
            if (next == 0) {
                // A new run discards any timeout still pending from an earlier one.
                handler.removeCallbacksAndMessages(null);
            }
            // Example: unit 0 times out under attempt 1, and loadListAdAt(1) makes listAttempt 2;
            // if unit 0 then fails, 1 != 2, so it does not advance the waterfall a second time.
            final int attempt = ++listAttempt;
            final String adTag = "adlist_" + next;
            String adUnitId = adUnitIds.get(next);
            // Each request gets a fresh holder, so the isLoading and isReady guard of loadNativeAd
            // plays no part here.
            final NativeAdHolder holder = new NativeAdHolder(adUnitId, null);
            holder.setLoading(true);
            AdLoader.Builder builder = new AdLoader.Builder(context, holder.getAdUnitId());

            builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                    if (holder.getNativeAd() != null) {
                        holder.getNativeAd().destroy();
                    }
                    // Success does not compare attempt, so a unit that answers after its timeout
                    // still fills the list slot; setting the flag also makes the pending timeout
                    // do nothing.
                    listAdLoaded = true;
                    holder.setNativeAd(ad);
                    holder.setLoaded(true);
                    holder.setExpiry(new Date().getTime());

                    if (listNativeAd != null && listNativeAd != holder && listNativeAd.getNativeAd() != null) {
                        listNativeAd.getNativeAd().destroy();
                    }
                    listNativeAd = holder;
                    loadedState.setValue(true);
                    Logger.error("Admob_Native_view", adTag + "_Loaded");
                }
            });


            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();

            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);

                    if (holder.getNativeAd() != null) {
                        holder.getNativeAd().destroy();
                    }
                    holder.setLoaded(false);
                    holder.setNativeAd(null);
                    // Move on to the next unit unless the timeout has already done so
                    if (attempt == listAttempt) {
                        // Cancels this unit's pending timeout before the next unit is requested.
                        handler.removeCallbacksAndMessages(null);
                        listAdLoaded = false;
                        listFailed = true;
                        loadListAdAt(next + 1);
                    }

                    Logger.error("Admob_Native_view", adTag + "_onAdFailedToLoad:   " + holder.getAdUnitId() + "------" + loadAdError.getMessage());
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClicked() {
                    // Clearing the flag lets loadListAd start a new run; the list slot itself
                    // keeps the holder, which is no longer ready.
                    listAdLoaded = false;
                    holder.setLoaded(false);
                    if (holder.getTemplateView() != null) {
                        ViewParent parent = holder.getTemplateView().getParent();
                        if (parent != null) {
                            ((ViewGroup) parent).removeAllViews();
                        }
                    }
                    Logger.error("Admob_Native_view", adTag + "_onAdClicked");
                    clickedState.setValue(true);
                    if (holder.getClickListener() != null) {
                        holder.getClickListener().onAdClicked();
                    }
                }
            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());

            // If this unit neither loads nor fails in time, try the next one
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Advances only if this is still the latest request and the unit has neither
                    // loaded nor failed.
                    if (attempt == listAttempt && !listAdLoaded && !listFailed) {
                        listAdLoaded = false;

                        loadListAdAt(next + 1);
                    }
                }
            };
            // Scheduled after the load starts; removed by a failure of this unit or by the next
            // run starting at unit 0.
            handler.postDelayed(timeoutRunnable, 1000 * timeoutSeconds);
        }
    }
}
