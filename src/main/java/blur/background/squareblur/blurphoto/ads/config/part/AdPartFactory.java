/*
 * Maps a network name from the level config to a new AdPart bound to a unit id and container.
 */
package blur.background.squareblur.blurphoto.ads.config.part;

import android.content.Context;
import android.view.ViewGroup;

public class AdPartFactory {

    public static AdPart create(Context context, String string, String unitId, ViewGroup container) {
        AdPart part;
        switch (string) {
            case "admob": {
                part = new AdMobPart(context, unitId, container);
                break;
            }
            case "facebook": {
                part = new FacebookPart(context, unitId, container);
                break;
            }
            // Any unrecognised name falls back to AdMob.
            default:
                part = new AdMobPart(context, unitId, container);
                break;
        }
        return part;
    }
}
