/*
 * Loads one AdMob unified native ad for a unit id and shows it in the supplied container. load()
 * builds an AdLoader whose success callback replaces any earlier ad, marks the part loaded,
 * notifies the load listener, then inflates and fills a native ad view and swaps it into the
 * container. The failure callback marks the part failed and notifies the same listener. The
 * request itself is posted to the main looper. Timeout and click behaviour come from
 * AdConfigParser values read under the "admob_native" key.
 */
package blur.background.squareblur.blurphoto.ads.config.part;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.ads.config.AdConfigParser;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class AdMobPart extends AdPart {

    private Context context;
    private String placementId;
    /**
     * Holds the ad currently on screen, so it can be destroyed when a newer ad arrives or when
     * destroy() is called.
     */
    private UnifiedNativeAd nativeAd;
    private ViewGroup container;

    public AdMobPart(Context context, String placementId, ViewGroup container) {
        this.context = context;
        this.placementId = placementId;
        this.container = container;
        // shouldPreload() returns true here, so every new AdMobPart starts enabled and passes the
        // filter in AdPartChain.buildParts.
        setEnabled(shouldPreload());
    }

    @Override
    public void load() {
        // A disabled part sends no request and never calls its listener.
        if (!isEnabled()) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, placementId);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Releasing the previous ad before the field is overwritten keeps a repeated load
                // from leaving the old ad alive.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                Log.d("partadmobnative", "intad_part_admob: loaded");
                setLoaded(true);
                // The listener runs before the view is built, so AdPartChain.onLoaded has already
                // detached itself as load listener when the ad appears in the container.
                if (loadListener != null) {
                    loadListener.onLoaded();
                }
                AdMobPart.this.nativeAd = unifiedNativeAd;
                // Inflated with no parent, so layout_ attributes on the layout's root are not
                // applied.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.native_ad_layout_admob, null);
                populateAdView(unifiedNativeAd, adView);
                // Clearing first keeps the container showing only this ad.
                AdMobPart.this.container.removeAllViews();
                AdMobPart.this.container.addView(adView);
            }
        });
        final AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("partadmobnative", "intad_part_admob: loadError:" + errorCode);
                // Only records the failure; moving to another part is left to the load listener.
                setFailed(true);
                if (loadListener != null) {
                    loadListener.onFailed();
                }
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.d("partadmobnative", "onAdClicked: ");
                // A dismiss-after-click value above zero removes the ad at once; zero or less
                // leaves it on screen.
                if (shouldClearOnClick()) {
                    container.removeAllViews();
                }
                // After one second the click listener is notified, but only if reload-after-click
                // is above zero. Both checks run inside the delayed task. In AdPartChain this
                // restarts loading from the first part.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (clickListener != null && shouldNotifyOnClick()) {
                            clickListener.onClick();
                        }
                    }
                }, 1000);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("partadmobnative", "onAdOpened: ");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.d("partadmobnative", "onAdImpression: ");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.d("partadmobnative", "onAdClosed: ");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("partadmobnative", "onAdLeftApplication: ");
            }
        }).build();
        // Posting to the main looper makes load() return before the request is sent, so results
        // always arrive later through the callbacks above.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.d("partadmobnative", "intad_part_admob: request");
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });
    }

    /**
     * Registers each asset view with the ad view before reading it back through the getters. The
     * headline is always set. A missing body or call to action becomes INVISIBLE and keeps its
     * space, while a missing icon becomes GONE. setNativeAd comes last, after every asset view is
     * registered.
     */
    private void populateAdView(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        if (unifiedNativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());
        }

        if (unifiedNativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());
        }

        if (unifiedNativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(unifiedNativeAd);
    }

    @Override
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public void destroy() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected int getTimeoutSeconds() {
        // AdPart.startTimeout sleeps for this value times 1000; for example, 10 gives a 10000 ms
        // wait before a failure can be reported.
        int time =  AdConfigParser.getOvertime(context, getPlacementKey());
        Log.d("partadmobnative", "getTimeOutTime: " + time);
        return time;
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    protected boolean shouldClearOnClick() {
        // The configured value is read again on each click.
        return AdConfigParser.getDismissAfterClick(context, getPlacementKey()) > 0;
    }

    @Override
    protected boolean shouldNotifyOnClick() {
        return AdConfigParser.getReloadAfterClick(context, getPlacementKey()) > 0;
    }

    public boolean shouldPreload() {
        return true;
    }

    /**
     * Every AdMob part returns the same key whatever its unit id, so all of them share one set of
     * configured values.
     */
    public String getPlacementKey() {
        return "admob_native";
    }
}
