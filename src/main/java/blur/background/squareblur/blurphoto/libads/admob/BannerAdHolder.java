/*
 * Holds one banner AdView with its ad unit id and two load flags. setLoading and setLoaded each
 * also reset the other flag, so after any call at most one of the two is true. isExpired always
 * returns false and setExpiry stores nothing, so isReady equals the loaded flag.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import com.google.android.gms.ads.AdView;

public class BannerAdHolder {
    private AdView adView;
    private boolean loaded=false;
    private boolean loading=false;
    private String adUnitId;
    private BannerClickListener clickListener;

    public interface BannerClickListener {
        void onAdClicked();
    }

    public BannerAdHolder(String adUnitId, AdView adView) {
        this.adUnitId = adUnitId;
        this.adView = adView;
    }

    public AdView getAdView() {
        return adView;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return loaded&&!isExpired();
    }

    public BannerClickListener getClickListener() {
        return clickListener;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isExpired() {
        return false;
    }

    public void setAdView(AdView adView) {
        this.adView = adView;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
        loading = false;
    }

    public void setExpiry(long time) {
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        loaded = false;
    }
}
