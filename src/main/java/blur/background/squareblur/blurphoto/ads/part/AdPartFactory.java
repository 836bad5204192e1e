/*
 * Maps a network name from the config to a banner part: "facebook" gives a Facebook banner, while
 * "admob" and any other name give an AdMob banner.
 */
package blur.background.squareblur.blurphoto.ads.part;

import android.content.Context;
import android.view.ViewGroup;

public class AdPartFactory
{
    public static AdPart create(Context appContext, String adNetwork, String unitId, ViewGroup container)
    {
        AdPart newAdPart;
        // A null name would throw NullPointerException in the switch; names from AdConfigParser
        // come from String.split and are never null.
        switch (adNetwork)
        {
            case "admob":
                newAdPart = new AdMobBannerPart(appContext, unitId, container);
                break;
            case "facebook":
                newAdPart = new FacebookBannerPart(appContext, unitId, container);
                break;
            default:
                newAdPart = new AdMobBannerPart(appContext, unitId, container);
                break;
        }
        return newAdPart;
    }
}
