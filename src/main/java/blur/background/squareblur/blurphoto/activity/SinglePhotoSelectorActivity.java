/*
 * Photo picker for the single-photo tools. The "function" extra picks which editor the first
 * selected photo opens: 1 opens background blur, 16 shape blur and 17 square blur, and each gets
 * the Uri under "uri". If an interstitial is loaded it shows first and the editor starts when the
 * ad closes; otherwise the editor starts at once, and in both cases the picker then finishes.
 * Banner handling fills the "gallery" slot the same way the editor fills its slot.
 */
package blur.background.squareblur.blurphoto.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.BannerAdManager;

import com.fast.libpic.snappic.activity.SquarePhotoSelectorActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import lib.image.core.util.cache.TempBitmapManager;

public class SinglePhotoSelectorActivity extends SquarePhotoSelectorActivity
{
    private ViewGroup adContainer;
    private boolean   adShown;
    /**
     * Never reset, so one picker instance opens at most one editor.
     */
    private boolean   navigated = false;

    /**
     * Only used when it is non-null and loaded; otherwise navigation goes straight to the editor.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Defaults to 1, background blur, when the extra is missing.
        functionType = getIntent().getIntExtra("function", 1);

        adContainer = findViewById(R.id.ly_ad);
        BannerAdManager.getInstance().getBannerClicked().observe(this, this::onBannerClickedChanged);
    }

    private void onBannerClickedChanged(Boolean clicked)
    {
        loadBannerAd();
    }

    private void loadBannerAd()
    {
        if (!AdSwitchConfig.isAdShowEnabled("gallery_ba_as")) return;
        // A banner that is already placed is never replaced, even on later click events.
        if (adContainer.getChildCount() != 0) return;
        adShown = BannerAdManager.getInstance().showBanner(adContainer, "gallery");
        if (!adShown) {
            // Keeps at most one waiting observer; it detaches itself once showBannerOrLoad
            // succeeds.
            BannerAdManager.getInstance().getBannerLoaded().removeObservers(this);
            BannerAdManager.getInstance().getBannerLoaded().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    adShown = BannerAdManager.getInstance().showBannerOrLoad(adContainer, "gallery", false);
                    if (adShown) {
                        BannerAdManager.getInstance().getBannerLoaded().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the shared TempBitmapManager cache after the base class is torn down.
        TempBitmapManager.getInstance().release();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void handleSelectedPhoto(Uri uri)
    {
        // Only the first selection opens an editor
        if (navigated) return;
        // Set before the Uri is checked, so a null Uri still uses up the one selection and nothing
        // is launched.
        navigated = true;

        if (uri != null)
        {
            Intent intent = null;
            // Example: function 16 gives a ShapeBlurActivity intent; a code such as 2 matches none
            // of the three and leaves intent null.
            if (functionType == 1)
            {
                intent = new Intent(this, BackgroundBlurActivity.class);
                intent.putExtra("uri", uri);
            }
            if (functionType == 16)
            {
                intent = new Intent(this, ShapeBlurActivity.class);
                intent.putExtra("uri", uri);
            }
            if (functionType == 17)
            {
                intent = new Intent(this, SquareBlurActivity.class);
                intent.putExtra("uri", uri);
            }

            // Unknown function codes stop here with navigated already set, so later picks are
            // ignored as well.
            if (intent == null) return;

            if (interstitialAd != null && interstitialAd.isLoaded())
            {
                // Copied into a final local so that the anonymous listener can capture it.
                final Intent launchIntent = intent;
                // The editor launch waits for the ad to close; if it never closes, nothing starts.
                interstitialAd.setAdListener(new AdListener()
                {
                    @Override
                    public void onAdClosed()
                    {
                        startActivity(launchIntent);
                        // The picker closes right after the editor starts, in both branches.
                        finishWithoutAd();
                    }
                });
                interstitialAd.show();
            }
            else
            {
                startActivity(intent);
                finishWithoutAd();
            }
        }
    }

    @Override
    protected String getResumeAdUnitId()
    {
        // The resume and finish ad hooks return the same unit id.
        return "single_photo";
    }

    @Override
    protected String getFinishAdUnitId()
    {
        return "single_photo";
    }
}
