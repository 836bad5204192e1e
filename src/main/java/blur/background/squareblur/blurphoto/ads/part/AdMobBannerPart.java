/*
 * Loads an AdMob banner for one unit id into a given container and reports the outcome to AdPart's
 * listener. load creates the AdView at once, then posts listener setup and the request to the main
 * thread. On success the container is cleared and the banner added; on failure the part is marked
 * failed. When the ad opens, the container may be cleared and a second later the show callback may
 * be told to move on, both set by remote config under "admob_banner".
 */
package blur.background.squareblur.blurphoto.ads.part;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import blur.background.squareblur.blurphoto.ads.config.AdConfigParser;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdMobBannerPart extends AdPart
{
    private Context context;
    private String unitId;
    private ViewGroup container;
    private AdView adView;

    public AdMobBannerPart(Context appContext, String unitId, ViewGroup container)
    {
        this.context = appContext;
        this.unitId = unitId;
        this.container = container;
        // isEnabledByDefault returns true, so each part starts enabled and load proceeds.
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
        {
            return;
        }

        adView = new AdView(context);
        adView.setAdUnitId(unitId);
        adView.setAdSize(AdSize.BANNER);

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
        {
            // The listener is attached in the same posted runnable just before loadAd, so no load
            // callback can fire before it is in place.
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    Log.d("partadmobbanner", "intad_part_admob: loadError:" + errorCode);
                    // The listener may already be null if AdPartChain detached it after a timeout,
                    // in which case only the flag changes.
                    setFailed(true);
                    if (listener != null)
                    {
                        listener.onFailed();
                    }
                }

                @Override
                public void onAdOpened()
                {
                    Log.d("partadmobbanner", "intad_part_admob: showed");
                    // Each check re-reads and re-parses the remote config JSON; when it cannot be
                    // read the fallback 35 is positive, so the container is cleared.
                    if (shouldDismissOnClick())
                    {
                        container.removeAllViews();
                    }
                    // After 1000 ms the show callback, set by AdPartChain only after a successful
                    // load, restarts the chain from its first part if reload-after-click is
                    // positive.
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
                public void onAdLoaded()
                {
                    Log.d("partadmobbanner", "intad_part_admob: loaded");
                    setLoaded(true);
                    if (listener != null)
                    {
                        listener.onLoaded();
                    }
                    // Clearing first drops whatever the container held before, so the container
                    // shows only this banner.
                    container.removeAllViews();
                    container.addView(adView);
                }

                @Override
                public void onAdClicked()
                {
                    super.onAdClicked();
                    Log.d("partadmobbanner", "intad_part_admob: clicked");
                }

                @Override
                public void onAdLeftApplication() {}

                @Override
                public void onAdClosed() {}
            });
            Log.d("partadmobbanner", "intad_part_admob: request");
            adView.loadAd(new AdRequest.Builder().build());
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
        // The null check lets destroy run more than once; unlike the Facebook part, the view is
        // not removed from the container here.
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
    }

    @Override
    protected int getTimeout()
    {
        // Seconds read from "overtimes" under "admob_banner", 35 if unreadable; startTimeout calls
        // this on its background thread.
        int interval = AdConfigParser.getOvertime(context, getConfigKey());
        Log.d("partadmobbanner", "getTimeOutTime: " + interval);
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
        return "admob_banner";
    }
}
