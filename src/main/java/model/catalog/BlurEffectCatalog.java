/*
 * Builds, once per process, the shared static list of blur effect entries offered to the user.
 * Each entry pairs an EffectType with an asset icon path and a display title. getEffects fills the
 * list on its first call and returns the same list afterwards. Entries are added in display order.
 */
package model.catalog;

import blur.background.squareblur.blurphoto.model.res.EffectRes2;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlurEffectCatalog {
    /**
     * Public and mutable: if any caller empties it, the next getEffects call rebuilds it.
     */
    public static List<EffectRes2> effects = new CopyOnWriteArrayList<>();

    public enum EffectType {
        BLUR, BLURBMP, LERPBLUR, MOTION_H, MOTION_V, MOTION_CIRCLE, PIXEL, BLOCKY, TRIANGLEPIXEL, HEXAGONPIXEL,
        CRYSTALPIXEL, SCATTER, GLASS, POINT, FUNHOUSE, FUNHOUSE1, FUNHOUSE2, HALFTONE
    }

    public static List<EffectRes2> getEffects() {
        // An empty list is treated as not yet built; after population it holds 16 entries.
        if (effects.size() > 0) {
            return effects;
        }
        populateEffects();
        return effects;
    }

    private static void populateEffects() {
        effects.clear();
        // Titles do not always match enum names; for example, MOTION_CIRCLE is shown as Zoom and
        // FUNHOUSE as Ripple.
        effects.add(createEffect(EffectType.BLUR, "ic_blur", "Blur"));
        effects.add(createEffect(EffectType.MOTION_H, "ic_motion_h", "Motion H"));
        effects.add(createEffect(EffectType.GLASS, "ic_glass", "Glass"));
        effects.add(createEffect(EffectType.MOTION_V, "ic_motion_v", "Motion V"));
        effects.add(createEffect(EffectType.MOTION_CIRCLE, "ic_motion_circle", "Zoom"));

        effects.add(createEffect(EffectType.PIXEL, "ic_pixel", "Pixel"));
        effects.add(createEffect(EffectType.BLOCKY, "ic_blocky", "Blocky"));
        effects.add(createEffect(EffectType.TRIANGLEPIXEL, "ic_trianglepixel", "Triangle"));
        effects.add(createEffect(EffectType.HEXAGONPIXEL, "ic_hexagonpixel", "Hexagon"));
        effects.add(createEffect(EffectType.CRYSTALPIXEL, "ic_crystalpixel", "Crystal"));
        effects.add(createEffect(EffectType.SCATTER, "ic_scatter", "Scatter"));

        effects.add(createEffect(EffectType.POINT, "ic_point", "Point"));
        effects.add(createEffect(EffectType.FUNHOUSE, "ic_funhouse", "Ripple"));
        effects.add(createEffect(EffectType.FUNHOUSE1, "ic_funhouse1", "Ripple1"));
        effects.add(createEffect(EffectType.FUNHOUSE2, "ic_funhouse2", "Ripple2"));
        effects.add(createEffect(EffectType.HALFTONE, "ic_halftone", "Halftone"));
    }

    private static EffectRes2 createEffect(EffectType type, String iconName, String title) {
        EffectRes2 effect = new EffectRes2();
        effect.setType(type);
        // Icons are loaded from assets, which matches the relative path set below.
        effect.setIconType(ResItem.FontSource.ASSERT);
        effect.setName(title);
        // For example, ic_blur yields blureffect/icon/ic_blur.png.
        effect.setIconFileName("blureffect/icon/" + iconName + ".png");
        return effect;
    }
}
