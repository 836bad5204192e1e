/*
 * Parses JSON objects stored as string values in Firebase Remote Config and turns their fields
 * into integers or random percentage-based on/off decisions. getIntConfig and isEnabled both read
 * through getConfig, which caches each parsed object by key, so the first successful read of a
 * config name fixes its contents for the life of the process.
 */
package blur.background.squareblur.blurphoto.libads.admob;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 读取远程广告开关配置的类
 */
public class AdSwitchConfig {

	/**
	 * Holds parsed objects keyed by remote config key. A stored null reads back the same as a
	 * missing entry, so a key whose value did not parse is parsed again on the next call.
	 */
	private static final Map<String, JSONObject> configCache = new HashMap<>();

	/**
	 * Synchronized because the cache is a plain HashMap shared by all callers.
	 */
	public synchronized static JSONObject getConfig(String key) {
		JSONObject config = configCache.get(key);
		if (config == null) {
			config = JSON.parseObject(FirebaseRemoteConfig.getInstance().getString(key));
			configCache.put(key, config);
		}
		return config;
	}

	/**
	 * 获取 adshow_js 配置中的整数值
	 */
	public static int getAdShowInt(String key){
		return getIntConfig("adshow_js", key);
	}

	public static int getIntConfig(String configName, String checkedID) {
		JSONObject json = getConfig(configName);
		if (json != null) {
			String value = json.getString(checkedID);
			// Only plain digit strings count, so "-5", "1.5" or an empty value all yield 0.
			if (value != null && value.length() > 0 && value.matches("^\\d+$")) {
				return Integer.parseInt(value);
			}
		}
		return 0;
	}

	private static boolean isPercentChance(int maxRate, String rate) {
		// nextInt(100) + 1 draws 1 to 100. With rate "30" the result is true for 30 of the 100
		// values, "0" never passes, and "100" or more always passes.
		return rate != null && rate.length() != 0 && rate.matches("^\\d+$")
				&& new Random().nextInt(maxRate) + 1 <= Integer.parseInt(rate);
	}

	/**
	 * 判断广告显示的开关
	 */
	public static boolean isAdShowEnabled(String checkedID) {
		return isEnabled("adshow_js", checkedID);
	}

	public static boolean isEnabled(String configName, String checkedID) {
		final int MAX_VALUE = 100;

		JSONObject json = getConfig(configName);
		if (json != null) {
			String rate = json.getString(checkedID);
			return isPercentChance(MAX_VALUE, rate);
		}
		return false;
	}

}
