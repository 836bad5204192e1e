/*
 * Base activity that can show an interstitial before closing and an app-open ad on returning to
 * the foreground. Subclasses opt in by overriding getFinishAdUnitId or getResumeAdUnitId with a
 * non-empty string; the empty defaults turn both off. Resume ads pass through three steps:
 * AdManager's foreground listener sets the static showAdOnResume, onStart moves it into this
 * instance's resumeAdPending, and onResume shows the ad.
 */
package blur.background.squareblur.blurphoto.libads;

import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;

import blur.background.squareblur.blurphoto.libads.admob.AdSwitchConfig;
import blur.background.squareblur.blurphoto.libads.admob.InterstitialAdManager;

public class BaseAdActivity extends AppCompatActivity {
    /**
     * Static and shared by all activities, so only the first one started after it is set claims
     * it.
     */
    public static boolean showAdOnResume = false;
    private boolean resumeAdPending;

    @Override
    public void finish() {
        try {

            String finishAdUnitId = getFinishAdUnitId();
            if (!TextUtils.isEmpty(finishAdUnitId)) {
                // When the ad shows, the activity finishes only from onAdClosed; if showAd returns
                // false, the switch is off or anything throws, it finishes at once.
                if (AdSwitchConfig.isAdShowEnabled("back_main_int_as")) {
                    boolean adShown = InterstitialAdManager.getInstance().showAd(this, new AdListener() {
                        @Override
                        public void onAdClosed() {
                            finishWithoutAd();
                        }
                    }, finishAdUnitId);

                    if (!adShown) {
                        finishWithoutAd();
                    }
                } else {
                    finishWithoutAd();
                }
            } else {
                finishWithoutAd();
            }
        } catch (Exception e) {
            finishWithoutAd();
        }
    }

    /**
     * Calls super.finish directly, skipping the interstitial check in finish.
     */
    public void finishWithoutAd() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back with a result clears both flags, so returning from a started activity never
        // triggers a resume ad.
        showAdOnResume = false;
        resumeAdPending = false;
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
        } catch (Exception ignore) {
        }
        if (resumeAdPending) {
            // Cleared before showing, so one resume shows at most one ad; the unit ID only gates
            // the call, since showAppOpenAd uses AdManager's own unit.
            resumeAdPending = false;
            String resumeAdUnitId = getResumeAdUnitId();
            if (!TextUtils.isEmpty(resumeAdUnitId)) {
                try {

                    AdManager.getInstance().showAppOpenAd();
                } catch (Exception ignore) {
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 是否显示广告
        if (showAdOnResume) {
            // The flag is consumed here so activities started later don't also claim the same ad.
            resumeAdPending = true;
            showAdOnResume = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected String getResumeAdUnitId() {
        return "";
    }

    protected String getFinishAdUnitId() {
        return "";
    }
}
