/*
 * Keeps one shared, lazily built list of blur effect entries. The first getEffects call finds the
 * static list empty and fills it with sixteen BlurTypeRes entries, each pairing a BlurType with an
 * asset icon path and a display name. Later calls return the same list object. The list is public
 * and mutable, so clearing it makes the next getEffects call rebuild the defaults.
 */
package blur.background.squareblur.blurphoto.model.catalog;

import blur.background.squareblur.blurphoto.model.res.BlurTypeRes;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EffectCatalog {
    /**
     * A copy-on-write list lets readers iterate while another thread adds or removes entries
     * without a ConcurrentModificationException.
     */
    public static List<BlurTypeRes> effects = new CopyOnWriteArrayList();

    public static List<BlurTypeRes> getEffects() {
        // A non-empty list is returned as is, even if it holds entries added from outside rather
        // than the defaults.
        if (effects.size() > 0) {
            return effects;
        }
        addDefaultEffects();
        return effects;
    }

    private static void addDefaultEffects() {
        // Clearing first means the list holds exactly the sixteen defaults once filling ends.
        effects.clear();

        // This add order is the order callers see, and it differs from the enum's declaration
        // order.
        effects.add(
                createEffect(BlurType.BLUR,"ic_blur","Blur")
        );
        effects.add(
                createEffect(BlurType.MOTION_H, "ic_motion_h", "Motion H")
        );
        effects.add(
                createEffect(BlurType.GLASS,"ic_glass","Glass")
        );
        effects.add(
                createEffect(BlurType.MOTION_V, "ic_motion_v", "Motion V")
        );
        effects.add(
                createEffect(BlurType.MOTION_CIRCLE, "ic_motion_circle", "Zoom")
        );
        effects.add(
                createEffect(BlurType.PIXEL,"ic_pixel","Pixel")
        );
        effects.add(
                createEffect(BlurType.BLOCKY, "ic_blocky", "Blocky")
        );
        effects.add(
                createEffect(BlurType.TRIANGLEPIXEL,"ic_trianglepixel","Triangle")
        );
        effects.add(
                createEffect(BlurType.HEXAGONPIXEL, "ic_hexagonpixel", "Hexagon")
        );
        effects.add(
                createEffect(BlurType.CRYSTALPIXEL,"ic_crystalpixel","Crystal")
        );
        effects.add(
                createEffect(BlurType.SCATTER, "ic_scatter", "Scatter")
        );
        effects.add(
                createEffect(BlurType.POINT,"ic_point","Point")
        );
        effects.add(
                createEffect(BlurType.FUNHOUSE, "ic_funhouse", "Ripple")
        );
        effects.add(
                createEffect(BlurType.FUNHOUSE1,"ic_funhouse1","Ripple1")
        );
        effects.add(
                createEffect(BlurType.FUNHOUSE2, "ic_funhouse2", "Ripple2")
        );
        effects.add(
                createEffect(BlurType.HALFTONE, "ic_halftone", "Halftone")
        );
    }

    private static BlurTypeRes createEffect(BlurType type, String path, String name) {
        BlurTypeRes item = new BlurTypeRes();
        item.setBlurType(type);
        item.setIconType(ResItem.FontSource.ASSERT);
        item.setName(name);
        // For example the path "ic_blur" becomes "blureffect/icon/ic_blur.png", paired with the
        // ASSERT icon type set above.
        item.setIconFileName("blureffect/icon/"+path+".png");
        return item;
    }

    /**
     * BLURBMP and LERPBLUR get no entry in the default list built above.
     */
    public enum BlurType {
        BLUR,
        BLURBMP,
        LERPBLUR,
        MOTION_H,
        MOTION_V,
        MOTION_CIRCLE,
        PIXEL,
        BLOCKY,
        TRIANGLEPIXEL,
        HEXAGONPIXEL,
        CRYSTALPIXEL,
        SCATTER,
        GLASS,
        POINT,
        FUNHOUSE,
        FUNHOUSE1,
        FUNHOUSE2,
        HALFTONE
    }
}
