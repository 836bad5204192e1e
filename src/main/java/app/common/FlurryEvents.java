/*
 * Sends Flurry events for editor choices, save summaries and rating prompts. Most methods go
 * through logEventWithParam, which appends RateManager.getUserGroup() to the event name and
 * attaches at most one parameter. Per-tool item lists collect distinct choices, which are joined
 * into one summary on save or back. Static name fields remember the last choice clicked so the
 * matching save method can report it. All this state persists until clearAllItems,
 * clearColorAndEffect or clearMagicEffectNames runs.
 */
package app.common;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.flurry.android.FlurryAgent;

import blur.background.squareblur.blurphoto.rate.RateManager;

public class FlurryEvents {
    private static String bgColorName;
    private static String effectName;
    private static String magicEffectName;;
    private static String filterName;

    /**
     * Each list keeps first-use order and holds no duplicates, because of the contains check in
     * the add methods.
     */
    private static CopyOnWriteArrayList<String> bgblurItems= new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<String> shapeBlurItems= new CopyOnWriteArrayList<>();
    private static CopyOnWriteArrayList<String> squareBlurItems= new CopyOnWriteArrayList<>();

    public static void addBgblurItem(String item) {
        if (!bgblurItems.contains(item)) {
            bgblurItems.add(item);
        }
    }

    /**
     * Magic effect and filter save names are reported only when isBack is false.
     */
    public static void logBgblurSummary(boolean isBack) {
        logEventWithParam("btn_bgblur_save",joinItems(bgblurItems,isBack));

        if (!isBack) {
            logMagicAndFilterSave();
        }
    }

    public static void addShapeBlurItem(String item) {
        if (!shapeBlurItems.contains(item)) {
            shapeBlurItems.add(item);
        }
    }

    public static void logShapeBlurSummary(boolean isBack) {
        logEventWithParam("btn_shapeblur_save",joinItems(shapeBlurItems,isBack));
    }


    public static void addSquareBlurItem(String item) {
        if (!squareBlurItems.contains(item)) {
            squareBlurItems.add(item);
        }
    }

    public static void logSquareBlurSummary(boolean isBack) {
        logEventWithParam("btn_squareblur_save",joinItems(squareBlurItems,isBack));
    }

    /**
     * effect_save goes out without the user-group suffix.
     */
    public static void logEffectSave(String result) {
         logParamEvent("effect_save",result);
    }


    /**
     * Unlike logEventWithParam, this adds no user-group suffix.
     */
    public static void logParamEvent(String event, String result) {
        logEventFull(event,result,null , false);
    }

    /**
     * param2 is sent only alongside a non-null param1; when param1 is null the event goes out with
     * no parameters at all.
     */
    public static void logEventFull(String event, String param1, String param2, boolean addSuffix) {
        if (addSuffix) {
            event = event + RateManager.getUserGroup();
        }

        if (param1 != null) {
            Map<String, String> params = new HashMap<>();
            params.put("parameter1",param1);
            if (param2 != null) {
                params.put("parameter2",param2);
            }
            FlurryAgent.logEvent(event, params);
        } else {
            FlurryAgent.logEvent(event);
        }
    }


    /**
     * Logs the event twice: once with the single key/value pair, then again with no parameters.
     */
    public static void logEventWithKeyValue(String event, String key, String value, boolean addSuffix) {
        if (addSuffix) {
            event = event + RateManager.getUserGroup();
        }
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        FlurryAgent.logEvent(event, params);
        FlurryAgent.logEvent(event);
    }

    public static void logSimpleEvent(String event) {
        logEventWithParam(event,null);
    }

    public static void logEventWithParam(String event, String param1) {
        logEventFull(event,param1,null,true);

    }

    /**
     * Example: a and b with isBack false give a+b+save; an empty list gives just save or back.
     */
    private static String joinItems(List<String> items, boolean isBack) {
        StringBuilder sb = new StringBuilder();

        for (String item:
             items) {
            sb.append(item);
            sb.append("+");
        }

        String tag = "save";
        if (isBack) {
            tag = "back";
        }
        sb.append(tag);

        return sb.toString();
    }


    public static void clearAllItems() {
        bgblurItems.clear();
        shapeBlurItems.clear();
        squareBlurItems.clear();
    }

    /**
     * Clears the names read by logSavedNames; magic effect and filter names are cleared separately
     * by clearMagicEffectNames.
     */
    public static void clearColorAndEffect() {
        bgColorName = null;
        effectName = null;

    }

    /**
     * The color goes out as its signed decimal int, so Color.RED becomes -65536.
     */
    public static void logBgColorClick(int color) {
        logEventWithParam("BgblurColorClickName", String.valueOf(color));
        bgColorName = String.valueOf(color);
    }

    private static void logBgColorSave() {
        if ( bgColorName!= null) {
            logEventWithParam("BgblurColorSaveName", bgColorName);
        }
    }


    public static void logEffectButtonClick( ) {
        logSimpleEvent("BgblurEffectBtClick");

    }

    /**
     * Kept until clearColorAndEffect runs, so a later logSavedNames reports the latest effect
     * clicked.
     */
    public static void logEffectClick(String result) {
        logEventWithParam("BgblurEffectClick", result);
        effectName = result;
    }

    private static void logEffectSaveName() {
        if ( effectName!= null) {
            logEventWithParam("BgblurEffectSave", effectName);
        }

    }

    public static void logFilterClick(String result) {
        logEventWithParam("BgblurFilterClick", result);
        filterName = result ;
    }

    private static void logFilterSaveName() {
        if (filterName != null) {
            logEventWithParam("BgblurFilterSave", filterName);
        }
    }

    public static void logFilterButtonClick() {
        logSimpleEvent("BgblurFliterBtClick");
    }

    public static void  logMagicEffectButtonClick() {
        logSimpleEvent("BgblurMagicEffectBtClick");
    }

    /**
     * Kept until clearMagicEffectNames runs; a non-back logBgblurSummary reports it.
     */
    public static void logMagicEffectClick(String result) {
        logEventWithParam("BgblurMagicEffectClick", result);
        magicEffectName = result;
    }

    public static void logMagicEffectDownload(String result) {
        logEventWithParam("BgblurMagicEffectDownload", result);
    }

    private static void logMagicEffectSave() {
        if (magicEffectName != null) {
            logEventWithParam("BgblurMagicEffectSave", magicEffectName);

        }
    }

    /**
     * Reports the last background color and effect clicked, if any; filter and magic effect names
     * are reported from logBgblurSummary instead.
     */
    public static void logSavedNames() {
        logBgColorSave();
        logEffectSaveName();

    }

    public static void logRatePosition(boolean fromShare) {
        logEventWithParam("RatePosition", fromShare ?"Share":"Home");
    }

    public static void logRateSeeFeedback(long time) {
        logEventWithParam("RateSeeFeedback", String.valueOf(time));

    }

    public static void logRateSeeRate(long time) {
        logEventWithParam("RateSeeRate", String.valueOf(time));

    }

    public static void logRateStar(String count) {
        // For example, count 4 sends Rate4Star.
        logEventWithParam("RateStar", "Rate" + count + "Star");

    }

    public static void logRateStarFeedback(String count) {
        logEventWithParam("RateStarFeedback",  "Rate" + count + "StarFeedback");

    }

    public static void logRateFiveStarFeedback() {
        logEventWithParam("RateStarFeedback", "RateFiveStarRate");

    }

    public static void logRateTimeFeedback(long time) {
        logEventWithParam("RateTimeFeedback", String.valueOf(time));

    }

    public static void logRateTimeRate(long time) {
        logEventWithParam("RateTimeRate", String.valueOf(time));

    }

    public static void clearMagicEffectNames() {
        magicEffectName = null;
        filterName = null;
    }

    private static void logMagicAndFilterSave() {
        logMagicEffectSave();
        logFilterSaveName();
    }
}
