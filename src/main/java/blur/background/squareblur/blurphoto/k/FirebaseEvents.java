/*
 * Sends Firebase Analytics events with no parameters, each name ending in the suffix from
 * RateManager.getUserType(). Click methods log a "_click" event and some also set a static pending
 * flag. Later flush methods (logEventAndFlushPending, logNextBgBlur) log the matching "_save"
 * event for each flag still set. Flags stay set across flushes until clearAllPending or
 * clearColorPending resets them, so the intended order is click, then flush, then clear.
 */
package blur.background.squareblur.blurphoto.k;

import android.content.Context;

import blur.background.squareblur.blurphoto.rate.RateManager;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEvents {
    private static void sendEvent(Context context, String eventName, boolean withUserType) {
        // The suffix is appended with no separator, so a suffix S turns "inapp" into "inapp"
        // followed by S; the null second argument to logEvent means the event carries no
        // parameters.
        String event = withUserType ? eventName + RateManager.getUserType() : eventName;
        FirebaseAnalytics.getInstance(context).logEvent(event, null);
    }

    public static void logEvent(Context context, String eventName) {
        // Every public method here goes through this path, so every event this class logs carries
        // the user-type suffix.
        sendEvent(context, eventName, true);
    }

    public static void logCameraButtonClick(Context context) {
        logEvent(context, "gallery_camera_btn_click");
    }

    public static void logGalleryButtonClick(Context context) {
        logEvent(context, "gallery_gallery_btn_click");
    }

    public static void logInApp(Context context) {
        logEvent(context, "inapp");
    }

    public static void logBgBlurButtonClick(Context context) {
        logEvent(context, "btn_bgblur_click");
    }

    public static void logShapeBlurButtonClick(Context context) {
        logEvent(context, "btn_shapeblur_click");
    }

    public static void logSquareBlurButtonClick(Context context) {
        logEvent(context, "btn_squareblur_click");
    }

    public static void logEditBgBlur(Context context) {
        logEvent(context, "edit_bgblur");
    }

    public static void logEditShapeBlur(Context context) {
        logEvent(context, "edit_shapeblur");
    }

    public static void logEditSquareBlur(Context context) {
        logEvent(context, "edit_squareblur");
    }

    /**
     * Logs eventName first and then a save event for each pending flag, in the order editor,
     * effect, filter, curve, adjust. The flags are not reset here, so a second call logs the same
     * save events again unless clearAllPending ran in between.
     */
    public static void logEventAndFlushPending(Context context, String eventName) {
        logEvent(context, eventName);
        saveEditorIfPending(context);
        saveEffectIfPending(context);
        saveFilterIfPending(context);
        saveCurveIfPending(context);
        saveAdjustIfPending(context);
    }

    public static void logSaveShapeBlur(Context context) {
        logEvent(context, "save_shapeblur");
    }

    public static void logSaveSquareBlur(Context context) {
        logEvent(context, "save_squareblur");
    }

    /**
     * Set only through setColorPending, not by logBgBlurColorClick. It is read by logNextBgBlur
     * and reset only by clearColorPending.
     */
    private static boolean colorPending;

    public static void logNextBgBlur(Context context) {
        logEvent(context, "next_bgblur");
        // The color save event is logged after "next_bgblur", and only when setColorPending was
        // called since the last clearColorPending.
        saveColorIfPending(context);
    }

    public static void logEffectButtonClick(Context context) {
        logEvent(context, "effect_bt_click");
    }

    public static void logEffectMaterialClick(Context context) {
        logEvent(context, "effect_material_click");
    }

    public static void logBgBlurColorClick(Context context) {
        logEvent(context, "Bgblurcolor_click");
    }

    public static void setColorPending() {
        colorPending = true;
    }

    private static void saveColorIfPending(Context context) {
        if (colorPending) {
            logEvent(context, "Bgblurcolor_save");
        }
    }

    /**
     * Each flag is set by its matching logBgBlur...Click method, read during
     * logEventAndFlushPending and reset together by clearAllPending.
     */
    private static boolean editorPending;
    private static boolean effectPending;
    private static boolean filterPending;
    private static boolean curvePending;
    private static boolean adjustPending;

    public static void logBgBlurEditorClick(Context context) {
        logEvent(context, "bgblur_editor_click");
        editorPending = true;
    }

    private static void saveEditorIfPending(Context context) {
        if (editorPending) {
            logEvent(context, "bgblur_editor_save");
        }
    }

    public static void logBgBlurEffectClick(Context context) {
        logEvent(context, "bgblur_effect_click");
        effectPending = true;
    }

    private static void saveEffectIfPending(Context context) {
        if (effectPending) {
            logEvent(context, "bgblur_effect_save");
        }
    }

    public static void logBgBlurFilterClick(Context context) {
        logEvent(context, "bgblur_filter_click");
        filterPending = true;
    }

    private static void saveFilterIfPending(Context context) {
        if (filterPending) {
            logEvent(context, "bgblur_filter_save");
        }
    }

    public static void logBgBlurCurveClick(Context context) {
        logEvent(context, "bgblur_curve_click");
        curvePending = true;
    }

    private static void saveCurveIfPending(Context context) {
        if (curvePending) {
            logEvent(context, "bgblur_curve_save");
        }
    }

    public static void logBgBlurAdjustClick(Context context) {
        logEvent(context, "bgblur_adjust_click");
        adjustPending = true;
    }

    private static void saveAdjustIfPending(Context context) {
        if (adjustPending) {
            logEvent(context, "bgblur_adjust_save");
        }
    }

    public static void clearColorPending() {
        colorPending = false;
    }

    /**
     * Leaves colorPending untouched; that flag has its own reset in clearColorPending.
     */
    public static void clearAllPending() {
        adjustPending = false;
        curvePending = false;
        filterPending = false;
        effectPending = false;
        editorPending = false;
    }
}
