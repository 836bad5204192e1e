/*
 * Sends Flurry events whose id gets the RateManager.getUserType() suffix unless
 * logEventWithoutSuffix is used, optionally with one or two string parameters. Each editor keeps
 * an ordered list of distinct picked items, which is joined into one parameter when the editor is
 * saved or left. Selection methods log a click and remember the last chosen name; private save
 * helpers log that name again later, and the public clear methods reset it to null so nothing is
 * logged. logBgBlurSave flushes magic and filter itself, while color and effect are flushed
 * through saveColorAndEffect.
 */
package blur.background.squareblur.blurphoto.k;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import blur.background.squareblur.blurphoto.rate.RateManager;

import com.flurry.android.FlurryAgent;

public class FlurryEvents {

    public static void logFlurryEventWithParams(String eventId, String p1, String p2, boolean withUserType) {
        String event = withUserType ? eventId + RateManager.getUserType() : eventId;
        // With p1 null the event is sent bare and p2 is ignored even if it is set; with p1 set the
        // map has one or two entries.
        if (p1 != null) {
            Map<String, String> params = new HashMap<>();
            params.put("parameter1", p1);
            if (p2 != null) {
                params.put("parameter2", p2);
            }
            FlurryAgent.logEvent(event, params);
        } else {
            FlurryAgent.logEvent(event);
        }
    }

    /**
     * Logs the event twice: first with the single key/value pair, then again with no parameters.
     */
    public static void logFlurryEventWithKey(String eventId, String key, String value, boolean withUserType) {
        String event = withUserType ? eventId + RateManager.getUserType() : eventId;
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        FlurryAgent.logEvent(event, params);
        FlurryAgent.logEvent(event);
    }

    public static void logEventWithParam(String eventId, String p) {
        logFlurryEventWithParams(eventId, p, null, true);
    }

    public static void logEvent(String eventId) {
        logEventWithParam(eventId, null);
    }

    /**
     * No user-type suffix, so the event id reaches Flurry unchanged.
     */
    public static void logEventWithoutSuffix(String eventId, String p) {
        logFlurryEventWithParams(eventId, p, null, false);
    }

    public static void logRateStar(String star) {
        // Example: star "3" logs "RateStar" plus the suffix, with parameter1 = "Rate3Star".
        logEventWithParam("RateStar", "Rate" + star + "Star");
    }

    public static void logRateStarFeedback(String star) {
        logEventWithParam("RateStarFeedback", "Rate" + star + "StarFeedback");
    }

    public static void logRateFiveStar() {
        logEventWithParam("RateStarFeedback", "RateFiveStarRate");
    }

    public static void logRatePosition(boolean home) {
        // true maps to "Share" and false maps to "Home".
        logEventWithParam("RatePosition", home ? "Share" : "Home");
    }

    public static void logRateTime(long days) {
        logEventWithParam("RateTimeRate", String.valueOf(days));
    }

    public static void logRateSee(long days) {
        logEventWithParam("RateSeeRate", String.valueOf(days));
    }

    public static void logRateTimeFeedback(long days) {
        logEventWithParam("RateTimeFeedback", String.valueOf(days));
    }

    public static void logRateSeeFeedback(long times) {
        logEventWithParam("RateSeeFeedback", String.valueOf(times));
    }

    public static void logEffectSave(String effectName) {
        logEventWithoutSuffix("effect_save", effectName);
    }

    // items picked in each editor, logged joined by "+" and ended with save or back
    private static CopyOnWriteArrayList<String> bgBlurTrail = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<String> shapeBlurTrail = new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<String> squareBlurTrail = new CopyOnWriteArrayList<>();

    /**
     * The contains check skips repeats, so each list keeps only the first pick of each item, in
     * pick order.
     */
    public static void trackBgBlurItem(String s) {
        if (!bgBlurTrail.contains(s)) {
            bgBlurTrail.add(s);
        }
    }

    public static void trackShapeBlurItem(String s) {
        if (!shapeBlurTrail.contains(s)) {
            shapeBlurTrail.add(s);
        }
    }

    public static void trackSquareBlurItem(String s) {
        if (!squareBlurTrail.contains(s)) {
            squareBlurTrail.add(s);
        }
    }

    /**
     * Example: trail [a, b] with isBack false gives "a+b+save"; an empty trail gives just "save"
     * or "back".
     */
    private static String joinTrail(List<String> trail, boolean isBack) {
        StringBuilder sb = new StringBuilder();
        for (String s : trail) {
            sb.append(s);
            sb.append("+");
        }
        sb.append(isBack ? "back" : "save");
        return sb.toString();
    }

    public static void logBgBlurSave(boolean isBack) {
        logEventWithParam("btn_bgblur_save", joinTrail(bgBlurTrail, isBack));
        // Magic and filter names are flushed only on a real save, not on back. The trails are not
        // cleared here; clearTrails does that.
        if (!isBack) {
            saveMagicAndFilter();
        }
    }

    public static void logShapeBlurSave(boolean isBack) {
        logEventWithParam("btn_shapeblur_save", joinTrail(shapeBlurTrail, isBack));
    }

    public static void logSquareBlurSave(boolean isBack) {
        logEventWithParam("btn_squareblur_save", joinTrail(squareBlurTrail, isBack));
    }

    public static void clearTrails() {
        bgBlurTrail.clear();
        shapeBlurTrail.clear();
        squareBlurTrail.clear();
    }

    /**
     * Holds the last color index as text, or null when nothing was picked since
     * clearColorAndEffect.
     */
    private static String bgBlurColorName;

    public static void logBgBlurColor(int n) {
        logEventWithParam("BgblurColorClickName", String.valueOf(n));
        // Example: n = 4 logs parameter "4" and stores "4" for the later BgblurColorSaveName
        // event.
        bgBlurColorName = String.valueOf(n);
    }

    private static void saveBgBlurColor() {
        if (bgBlurColorName != null) {
            logEventWithParam("BgblurColorSaveName", bgBlurColorName);
        }
    }

    private static String magicEffectName;

    public static void logBgBlurMagicEffect(String magicName) {
        logEventWithParam("BgblurMagicEffectClick", magicName);
        magicEffectName = magicName;
    }

    private static void saveMagicEffect() {
        if (magicEffectName != null) {
            logEventWithParam("BgblurMagicEffectSave", magicEffectName);
        }
    }

    public static void logBgBlurMagicDownload(String magicName) {
        logEventWithParam("BgblurMagicEffectDownload", magicName);
    }

    public static void logMagicEffectButton() {
        logEvent("BgblurMagicEffectBtClick");
    }

    public static void logFilterButton() {
        logEvent("BgblurFliterBtClick");
    }

    private static String filterName;

    public static void logBgBlurFilter(String filter) {
        logEventWithParam("BgblurFilterClick", filter);
        filterName = filter;
    }

    private static void saveFilter() {
        if (filterName != null) {
            logEventWithParam("BgblurFilterSave", filterName);
        }
    }

    public static void logEffectButton() {
        logEvent("BgblurEffectBtClick");
    }

    private static String effectName;

    public static void logBgBlurEffect(String effectName) {
        logEventWithParam("BgblurEffectClick", effectName);
        // The parameter shadows the static field, so the field must be named through the class.
        FlurryEvents.effectName = effectName;
    }

    private static void saveEffect() {
        if (effectName != null) {
            logEventWithParam("BgblurEffectSave", effectName);
        }
    }

    /**
     * A save event is logged only for the names still non-null, that is, those picked since the
     * last clearColorAndEffect.
     */
    public static void saveColorAndEffect() {
        saveBgBlurColor();
        saveEffect();
    }

    private static void saveMagicAndFilter() {
        saveMagicEffect();
        saveFilter();
    }

    public static void clearColorAndEffect() {
        bgBlurColorName = null;
        effectName = null;
    }

    /**
     * After this call, saveMagicAndFilter logs nothing until a new magic effect or filter is
     * picked.
     */
    public static void clearMagicAndFilter() {
        magicEffectName = null;
        filterName = null;
    }
}
