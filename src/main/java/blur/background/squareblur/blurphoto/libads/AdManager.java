/*
 * Process-wide singleton that starts the Mobile Ads SDK and configures the banner, interstitial,
 * native and app-open ad managers. init must run first: it keeps the Application that the other
 * init methods pass on as context, sets up ForegroundDetector and initialises the SDK. Each later
 * init copies one AdUnits array into its manager, sets a single unit ID and may start preloading.
 * A return to the foreground only sets BaseAdActivity.showAdOnResume; the activity lifecycle
 * decides when showAppOpenAd runs.
 */
package blur.background.squareblur.blurphoto.libads;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Arrays;

import blur.background.squareblur.blurphoto.libads.admob.AppOpenAdManager;
import blur.background.squareblur.blurphoto.libads.admob.BannerAdManager;
import blur.background.squareblur.blurphoto.libads.admob.InterstitialAdManager;
import blur.background.squareblur.blurphoto.libads.admob.NativeAdManager;

public class AdManager {

    /**
     * Volatile so double-checked locking never exposes a partly built instance to another thread.
     */
    private static volatile AdManager instance;
    /**
     * Null until init runs, so initBackAd, initInterstitialAd and initResultAd must come after
     * init or they hand the managers a null context.
     */
    private Application application;

    private AdManager() {
    }

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private AppOpenAdManager appOpenAdManager;

    public void init(Application application) {
        this.application = application;

        // Must come before getInstance, which throws IllegalStateException until the detector is
        // initialised.
        ForegroundDetector.init(application);
        ForegroundDetector.getInstance().addListener(new ForegroundDetector.ForegroundListener() {

            @Override
            public void onBecameForeground(Activity activity) {
                // Only raises the static flag; BaseAdActivity.onStart turns it into a pending ad
                // for that activity's next onResume.
                BaseAdActivity.showAdOnResume = true;
            }

            @Override
            public void onBecameBackground() {
            }
        });
        MobileAds.initialize(application);

    }

    /**
     * Until this is called, showAppOpenAd does nothing.
     */
    public void initAppOpenAd(Application application) {
        appOpenAdManager = new AppOpenAdManager(application, "YOUR_AD_UNIT_ID_5");
    }

    public void initBackAd(boolean preloadAds) {
        ArrayList<String> adUnits = new ArrayList<>(Arrays.asList(AdUnits.backAdUnits));
        BannerAdManager.getInstance().setContext(application);
        BannerAdManager.getInstance().setAdUnitIds(adUnits);
        BannerAdManager.getInstance().setBannerUnitId("YOUR_AD_UNIT_ID_6");
        // With preloadAds false the banner manager is only configured and nothing loads here.
        if (preloadAds) {
            BannerAdManager.getInstance().loadBanners();
        }
    }

    public void initInterstitialAd() {
        ArrayList<String> adUnits = new ArrayList<>(Arrays.asList(AdUnits.interstitialAdUnits));
        InterstitialAdManager.getInstance().setContext(application);
        InterstitialAdManager.getInstance().setAdUnitIds(adUnits);
        InterstitialAdManager.getInstance().setAdUnitId("YOUR_AD_UNIT_ID_7");
        // Interstitials always preload, unlike banners and native ads, which preload only when
        // asked.
        InterstitialAdManager.getInstance().preloadAd();
    }

    public void initResultAd(boolean preloadAds) {

        ArrayList<String> adUnits = new ArrayList<>(Arrays.asList(AdUnits.resultAdUnits));
        NativeAdManager.getInstance().setContext(application);
        NativeAdManager.getInstance().setAdUnitIds(adUnits);
        NativeAdManager.getInstance().setAdUnitId("YOUR_AD_UNIT_ID_8");
        if (preloadAds) {
            NativeAdManager.getInstance().preloadAds();
        }
    }



    public void showAppOpenAd() {
        if (appOpenAdManager != null) {
            appOpenAdManager.showAdIfAvailable();
        }
    }
}
