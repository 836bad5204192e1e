/*
 * Handles the finish of the single-photo editor. When the inherited editor hands over a finished
 * bitmap, the bitmap is saved as a JPEG in the app's pictures folder, the save is logged against
 * the mode held in fromSource, and on success the share screen opens with the saved Uri. A banner
 * goes into the banner container each time the banner-clicked live data changes, and it falls back
 * to waiting on banner-loaded when no banner is ready. Back asks for confirmation before the
 * activity finishes.
 */
package blur.background.squareblur.blurphoto.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.BannerAdManager;
import blur.background.squareblur.blurphoto.share.ShareActivity;
import blur.background.squareblur.blurphoto.share.storage.ImageSaver;
import blur.background.squareblur.blurphoto.share.storage.SaveCallback;
import blur.background.squareblur.blurphoto.share.storage.SaveDirectory;

import com.fast.libpic.snappic.activity.ActivityUtils;
import com.fast.libpic.snappic.activity.TemplateSingleActivity;
import com.google.android.material.snackbar.Snackbar;

import app.common.AnalyticsEvents;
import app.common.FlurryEvents;

public class SingleActivity extends TemplateSingleActivity
{
    /**
     * Static, so one value is shared by every instance; onDone matches it against three literals
     * and logs no mode event for any other value.
     */
    public static String     fromSource = "from_bgbulr";
    /**
     * Set only in the save callback, to the Uri of the image that was just written.
     */
    private Uri          savedUri;

    private ViewGroup bannerContainer;
    /**
     * True once an attempt has placed a banner in the container.
     */
    private boolean bannerAdShown;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        bannerContainer = findViewById(R.id.banner_container);

        // Observe banner clicks and try to show a banner on each change
        BannerAdManager.getInstance().getBannerClicked().observe(this, this::onBannerClickedChanged);
    }

    private void onBannerClickedChanged(Boolean clicked)
    {
        loadBannerAd();
    }

    /**
     * Returns early when the remote switch turns this slot off or the container already has a
     * child, so repeated click events never add a second banner.
     */
    private void loadBannerAd()
    {
        if (!AdSwitchConfig.isAdShowEnabled("main_ba_as")) return;
        if (bannerContainer.getChildCount() != 0) return;
        bannerAdShown = BannerAdManager.getInstance().showBanner(bannerContainer, "main");
        // Any earlier banner-loaded observer owned by this activity is removed first, so only one
        // observer waits; it retries on each load event and detaches itself once a banner shows.
        if (!bannerAdShown) {
            BannerAdManager.getInstance().getBannerLoaded().removeObservers(this);
            BannerAdManager.getInstance().getBannerLoaded().observe(this, new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean loaded) {
                    bannerAdShown = BannerAdManager.getInstance().showBannerOrLoad(bannerContainer, "main", false);
                    if (bannerAdShown) {
                        BannerAdManager.getInstance().getBannerLoaded().removeObserver(this);
                    }
                }
            });
        }
    }

    @Override
    public void onDone(Bitmap bmp)
    {
        saveBitmap(bmp);

        // Example: "from_shapebulr" logs "save_shapeblur", while the default "from_bgbulr" logs
        // "save_bgblur".
        if (fromSource.equals("from_bgbulr"))
            AnalyticsEvents.logBgblurEvent(this, "save_bgblur");
        else if (fromSource.equals("from_shapebulr"))
            AnalyticsEvents.logBgblurEvent(this, "save_shapeblur");
        else if (fromSource.equals("from_squarebulr"))
            AnalyticsEvents.logBgblurEvent(this, "save_squareblur");
        // lastResName is a static read from BackgroundBlurActivity, whatever the mode was.
        FlurryEvents.logEffectSave(BackgroundBlurActivity.lastResName);
        FlurryEvents.logBgblurSummary(false);
    }

    private void saveBitmap(final Bitmap saveBmp)
    {
        logEvent(this, "pointEventSaveBackSingle", "save");
        // Without a window there is neither a context for the saver nor a view to anchor the error
        // snackbar, so the save is skipped silently.
        if (getWindow() == null || getWindow().getDecorView() == null) return;

        int size = Math.max(saveBmp.getWidth(), saveBmp.getHeight());
        ImageSaver.saveImage(getWindow().getContext(), saveBmp, SaveDirectory.PICTURESAPPDIR, getResources().getString(R.string.app_name), Bitmap.CompressFormat.JPEG, new SaveCallback() {
            @Override
            public void onSaved(String filePath, Uri sourceUri)
            {
                savedUri = sourceUri;
                Intent intent = new Intent(SingleActivity.this, ShareActivity.class);
                // The share screen gets the saved image's Uri as a string under "keyShareBmp", not
                // the bitmap itself.
                intent.putExtra("keyShareBmp", savedUri.toString());
                SingleActivity.this.startActivity(intent);
            }

            @Override
            public void onError(Exception e)
            {
                // On failure only a short snackbar appears, and the user stays on this screen.
                ActivityUtils.showSnackbar(getWindow().getDecorView(), R.string.photoSaveFail, Snackbar.LENGTH_SHORT);
            }
        });
    }

    private static void logEvent(Context context, String from, String event)
    {
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Resets the shared analytics state, so the next editing session starts from clean flags
        // and effect names.
        AnalyticsEvents.resetAllFlags();
        FlurryEvents.clearMagicEffectNames();
    }

    @Override
    public void goBack()
    {
        // The activity finishes only on confirm; cancel leaves it as it is.
        ActivityUtils.showBackConfirmDialog(this, new ActivityUtils.ConfirmCallback()
        {
            @Override
            public void onConfirm()
            {
                SingleActivity.this.finish();
            }

            @Override
            public void cancel() {}
        });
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
}
