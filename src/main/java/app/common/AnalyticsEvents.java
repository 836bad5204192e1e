/*
 * Sends named Firebase Analytics events, each with RateManager.getUserGroup() appended to its
 * name, and tracks which editor tools were opened so a later save can report them. The click
 * methods for adjust, curve, editor, effect and filter log their event and raise a pending flag.
 * logBgblurEvent then logs the given name followed by one save event per raised flag. The color
 * flag works separately: markColorChanged raises it, logNextBgblur reports it and clearColorFlag
 * lowers it. Logging a save never lowers a flag, so resetAllFlags, and clearColorFlag for color,
 * must run before a new editing session or the old tools are reported again.
 */
package app.common;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import blur.background.squareblur.blurphoto.rate.RateManager;

public class AnalyticsEvents {
    /**
     * The pending flags are static, so every caller shares them and they stay raised until reset;
     * each is raised only by its matching click method.
     */
    private static boolean adjustPending;
    private static boolean bgblurColorPending;
    private static boolean curvePending;
    private static boolean editorPending;
    private static boolean effectPending;
    private static boolean filterPending;

    public static void clearColorFlag() {
        bgblurColorPending = false;
    }

    public static void logAdjustClick(Context context) {
        logEvent( context, "bgblur_adjust_click");
        adjustPending = true;
    }

    public static void logBgblurButtonClick(Context context) {
        logEvent( context, "btn_bgblur_click");
    }

    public static void logBgblurColorClick(Context context) {
        logEvent( context, "Bgblurcolor_click");
    }

    private static void logColorSaveIfChanged(Context context) {
         if (bgblurColorPending) {
            logEvent( context, "Bgblurcolor_save");
        }
    }

    private static void logAdjustSaveIfChanged(Context context) {
         if (adjustPending) {
            logEvent( context, "bgblur_adjust_save");
        }
    }

    private static void logCurveSaveIfChanged(Context context) {
         if (curvePending) {
            logEvent( context, "bgblur_curve_save");
        }
    }

    private static void logEditorSaveIfChanged(Context context) {
         if (editorPending) {
            logEvent( context, "bgblur_editor_save");
        }
    }

    private static void logEffectSaveIfChanged(Context context) {
         if (effectPending) {
            logEvent( context, "bgblur_effect_save");
        }
    }
    private static void logFilterSaveIfChanged(Context context) {
        if (filterPending) {
            logEvent( context, "bgblur_filter_save");
        }
    }

    public static void logCurveClick(Context context) {
        logEvent( context, "bgblur_curve_click");
        curvePending = true;
    }

    public static void logEditBgblur(Context context) {
        logEvent( context, "edit_bgblur");
    }

    public static void logEditShapeBlur(Context context) {
        logEvent( context, "edit_shapeblur");
    }

    public static void logEditSquareBlur(Context context) {
        logEvent( context, "edit_squareblur");
    }

    public static void logEditorClick(Context context) {
        logEvent( context, "bgblur_editor_click");
        editorPending = true;
    }

    public static void logEffectButtonClick(Context context) {
        logEvent( context, "effect_bt_click");
    }

    public static void logEffectClick(Context context) {
        logEvent( context, "bgblur_effect_click");
        effectPending = true;
    }

    public static void logEffectMaterialClick(Context context) {
        logEvent( context, "effect_material_click");
    }

    public static void logFilterClick(Context context) {
        logEvent( context, "bgblur_filter_click");
        filterPending = true;
    }

    public static void logGalleryCameraClick(Context context) {
        logEvent( context, "gallery_camera_btn_click");

    }

    public static void logGalleryGalleryClick(Context context) {

        logEvent( context, "gallery_gallery_btn_click");
    }

    public static void logInAppClick(Context context) {
        logEvent( context, "inapp");
    }

    /**
     * Reports the color save only if markColorChanged ran since the last clearColorFlag;
     * logBgblurColorClick does not raise that flag.
     */
    public static void logNextBgblur(Context context) {
        logEvent( context, "next_bgblur");
        logColorSaveIfChanged(context);
    }

    /**
     * Example: after logFilterClick and logCurveClick, a call with name x sends x, then
     * bgblur_filter_save, then bgblur_curve_save, each with the group suffix; the flags stay
     * raised afterwards.
     */
    public static void logBgblurEvent(Context context, String name) {
        logEvent( context, name);
        logEditorSaveIfChanged(context);
        logEffectSaveIfChanged(context);
        logFilterSaveIfChanged(context);
        logCurveSaveIfChanged(context);
        logAdjustSaveIfChanged(context);
    }

    public static void logSaveShapeBlur(Context context) {
        logEvent( context, "save_shapeblur");
    }

    public static void logSaveSquareBlur(Context context) {
        logEvent( context, "save_squareblur");
    }

    /**
     * When group is true the user group is appended to the name; the event goes to Firebase with
     * no parameter bundle.
     */
    private static void sendEvent(Context context, String name, boolean group) {
        if (group) {
            name = name + RateManager.getUserGroup();
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, null);
    }

    public static void logShapeBlurButtonClick(Context context) {
        logEvent( context, "btn_shapeblur_click");
    }

    public static void logSquareBlurButtonClick(Context context) {
        logEvent( context, "btn_squareblur_click");
    }

    /**
     * Leaves bgblurColorPending raised; only clearColorFlag lowers that one.
     */
    public static void resetAllFlags() {
            adjustPending = false;
            curvePending = false;
            filterPending = false;
            effectPending = false;
            editorPending = false;

    }

    /**
     * Every public log method here funnels through this call with group set to true, so every name
     * this class sends carries the user-group suffix.
     */
    public static void logEvent(Context context, String name) {
        sendEvent(context, name, true);
    }


    public static void markColorChanged() {
        bgblurColorPending = true;
    }
}
