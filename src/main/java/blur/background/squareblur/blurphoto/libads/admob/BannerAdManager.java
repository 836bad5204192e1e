/*
 * Loads AdMob anchored adaptive banners along two paths: one configured unit, and a list of units
 * tried in order with a timeout per unit. A loaded banner waits in loadedBanner or listBanner
 * until showBannerOrLoad moves it into a caller's container, trying the single unit first, and at
 * once requests a replacement. LiveData fields tell observers about loads and clicks. setContext
 * must come before any load, because every AdView is built from the stored context. The
 * constructor and the callbacks call setValue on LiveData, so they must run on the main thread.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import blur.background.squareblur.blurphoto.libads.Logger;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BannerAdManager {

    /**
     * Single-unit banner that has loaded and is not yet shown. It is cleared when moved into a
     * container.
     */
    public BannerAdHolder loadedBanner;
    /**
     * Banner loaded by the list walk. It has the same life cycle as loadedBanner.
     */
    public BannerAdHolder listBanner;
    public List<BannerAdHolder> bannerList;
    /**
     * Created lazily in getInstance without locking, so the first call should come from one
     * thread.
     */
    static BannerAdManager instance;
    /**
     * Starts empty. loadSingleBanner ignores IDs of five characters or fewer, so nothing loads
     * until a longer ID is set.
     */
    String bannerUnitId = "";
    List<String> adUnitIds;
    Context context;
    MutableLiveData<Boolean> bannerLoaded = new MutableLiveData<>();
    MutableLiveData<Boolean> bannerClicked = new MutableLiveData<>();
    /**
     * Per-step timeout of the list walk in seconds. For example, 30 becomes a 30000 ms
     * postDelayed.
     */
    int timeoutSeconds = 30;
    /**
     * Latest posted timeout. Steps cancel timeouts with removeCallbacksAndMessages(null), not
     * through this reference.
     */
    private Runnable timeoutTask;
    /**
     * True from a list banner's load until it is shown or opened. While it is set, loadListBanner
     * returns at once.
     */
    private boolean listBannerLoaded;
    /**
     * Set when the current list step fails, so that step's pending timeout does nothing.
     */
    private boolean listFailed;
    /**
     * Keeps single-unit requests from overlapping. It is cleared on load or failure.
     */
    private boolean singleLoading;
    /**
     * True while the list walk is in progress, so loadBannerList does not start a second walk.
     */
    private boolean listWalking;
    /**
     * Bound to the constructing thread's looper. removeCallbacksAndMessages(null) on it clears
     * every pending timeout at once.
     */
    Handler handler;

    public static BannerAdManager getInstance() {
        if (instance == null) {
            instance = new BannerAdManager();
        }
        return instance;
    }

    public BannerAdManager() {
        new Handler();
        adLabel = "ad_all";
        handler = new Handler();
        bannerClicked.setValue(false);
    }

    String adLabel;

    /**
     * Returns without loading when the "banner_as" percentage draw fails, or when a single banner
     * is already waiting or loading.
     */
    private void loadSingleBanner() {
        if (!AdSwitchConfig.isAdShowEnabled("banner_as")) {
            return;
        }
        if (loadedBanner == null && !singleLoading) {
            if (bannerUnitId != null && bannerUnitId.length() > 5) {
                loadBanner(new BannerAdHolder(bannerUnitId, null));
            }
        }
    }

    private void loadBannerList() {
        if (!AdSwitchConfig.isAdShowEnabled("banner_as")) {
            return;
        }
        if (adUnitIds != null && adUnitIds.size() > 0 && !listWalking) {
            loadListBanner(0);
        }
    }

    public void loadBanners() {
        loadSingleBanner();
        loadBannerList();
    }

    /**
     * Requests one banner for the given holder. On success the holder becomes loadedBanner and
     * bannerLoaded is set to true. singleLoading is set whatever the holder, so this path counts
     * as the single-unit load.
     */
    public void loadBanner(BannerAdHolder bannerAdHolder) {
        if (bannerAdHolder.equals(bannerList)) {
            adLabel = "adList";
        }
        Logger.debug("Admob_banner_view", adLabel + ":   " + bannerAdHolder.getAdUnitId());
        // loadSingleBanner always passes a fresh holder, so this guard only matters for holders
        // passed in by other callers.
        if (bannerAdHolder.isLoading() || bannerAdHolder.isReady()) {
            return;
        }

        bannerAdHolder.setLoading(true);
        singleLoading = true;
        final AdView adView = new AdView(context);
        final BannerAdHolder holder = bannerAdHolder;
        bannerAdHolder.setLoading(true);
        adView.setAdUnitId(holder.getAdUnitId());
        adView.setAdSize(buildAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                // Destroys both the view the holder already had and the newly built AdView, unless
                // they are the same object.
                if (holder.getAdView() != null) {
                    holder.getAdView().destroy();
                }
                if (holder.getAdView() != adView) {
                    adView.destroy();
                }
                holder.setLoaded(false);
                holder.setAdView(null);
                singleLoading = false;
                Logger.debug("Admob_banner_view", adLabel + "_onAdFailedToLoad:   " + holder.getAdUnitId() + "------" + error.getMessage());
            }

            @Override
            public void onAdLoaded() {
                // A repeat onAdLoaded for the view the holder already owns changes nothing. This
                // keeps loadedBanner from being set again after the banner was handed out.
                if (holder.getAdView() == adView) {
                    return;
                }
                if (holder.getAdView() != null) {
                    // removeAllViews empties the whole former parent, not just the ad view.
                    ViewParent parent = holder.getAdView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                    holder.getAdView().destroy();
                }
                holder.setAdView(adView);
                holder.setLoaded(true);
                // Stores the load time in milliseconds since the epoch.
                holder.setExpiry(new Date().getTime());
                loadedBanner = holder;
                singleLoading = false;
                bannerLoaded.setValue(true);

                Logger.debug("Admob_banner_view", adLabel + "_Loaded");
            }

            @Override
            public void onAdOpened() {
                // Opening the ad tears the banner down and destroys its view, so the container no
                // longer shows it. bannerClicked is set to true and is not reset anywhere in this
                // class.
                Logger.debug("Admob_banner_view", adLabel + "_onAdClicked");
                holder.setLoaded(false);
                if (holder.getAdView() != null) {
                    ViewParent parent = holder.getAdView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                    holder.getAdView().destroy();
                }
                bannerClicked.setValue(true);
                if (holder.getClickListener() != null) {
                    holder.getClickListener().onAdClicked();
                }
            }
        });
        adView.loadAd(adRequest);

    }

    public LiveData<Boolean> getBannerClicked() {
        return bannerClicked;
    }

    public LiveData<Boolean> getBannerLoaded() {
        return bannerLoaded;
    }

    /**
     * Tries adUnitIds[index] and moves to index + 1 on failure or timeout, stopping on success or
     * at the end of the list. Example with three IDs: unit 0 fails after 5 s, so unit 1 starts.
     * Unit 1 gives no answer for 30 s, so the timeout marks it timed out and starts unit 2. Unit 2
     * loads, listBanner is set and the walk ends.
     */
    public void loadListBanner(final int index) {
        if (!AdSwitchConfig.isAdShowEnabled("banner_as")) {
            // With the switch off the walk ends, so a later loadBannerList can start a new one.
            listWalking = false;
            return;
        }
        // listBannerLoaded is true while a list banner is loaded and not yet shown or opened, so no
        // second load starts.
        if (listBannerLoaded) {
            return;
        }
        listBannerLoaded = false;
        listFailed = false;
        if (adUnitIds == null) {
            return;
        }
        // Running past the last unit ends the walk without a banner.
        if (index >= adUnitIds.size()) {
            listWalking = false;
            return;
        }
        // A fresh walk clears timeouts left over from an earlier walk.
        if (index == 0) {
            handler.removeCallbacksAndMessages(null);
        }
        listWalking = true;
        final String tag = "adlist_" + index;

        String unitId = adUnitIds.get(index);
        // Each step gets a new holder, which reaches listBanner only if it loads.
        final BannerAdHolder holder = new BannerAdHolder(unitId, null);
        // One-element array so the anonymous listener and timeout of this step can share a
        // writable flag.
        final boolean[] stepTimedOut = {false};
        final AdView adView = new AdView(context);
        holder.setLoading(true);
        adView.setAdUnitId(holder.getAdUnitId());
        adView.setAdSize(buildAdSize());
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                super.onAdFailedToLoad(error);
                if (holder.getAdView() != null) {
                    ViewParent parent = holder.getAdView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                    holder.getAdView().destroy();
                }
                holder.setLoaded(false);
                holder.setAdView(null);
                // After a timeout has already moved on, a late failure must not advance the walk a
                // second time. Each step keeps its own timeout flag, so only a step that has timed
                // out is held back.
                if (!stepTimedOut[0]) {
                    // Cancels this step's timeout before starting the next unit, so the walk
                    // advances once.
                    handler.removeCallbacksAndMessages(null);
                    listBannerLoaded = false;
                    listFailed = true;
                    loadListBanner(index + 1);
                }
                Logger.debug("Admob_banner_view", tag + "_onAdFailedToLoad:   " + holder.getAdUnitId() + "------" + error.getMessage());
            }

            @Override
            public void onAdLoaded() {
                if (holder.getAdView() == adView) {
                    return;
                }
                if (holder.getAdView() != null) {
                    holder.getAdView().destroy();
                }
                listBannerLoaded = true;
                // The walk ends here, so a later loadBannerList can restart it from index 0.
                listWalking = false;
                holder.setAdView(adView);
                holder.setLoaded(true);
                holder.setExpiry(new Date().getTime());
                listBanner = holder;
                bannerLoaded.setValue(true);
                // Cancels this step's pending timeout so it cannot start another unit.
                handler.removeCallbacksAndMessages(null);
                Logger.debug("Admob_banner_view", tag + "_Loaded");
            }

            @Override
            public void onAdOpened() {
                // Clearing listBannerLoaded lets a later loadBannerList start a new walk.
                listBannerLoaded = false;
                holder.setLoaded(false);
                if (holder.getAdView() != null) {
                    ViewParent parent = holder.getAdView().getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeAllViews();
                    }
                    holder.getAdView().destroy();
                }
                Logger.debug("Admob_banner_view", tag + "_onAdClicked");
                bannerClicked.setValue(true);
                if (holder.getClickListener() != null) {
                    holder.getClickListener().onAdClicked();
                }
            }
        });
        adView.loadAd(adRequest);
        // Move on to the next unit if this one neither loads nor fails in time
        timeoutTask = new Runnable() {
            @Override
            public void run() {
                // listFailed is shared across steps and is reset at the start of each step, so it
                // only stops this timeout while this step is the current one.
                if (!listBannerLoaded && !listFailed) {
                    listBannerLoaded = false;
                    stepTimedOut[0] = true;
                    loadListBanner(index + 1);
                }
            }
        };
        handler.postDelayed(timeoutTask, timeoutSeconds * 1000);
    }

    /**
     * Uses the width from ScreenUtils to build an anchored adaptive size for the current
     * orientation.
     */
    private AdSize buildAdSize() {
        int width = ScreenUtils.getAdWidth(context);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * An unchanged ID is ignored. A new ID is only stored and loads on the next loadSingleBanner.
     */
    public void setBannerUnitId(String adUnitId) {
        if (bannerUnitId != null && bannerUnitId.equals(adUnitId)) {
            return;
        }
        this.bannerUnitId = adUnitId;
    }

    public void setAdUnitIds(List<String> adUnitIds) {
        // A null or empty list is ignored, so an earlier list stays in use. The list is kept as
        // the same object the caller passed in.
        if (adUnitIds == null || adUnitIds.size() < 1) {
            return;
        }
        this.adUnitIds = adUnitIds;
    }

    public boolean showBanner(ViewGroup bannerContainer, String tag) {
        return showBannerOrLoad(bannerContainer, tag, true);
    }

    /**
     * Returns true when a banner was placed in the container, trying the single unit before the
     * list. Each call logs a Flurry "adshowloc" event whose value ends in _adall, _adlist or
     * _noad.
     */
    public boolean showBannerOrLoad(ViewGroup bannerContainer, String tag, boolean ifNotLoadedThenLoad) {
        Logger.debug("Admob_banner_view", "show");
        if (loadedBanner != null && loadedBanner.getAdView() != null && loadedBanner.isReady()) {
            Map<String, String> map = new HashMap<>();
            map.put("adshowloc", tag + "_adall");
            com.flurry.android.FlurryAgent.logEvent("adshowloc", map);
            View adView = loadedBanner.getAdView();
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            // Empties the container first so the ad becomes its only child.
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);
            // Clears the flag and drops the reference so the attached view is not handed out
            // twice, then loadSingleBanner requests the next one.
            loadedBanner.setLoaded(false);
            loadedBanner = null;

            loadSingleBanner();
            Logger.debug("Admob_NaAdmob_banner_viewtive_view", "show all");
            return true;
        }

        if (listBanner != null && listBanner.getAdView() != null && listBanner.isReady()) {
            View adView = listBanner.getAdView();
            ViewParent parent = adView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeAllViews();
            }
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);

            Map<String, String> map = new HashMap<>();
            map.put("adshowloc", tag + "_adlist");
            com.flurry.android.FlurryAgent.logEvent("adshowloc", map);
            Logger.debug("Admob_NaAdmob_banner_viewtive_view", "show list");
            // listBannerLoaded must be false before loadBannerList, or loadListBanner would return
            // at once. The walk restarts from index 0.
            listBannerLoaded = false;
            listBanner.setLoaded(false);
            listBanner = null;
            loadBannerList();
            return true;
        } else {
            // When nothing is ready, drops both references and restarts both paths. Parts already
            // loading are still skipped through singleLoading and listWalking. When the flag is
            // false, state is left untouched.
            if (ifNotLoadedThenLoad) {
                listBannerLoaded = false;
                loadedBanner = null;
                listBanner = null;
                loadBanners();
            }
        }

        Map<String, String> map = new HashMap<>();
        map.put("adshowloc", tag + "_noad");
        com.flurry.android.FlurryAgent.logEvent("adshowloc", map);
        return false;
    }

}
