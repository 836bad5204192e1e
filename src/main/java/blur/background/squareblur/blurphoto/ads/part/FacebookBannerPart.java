/*
 * Loads an Audience Network banner, 50 px high, for one placement id and reports to AdPart's
 * listener. Unlike the AdMob part, load adds the AdView to the container at once, before the ad
 * arrives, then posts listener setup and the request to the main thread. A click can clear the
 * container and, a second later, ask the show callback to reload, both set by remote config under
 * "fb_banner". destroy removes the view before destroying it.
 */
package blur.background.squareblur.blurphoto.ads.part;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import blur.background.squareblur.blurphoto.ads.config.AdConfigParser;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class FacebookBannerPart extends AdPart
{
    private Context context;
    private String placementId;
    private ViewGroup container;
    private AdView adView;

    public FacebookBannerPart(Context appContext, String placementId, ViewGroup container)
    {
        this.context = appContext;
        this.placementId = placementId;
        this.container = container;
        setEnabled(isEnabledByDefault());
    }

    public boolean isEnabledByDefault()
    {
        return true;
    }

    @Override
    public void load()
    {
        if (!isEnabled())
            return;
        adView = new AdView(context, placementId, AdSize.BANNER_HEIGHT_50);
        // The view sits in the container while loading and after a failure, so success needs no
        // view change; destroy takes it out again.
        container.addView(adView);

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                // The listener goes in through the load config built just below, so it is in place
                // before the request starts.
                AdListener adListener = new AdListener()
                {
                    @Override
                    public void onError(Ad ad, AdError adError)
                    {
                        Log.d("partfbbanner", "intad_part_fb: loadError:" + adError.getErrorMessage());
                        // A failed view stays in the container until AdPartChain destroys this
                        // part on its next showNext.
                        setFailed(true);
                        if (listener != null)
                        {
                            listener.onFailed();
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad)
                    {
                        Log.d("partfbbanner", "intad_part_fb: loaded");
                        setLoaded(true);
                        if (listener != null)
                        {
                            listener.onLoaded();
                        }
                    }

                    @Override
                    public void onAdClicked(Ad ad)
                    {
                        Log.d("partfbbanner", "intad_part_fb: clicked");
                        // This part reacts to the click itself, while the AdMob part reacts when
                        // its ad opens.
                        if (shouldDismissOnClick())
                        {
                            container.removeAllViews();
                        }
                        // After 1000 ms, if reload-after-click is positive and a show callback was
                        // set on load, the chain restarts from its first part.
                        container.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                if (showCallback != null && shouldReloadOnClick())
                                {
                                    showCallback.onDismissed();
                                }
                            }
                        }, 1000L);
                    }

                    @Override
                    public void onLoggingImpression(Ad ad)
                    {
                        Log.d("partfbbanner", "intad_part_fb: show");
                    }
                };

                Log.d("partfbbanner", "intad_part_fb: request");
                adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
            }
        });
    }

    @Override
    public void setLoadListener(LoadListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void setShowCallback(ShowCallback callback)
    {
        this.showCallback = callback;
    }

    @Override
    public void destroy()
    {
        if (adView != null)
        {
            // Removed before destroy so that a failed or replaced banner's view does not stay in
            // the shared container.
            container.removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected int getTimeout()
    {
        // Seconds read from "overtimes" under "fb_banner", 35 if unreadable; called on
        // startTimeout's background thread.
        int interval = AdConfigParser.getOvertime(context, getConfigKey());
        Log.d("partfbbanner", "getTimeOutTime: " + interval);
        return interval;
    }

    @Override
    protected boolean shouldDismissOnClick()
    {
        int dismissAfterClick = AdConfigParser.getDismissAfterClick(context, getConfigKey());
        // Any positive value turns dismissal on and 0 turns it off.
        return dismissAfterClick > 0;
    }

    @Override
    protected boolean shouldReloadOnClick()
    {
        int reloadAfterClick = AdConfigParser.getReloadAfterClick(context, getConfigKey());
        return reloadAfterClick > 0;
    }

    public String getConfigKey()
    {
        // Key looked up in each of the three per-network integer maps of the remote config JSON.
        return "fb_banner";
    }
}
