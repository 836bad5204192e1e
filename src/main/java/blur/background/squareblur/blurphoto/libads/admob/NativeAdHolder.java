/*
 * Carries one native ad slot for NativeAdManager: the unit id, the loaded UnifiedNativeAd, the
 * TemplateView it was last inflated into, and the loading and loaded flags. The manager marks a
 * holder as loading before a request and as loaded on success, and clears loaded on failure, click
 * or display. setLoading and setLoaded each reset the other flag, and isExpired is constant false,
 * so isReady reduces to the loaded flag.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class NativeAdHolder {
    private UnifiedNativeAd nativeAd;
    /**
     * Set when the ad is inflated, so a click handler can detach the view.
     */
    private TemplateView templateView;
    private boolean loaded=false;
    private boolean loading=false;
    private String adUnitId;
    private NativeClickListener clickListener;

    public interface NativeClickListener {
        void onAdClicked();
    }

    public NativeAdHolder(String adUnitId, UnifiedNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public UnifiedNativeAd getNativeAd() {
        return nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public boolean isReady() {
        return loaded&&!isExpired();
    }

    public NativeClickListener getClickListener() {
        return clickListener;
    }

    public TemplateView getTemplateView() {
        return templateView;
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean isExpired() {
        return false;
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        this.nativeAd = nativeAd;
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

    public void setTemplateView(TemplateView templateView) {
        this.templateView = templateView;
    }
}
