/*
 * Reads ad settings from the JSON string stored under the remote config key "ad_levelpart_info".
 * loadLevels turns one section into an AdLevelPicker of weighted groups of "network,unitId"
 * levels, and the three getters read one per-network integer from the "overtimes",
 * "dismiss_after_click" or "reload_after_click" object. Each call fetches and parses the whole
 * string again. Missing or empty text and JSONException fall back to an empty picker or to 35.
 */
package blur.background.squareblur.blurphoto.ads.config;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigParser
{
    /**
     * Shows the expected layout: top-level maps from network key to an integer, and sections such
     * as "editor_banner" holding group_count and group1..groupN, each with group_rate, level_count
     * and level1..levelN as strings.
     */
    static String DEFAULT_CONFIG = "{\n" +
            "  \"overtimes\": {\n" +
            "    \"fb_banner\": 30,\n" +
            "    \"fb_native\": 30,\n" +
            "    \"admob_banner\": 30,\n" +
            "    \"admob_native\": 30\n" +
            "  },\n" +
            "  \"dismiss_after_click\": {\n" +
            "    \"fb_banner\": 1,\n" +
            "    \"fb_native\": 1,\n" +
            "    \"admob_banner\": 1,\n" +
            "    \"admob_native\": 1\n" +
            "  },\n" +
            "  \"reload_after_click\": {\n" +
            "    \"fb_banner\": 1,\n" +
            "    \"fb_native\": 1,\n" +
            "    \"admob_banner\": 1,\n" +
            "    \"admob_native\": 1\n" +
            "  },\n" +
            "  \"editor_banner\": {\n" +
            "    \"group_count\": \"1\",\n" +
            "    \"group1\": {\n" +
            "      \"group_rate\": \"100\",\n" +
            "      \"level_count\": \"2\",\n" +
            "      \"level1\": \"admob,ca-app-pub-3940256099942544/6300978111\",\n" +
            "      \"level2\": \"facebook,YOUR_PLACEMENT_ID\"\n" +
            "    }\n" +
            "  },\n" +
            "  \"share_native\": {\n" +
            "    \"group_count\": \"1\",\n" +
            "    \"group1\": {\n" +
            "      \"group_rate\": \"100\",\n" +
            "      \"level_count\": \"2\",\n" +
            "      \"level1\": \"admob,ca-app-pub-3940256099942544/2247696110\",\n" +
            "      \"level2\": \"facebook,YOUR_PLACEMENT_ID\"\n" +
            "    }\n" +
            "  }\n" +
            "}";

    /**
     * Groups are added as they parse, so a JSONException partway through returns the picker
     * holding the groups added before it.
     */
    public static AdLevelPicker loadLevels(Context appContext, String configKey)
    {
        AdLevelPicker adSourcePicker = new AdLevelPicker(configKey);
        try
        {
            JSONObject rootObject;
            JSONObject sectionObject;
            String adConfigText;
            try
            {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                adConfigText = remoteConfig.getString("ad_levelpart_info");
                if (adConfigText == null)
                {
                    return adSourcePicker;
                }
                if (adConfigText.length() <= 0)
                {
                    return adSourcePicker;
                }
            }
            catch (Exception e)
            {
                return adSourcePicker;
            }

            rootObject = new JSONObject(adConfigText);
            // A missing section throws JSONException here, so the picker is returned with no
            // groups and a group count of 0.
            sectionObject = rootObject.getJSONObject(configKey);

            // optString gives "" for a missing key, and parseInt("") throws NumberFormatException,
            // which is not caught here and reaches the caller; the same holds for group_rate and
            // level_count.
            int groupCount = Integer.parseInt(sectionObject.optString("group_count"));
            adSourcePicker.setGroupCount(groupCount);

            for (int i = 0; i < groupCount; i++)
            {
                // Groups and levels are numbered from 1 in the JSON, so loop index 0 reads
                // "group1" and "level1".
                int index = i + 1;
                AdLevelPicker.LevelGroup levelGroup = new AdLevelPicker.LevelGroup();
                levelGroup.setIndex(index);

                JSONObject groupObject = sectionObject.getJSONObject("group" + index);
                levelGroup.setRate(Integer.parseInt(groupObject.optString("group_rate")));

                // bottom_fill defaults to true: only the exact string "0" turns it off, and a
                // missing key gives "", which counts as true.
                boolean bottomFill = !groupObject.optString("bottom_fill").equals("0");
                levelGroup.setBottomFill(bottomFill);

                int levelCount = Integer.parseInt(groupObject.optString("level_count"));
                levelGroup.setLevelCount(levelCount);

                for (int j = 0; j < levelCount; j++)
                {
                    int levelIndex = j + 1;
                    AdLevelPicker.AdLevel level = new AdLevelPicker.AdLevel();
                    adConfigText = groupObject.optString("level" + levelIndex);

                    // Each level is "network,unitId"
                    String[] parts = adConfigText.split(",");
                    // A level with no comma yields a one-element array, and parts[1] then throws
                    // ArrayIndexOutOfBoundsException, which is not caught; text after a second
                    // comma is ignored.
                    level.setNetwork(parts[0]);
                    level.setUnitId(parts[1]);
                    level.setBottomFill(bottomFill);
                    level.setLevel(levelIndex);
                    level.setGroup(index);
                    levelGroup.addLevel(level);
                }

                adSourcePicker.addGroup(levelGroup);
            }

            return adSourcePicker;
        }
        catch (JSONException e)
        {
            return adSourcePicker;
        }
    }

    public static int getOvertime(Context appContext, String configKey)
    {
        // 35 is returned for empty text, malformed JSON or a missing "overtimes" object. A key
        // missing inside that object throws NumberFormatException instead. With the sample layout,
        // "fb_banner" gives 30.
        int defaultValue = 35;
        try
        {
            AdLevelPicker adSourcePicker = new AdLevelPicker(configKey);
            String adConfigText = null;

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            adConfigText = remoteConfig.getString("ad_levelpart_info");

            if (adConfigText == null)
            {
                return defaultValue;
            }
            if (adConfigText.length() <= 0)
            {
                return defaultValue;
            }

            JSONObject rootObject = new JSONObject(adConfigText);
            JSONObject overtimesObject = rootObject.getJSONObject("overtimes");
            return Integer.parseInt(overtimesObject.optString(configKey));
        }
        catch (JSONException e)
        {
            return defaultValue;
        }
    }

    public static int getDismissAfterClick(Context appContext, String configKey)
    {
        // Because the fallback 35 is positive, callers that test for a value above 0 treat
        // dismissal as on when the config cannot be read.
        int defaultValue = 35;
        try
        {
            AdLevelPicker adSourcePicker = new AdLevelPicker(configKey);
            String adConfigText = null;

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            adConfigText = remoteConfig.getString("ad_levelpart_info");


            if (adConfigText == null)
            {
                return defaultValue;
            }
            if (adConfigText.length() <= 0)
            {
                return defaultValue;
            }

            JSONObject rootObject = new JSONObject(adConfigText);
            JSONObject overtimesObject = rootObject.getJSONObject("dismiss_after_click");
            return Integer.parseInt(overtimesObject.optString(configKey));
        }
        catch (JSONException e)
        {
            return defaultValue;
        }
    }

    public static int getReloadAfterClick(Context appContext, String configKey)
    {
        // The same positive fallback makes reload-after-click count as on when the config cannot
        // be read.
        int defaultValue = 35;
        try
        {
            AdLevelPicker adSourcePicker = new AdLevelPicker(configKey);
            String adConfigText = null;

            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            adConfigText = remoteConfig.getString("ad_levelpart_info");

            if (adConfigText == null)
            {
                return defaultValue;
            }
            if (adConfigText.length() <= 0)
            {
                return defaultValue;
            }

            JSONObject rootObject = new JSONObject(adConfigText);
            JSONObject overtimesObject = rootObject.getJSONObject("reload_after_click");
            return Integer.parseInt(overtimesObject.optString(configKey));
        }
        catch (JSONException e)
        {
            return defaultValue;
        }
    }
}
