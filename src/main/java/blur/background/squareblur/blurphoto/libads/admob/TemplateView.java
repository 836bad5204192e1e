/*
 * Fills an inflated native-ad layout from a UnifiedNativeAd. setNativeAd looks up each child by id
 * on every call, so the layout must already hold ad_headline, ad_body and ad_icon.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import blur.background.squareblur.blurphoto.R;

/**
 * Root view of the admob_native_ad_view layout: shows a native ad's headline, body and icon.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(UnifiedNativeAd nativeAd) {
        ((TextView) findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
        ((TextView) findViewById(R.id.ad_body)).setText(nativeAd.getBody());
        ImageView icon = findViewById(R.id.ad_icon);
        // An ad without an icon clears the image, so a reused view shows no leftover icon.
        icon.setImageDrawable(nativeAd.getIcon() == null ? null : nativeAd.getIcon().getDrawable());
    }
}
