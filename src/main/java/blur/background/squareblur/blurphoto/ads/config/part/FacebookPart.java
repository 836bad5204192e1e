/*
 * Loads one Facebook Audience Network native ad and shows it in the supplied container. load()
 * creates the NativeAd at once but builds the listener and sends the request on the main looper.
 * The listener marks the part loaded or failed and notifies the load listener. On success it
 * builds the view hierarchy and swaps it into the container. Timeout and click behaviour come from
 * AdConfigParser values read under the "fb_native" key, and destroy() releases the current ad.
 */
package blur.background.squareblur.blurphoto.ads.config.part;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.ads.config.AdConfigParser;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class FacebookPart extends AdPart {

    private Context context;
    private String placementId;
    private NativeAd nativeAd;
    private ViewGroup container;

    public FacebookPart(Context context, String placementId, ViewGroup container) {
        this.context = context;
        this.placementId = placementId;
        this.container = container;
        setEnabled(shouldPreload());
    }

    @Override
    public void load() {
        // A disabled part sends no request and never calls its listener, so the chain skips it.
        if (!isEnabled()) {
            return;
        }
        // Only the ad object is created on the calling thread; the listener and the request are
        // both deferred to the main looper.
        nativeAd = new NativeAd(context, placementId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        Log.d("partfbnative", "intad_part_fb: loadError:" + adError.getErrorMessage());
                        // Only records the failure; moving to another part is left to the load
                        // listener.
                        FacebookPart.this.setFailed(true);
                        if (loadListener != null) {
                            loadListener.onFailed();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d("partfbnative", "intad_part_fb: loaded");
                        FacebookPart.this.setLoaded(true);
                        if (loadListener != null) {
                            // The listener runs before the view is built, so AdPartChain.onLoaded
                            // has already detached itself when the ad appears.
                            loadListener.onLoaded();
                        }
                        // Uses the field rather than the callback's ad argument.
                        populateAdView(FacebookPart.this.nativeAd);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d("partfbnative", "onAdClicked: ");
                        // A dismiss-after-click value above zero removes the ad at once; zero or
                        // less leaves it on screen.
                        if (shouldClearOnClick()) {
                            container.removeAllViews();
                        }
                        // After one second the click listener is notified, but only if
                        // reload-after-click is above zero. In AdPartChain that restarts loading
                        // from the first part.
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
                    public void onLoggingImpression(Ad ad) {
                        Log.d("partfbnative", "onLoggingImpression: ");
                    }
                };
                Log.d("partfbnative", "intad_part_fb: request");
                // The listener is attached through the load config built from this same ad.
                FacebookPart.this.nativeAd.loadAd(FacebookPart.this.nativeAd.buildLoadAdConfig().withAdListener(listener).build());
            }
        });
    }

    private void populateAdView(NativeAd ad) {
        // Drops any earlier view registration of this ad before it is registered on the newly
        // inflated views below.
        ad.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);
        // The outer layout is inflated with no parent; its NativeAdLayout hosts the inner ad
        // layout.
        ViewGroup adView = (ViewGroup) inflater.inflate(R.layout.native_layout_container_fb, null, false);

        NativeAdLayout nativeAdLayout = adView.findViewById(R.id.native_ad_container);

        // Passing nativeAdLayout as parent supplies layout params. attachToRoot is false, so the
        // view is added explicitly on the next line.
        View adViewFb = LayoutInflater.from(context).inflate(R.layout.native_ad_layout_fb, nativeAdLayout, false);
        nativeAdLayout.addView(adViewFb);

        LinearLayout adChoicesContainer = adViewFb.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, ad, nativeAdLayout);
        // Clearing first keeps exactly one AdOptionsView, placed at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adViewFb.findViewById(R.id.native_ad_icon);

        TextView nativeAdTitle = adViewFb.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adViewFb.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adViewFb.findViewById(R.id.native_ad_social_context);
        TextView nativeAdBody = adViewFb.findViewById(R.id.native_ad_body);
        TextView sponsoredLabel = adViewFb.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdCallToAction = adViewFb.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(ad.getAdvertiserName());
        nativeAdBody.setText(ad.getAdBodyText());
        nativeAdSocialContext.setText(ad.getAdSocialContext());
        // INVISIBLE keeps the button's space in the layout; its text is set either way.
        nativeAdCallToAction.setVisibility(ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        sponsoredLabel.setText(ad.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        // Only the title and call to action are registered as clickable; media and icon views are
        // passed to registerViewForInteraction separately.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        ad.registerViewForInteraction(adViewFb, nativeAdMedia, nativeAdIcon, clickableViews);

        // Existing children are removed, so the container holds only the latest ad.
        container.removeAllViews();
        container.addView(adView);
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
        // wait.
        int time = AdConfigParser.getOvertime(context, getPlacementKey());
        Log.d("partfbnative", "getTimeOutTime: " + time);
        return time;
    }

    @Override
    public void setLoadListener(LoadListener listener) {
        this.loadListener = listener;
    }

    @Override
    protected boolean shouldClearOnClick() {
        // The configured value is read again on each click, so a change takes effect on the next
        // click.
        return AdConfigParser.getDismissAfterClick(context, getPlacementKey()) > 0;
    }

    @Override
    protected boolean shouldNotifyOnClick() {
        return AdConfigParser.getReloadAfterClick(context, getPlacementKey()) > 0;
    }

    public boolean shouldPreload() {
        return true;
    }

    public String getPlacementKey() {
        // Every Facebook part returns this key whatever its placement id, so all of them share one
        // set of configured values.
        return "fb_native";
    }
}
