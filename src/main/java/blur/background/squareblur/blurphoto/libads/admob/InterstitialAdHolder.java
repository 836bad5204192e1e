/*
 * Wraps an InterstitialAd with a shown flag and an AdListener that callers store and read back.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHolder {
    private InterstitialAd interstitialAd;
    private boolean shown=false;
    private AdListener adListener;

    public InterstitialAdHolder(String adUnitId, InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
        // Writes the unit id into the wrapped ad at construction, so a null interstitialAd throws
        // here.
        interstitialAd.setAdUnitId(adUnitId);
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public boolean isShown() {
        return shown;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }
}
