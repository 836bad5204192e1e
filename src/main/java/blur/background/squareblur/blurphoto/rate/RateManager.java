/*
 * Decides whether to show a rating dialog by combining remote values read through
 * FirebaseRemoteConfig with counters stored as strings in the "sp_rate_prefs" preferences.
 * loadRateState runs first: it counts the launch, caches the eligibility result in the static
 * shouldShow, and restores the home and share visit counts. A page then builds an instance for
 * home or share and calls tryShowRate, which counts the visit and checks position, visit cadence,
 * the daily cap and the lifetime cap. showRateDialog then updates the daily and total counters and
 * may set the already-rated flag. All state is static, so every instance shares it.
 */
package blur.background.squareblur.blurphoto.rate;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import blur.background.squareblur.blurphoto.libads.PreferenceUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Random;

public class RateManager {
    /**
     * Set only by updateOldUserFlag and read only by getUserGroup.
     */
    private static boolean isNewUser = false;
    /**
     * Restored from preferences by loadRateState, then incremented and saved by tryShowRate. A
     * stored value that is not an integer leaves the count unchanged.
     */
    public static int homeTimes = 0;
    public static int shareTimes = 0;
    /**
     * Static, so the most recent constructor call decides which page tryShowRate treats its caller
     * as.
     */
    public static boolean isHomePage = false;
    /**
     * Set once per launch in loadRateState from canShowRate; tryShowRate does nothing while it is
     * false.
     */
    public static boolean shouldShow = false;

    public RateManager(boolean isHome) {
        isHomePage = isHome;
    }

    /**
     * The counters change before the dialog is built. The daily count always grows by one. When
     * rate_max_times is 0 or more, the total grows only while it is below the cap. The user is
     * marked rated once the total read before this call reaches maxTimes - 1. For example, with
     * maxTimes 3 the show made when the total was 2 sets the flag. Any exception from building or
     * showing the dialog is printed and dropped.
     */
    private void showRateDialog(FragmentActivity activity, boolean useSubStyle) {
        increaseShowCount(activity);
        long maxTimes = getMaxTimes(activity);
        if (maxTimes > -1) {
            long totalCount = getTotalShowCount(activity);
            if (totalCount < maxTimes) {
                incrementTotalShowCount(activity);
            }

            if (totalCount >= maxTimes - 1) {
                markAlreadyRated(activity);
            }
        }
        try {
            RateDialog2 dialog = new RateDialog2();
            dialog.setHighlighted(useSubStyle);
            // No dialog is shown when activity is null or when the fragment manager has saved its
            // state.
            if (activity == null || activity.getSupportFragmentManager().isStateSaved()) {
                return;
            }
            dialog.show(activity.getSupportFragmentManager(), RateDialog2.class.getName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A missing or unparsable today_show_cnt counts as 0. This method never touches
     * last_show_time, so resetting the daily window is left to getTodayShowCount.
     */
    public static void increaseShowCount(Context context) {
        long count = 0;
        String countStr = PreferenceUtils.getString(context, "sp_rate_prefs", "today_show_cnt");
        if (!TextUtils.isEmpty(countStr)) {
            try {
                count = Long.parseLong(countStr);
            } catch (Exception e) {
            }
        }
        count = count + 1;
        PreferenceUtils.putString(context, "sp_rate_prefs", "today_show_cnt", "" + count);

    }

    /**
     * Uses a rolling 24-hour window that starts at last_show_time, not a calendar day. Once more
     * than 86,400,000 ms have passed, the start moves to now and the count is reset to 0. On first
     * use both keys are seeded (time to now, count to 0). An unparsable time reads as 0, so the
     * window counts as expired and is reset.
     */
    public static int getTodayShowCount(Context context) {
        long lastShowTime = 0;
        String time = PreferenceUtils.getString(context, "sp_rate_prefs", "last_show_time");
        if (!TextUtils.isEmpty(time)) {
            try {
                lastShowTime = Long.parseLong(time);
            } catch (Exception e) {
            }
        } else {
            PreferenceUtils.putString(context, "sp_rate_prefs", "last_show_time", "" + System.currentTimeMillis());
        }
        long todayShowCount = 0;
        String count = PreferenceUtils.getString(context, "sp_rate_prefs", "today_show_cnt");
        if (!TextUtils.isEmpty(count)) {
            try {
                todayShowCount = Long.parseLong(count);
            } catch (Exception e) {
            }
        } else {
            PreferenceUtils.putString(context, "sp_rate_prefs", "today_show_cnt", "" + 0);
        }
        if (System.currentTimeMillis() - lastShowTime > 24 * 60 * 60 * 1000) {
            PreferenceUtils.putString(context, "sp_rate_prefs", "last_show_time", "" + System.currentTimeMillis());
            PreferenceUtils.putString(context, "sp_rate_prefs", "today_show_cnt", "" + 0);
            return 0;
        } else {
            return (int) todayShowCount;
        }

    }

    /**
     * 获取rating 第几次显示
     */
    public static int getRateTime(Context context) {
        // An empty rate_time gives 1. canShowRate reads values of 100 or more as "this launch or
        // later", so 103 means launch 3 or any launch after it.
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();
        String value = defaultConfig.getString("rate_time");
        if (value != null && value.length() > 0) {
            return Integer.parseInt(value);
        } else {
            return 1;
        }
    }

    /**
     * The home visit count at which the first prompt can appear, compared with homeTimes in
     * tryShowRate; an empty value gives 2.
     */
    public static int getHomepageShowTime(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();
        String value = defaultConfig.getString("rate_homepage_showtime");
        if (value != null && value.length() > 0) {
            return Integer.parseInt(value);
        } else {
            return 2;
        }
    }

    /**
     * The share visit count at which the first prompt can appear; an empty value gives 1.
     */
    public static int getSharePageShowTime(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();
        String value = defaultConfig.getString("rate_sharepage_showtime");
        if (value != null && value.length() > 0) {
            return Integer.parseInt(value);
        } else {
            return 1;
        }
    }

    /**
     * Reports "New" only after updateOldUserFlag found no stored flag during this process; before
     * that call it reports "Old".
     */
    public static String getUserGroup() {
        if (isNewUser) {
            return "New";
        } else {
            return "Old";
        }
    }

    /**
     * The percentage of eligible users who pass the random draw in isInRandomPercent. A missing or
     * unparsable rate_rate gives 100, so every draw passes.
     */
    public static long getRatePercent(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        String ratePercent = defaultConfig.getString("rate_rate");

        if (!TextUtils.isEmpty(ratePercent)) {
            try {
                return Long.parseLong(ratePercent);
            } catch (Exception e) {
            }
        }
        return 100L;
    }

    /**
     * The number of home visits skipped between prompts. tryShowRate uses interval + 1 as a
     * modulus, so the default of 1 prompts on every second visit.
     */
    public static long getHomeShowInterval(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        String interval = defaultConfig.getString("rate_homeshow_interval");

        if (!TextUtils.isEmpty(interval)) {
            try {
                return Long.parseLong(interval);
            } catch (Exception e) {
            }
        }
        return 1L;
    }

    /**
     * The same as getHomeShowInterval, but for share-page visits.
     */
    public static long getShareShowInterval(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        String interval = defaultConfig.getString("rate_shareshow_interval");

        if (!TextUtils.isEmpty(interval)) {
            try {
                return Long.parseLong(interval);
            } catch (Exception e) {
            }
        }
        return 1L;
    }

    /**
     * Draws uniformly from 1 to 100 and passes when the draw is at most percent. A value of 30
     * passes on 30 of the 100 draws, 100 or more always passes, and 0 or less never passes.
     */
    public static Boolean isInRandomPercent(long percent) {
        if (percent > 0) {
            int random = 1 + new Random().nextInt(100);
            if (random <= percent) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A comma-separated list of SDK levels for which canShowRate blocks the prompt.
     */
    public static String getAndroidVersions() {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        return defaultConfig.getString("rate_android_version");
    }

    /**
     * Position 1 means the prompt belongs to the home page.
     */
    public static boolean isPositionHome(Context context) {
        if (getPosition(context) == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Position 0 means the prompt belongs to the share page.
     */
    public static boolean isPositionShare(Context context) {
        if (getPosition(context) == 0) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * rate_position is 0 for share, 1 for home and 2 for both (see tryShowRate); a missing or
     * unparsable value gives 1.
     */
    public static long getPosition(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();
        String positionStr = defaultConfig.getString("rate_position");

        if (!TextUtils.isEmpty(positionStr)) {
            try {
                return Long.parseLong(positionStr);
            } catch (Exception e) {
            }
        }
        return 1L;
    }

    /**
     * A comma-separated list of Build.MODEL names. An exact, case-sensitive match blocks the
     * prompt.
     */
    public static String getDeviceModels() {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        return defaultConfig.getString("rate_device");
    }

    /**
     * The lifetime cap on shows, 999 by default. A negative value removes the cap in both
     * tryShowRate and showRateDialog.
     */
    public static long getMaxTimes(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        String maxTimesStr = defaultConfig.getString("rate_max_times");
        if (!TextUtils.isEmpty(maxTimesStr)) {
            try {
                return Long.parseLong(maxTimesStr);
            } catch (Exception e) {
            }
        }
        return 999L;
    }

    /**
     * The number of shows allowed in each 24-hour window. -1 means no limit, and the default is 2.
     */
    public static long getMaxTimesPerDay(Context context) {
        FirebaseRemoteConfig defaultConfig = FirebaseRemoteConfig.getInstance();

        String maxTimesStr = defaultConfig.getString("rate_max_times_pday");

        if (!TextUtils.isEmpty(maxTimesStr)) {
            try {
                return Long.parseLong(maxTimesStr);
            } catch (Exception e) {
            }
        }
        return 2;
    }

    /**
     * The launch count written by incrementRateTimeUser; it is 0 until the first launch is
     * counted.
     */
    public static int getRateTimeUser(Context context) {
        String value = PreferenceUtils.getString(context, "sp_rate_prefs", "rate_time_user");
        if (value != null && value.length() > 0) {
            return Integer.parseInt(value);
        } else {
            return 0;
        }
    }

    /**
     * Seeds total_show_cnt with "0" on first read; an unparsable value reads as 0.
     */
    public static long getTotalShowCount(Context context) {
        long totalValue = 0;
        String total = PreferenceUtils.getString(context, "sp_rate_prefs", "total_show_cnt");
        if (!TextUtils.isEmpty(total)) {
            try {
                totalValue = Long.parseLong(total);
            } catch (Exception e) {
            }
        } else {
            PreferenceUtils.putString(context, "sp_rate_prefs", "total_show_cnt", "" + 0);
        }
        return totalValue;
    }

    /**
     * Order matters here. updateOldUserFlag must run before getUserGroup is used.
     * incrementRateTimeUser runs before canShowRate, so the first launch is matched against
     * rate_time as 1.
     */
    public static void loadRateState(Context context) {
        // preload flag
        updateOldUserFlag(context);

        incrementRateTimeUser(context);
        shouldShow = canShowRate(context);
        try {
            homeTimes = Integer.parseInt(PreferenceUtils.getString(context, "sp_rate_prefs", "total_in_home_times"));
        } catch (NumberFormatException e) {
        }

        try {
            shareTimes = Integer.parseInt(PreferenceUtils.getString(context, "sp_rate_prefs", "total_in_share_times"));
        } catch (NumberFormatException e) {
        }
    }

    /**
     * Any non-zero numeric is_already_rate blocks the prompt; an unparsable value counts as 0 and
     * does not. Otherwise the random percent draw decides, so repeated calls can disagree.
     */
    public static boolean isEligibleByRate(Context context) {
        boolean isEligible = true;
        String rated = PreferenceUtils.getString(context, "sp_rate_prefs", "is_already_rate");
        if (!TextUtils.isEmpty(rated)) {
            long value = 0;
            try {
                value = Long.parseLong(rated);
            } catch (Exception e) {
            }
            if (value != 0) {
                isEligible = false;
            }
        }
        if (isEligible) {
            isEligible = isInRandomPercent(getRatePercent(context));
        }
        return isEligible;
    }

    /**
     * Applies the filters in order, each only while the user is still eligible: the rated flag and
     * random draw, the blocked SDK list, the blocked model list, the launch-count match and the
     * daily cap. Because of the random draw, loadRateState computes this once and caches the
     * result.
     */
    public static boolean canShowRate(Context context) {
        boolean isEligible = isEligibleByRate(context);
        if (isEligible) {
            String version = getAndroidVersions();
            try {
                // An empty list splits into one empty string, which matches no SDK level.
                String[] parts = version.split(",");
                int sdk = Build.VERSION.SDK_INT;
                for (String part : parts) {
                    if (part.equals("" + sdk)) {
                        isEligible = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isEligible) {
            String device = getDeviceModels();
            try {
                String[] parts = device.split(",");
                String model = Build.MODEL;
                for (String part : parts) {
                    if (part.equals(model)) {
                        isEligible = false;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (isEligible) {
            // Example: rate_time 3 passes only when the launch count is exactly 3. rate_time 103
            // becomes 3 with orLater set, so counts 3, 4, 5 and so on all pass.
            int value = getRateTime(context);
            int valueUser = getRateTimeUser(context);
            boolean orLater = false;
            if (value >= 100) {
                orLater = true;
                value = value - 100;
            }

            boolean rateTimeMatch = false;
            if (orLater) {
                if (valueUser >= value) {
                    rateTimeMatch = true;
                }
            } else {
                if (valueUser == value) {
                    rateTimeMatch = true;
                }
            }
            if (rateTimeMatch) {
                isEligible = true;
            } else {
                isEligible = false;
            }
        }
        if (isEligible) {
            boolean isEligibleByDay = false;
            long maxTimesPerDay = getMaxTimesPerDay(context);
            // getTodayShowCount may reset an expired window as a side effect of this check.
            if (maxTimesPerDay == -1 || getTodayShowCount(context) < maxTimesPerDay) {
                isEligibleByDay = true;
            }
            if (isEligibleByDay) {
                isEligible = true;
            } else {
                isEligible = false;
            }
        }
        return isEligible;
    }

    /**
     * Once this stores "1", isEligibleByRate blocks every later launch.
     */
    public static void markAlreadyRated(Context context) {
        PreferenceUtils.putString(context, "sp_rate_prefs", "is_already_rate", "" + 1);
    }

    /**
     * There are three cases. No stored value marks a new user for this process and stores "0". A
     * stored value below 1, as on the second launch, marks an old user and upgrades the value to
     * "1". Any other value marks an old user and is left as it is. Only the very first launch is
     * therefore new.
     */
    public static void updateOldUserFlag(Context context) {
        String oldUser = PreferenceUtils.getString(context, "sp_rate_prefs", "is_old_user");
        if (TextUtils.isEmpty(oldUser)) {
            isNewUser = true;
            PreferenceUtils.putString(context, "sp_rate_prefs", "is_old_user", "" + 0);
        } else {
            isNewUser = false;
            try {
                long value = Long.parseLong(oldUser);
                if (value < 1) {
                    PreferenceUtils.putString(context, "sp_rate_prefs", "is_old_user", "" + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void incrementRateTimeUser(Context context) {
        int value = getRateTimeUser(context);
        PreferenceUtils.putString(context, "sp_rate_prefs", "rate_time_user", "" + (value + 1));
    }

    public static void incrementTotalShowCount(Context context) {
        long count = getTotalShowCount(context) + 1;
        PreferenceUtils.putString(context, "sp_rate_prefs", "total_show_cnt", "" + count);
    }


    /**
     * The visit is counted first, whether or not a dialog follows, so the cadence is measured over
     * all visits. The gates then run in turn: position, visit cadence, daily cap and lifetime cap.
     */
    public void tryShowRate(FragmentActivity activity) {
        if (shouldShow) {
            if (isHomePage) {
                PreferenceUtils.putString(activity, "sp_rate_prefs", "total_in_home_times", String.valueOf(++homeTimes));
            } else {
                PreferenceUtils.putString(activity, "sp_rate_prefs", "total_in_share_times", String.valueOf(++shareTimes));
            }
            boolean isRightPlace = false;
            if (isHomePage) {
                isRightPlace = isPositionHome(activity);
            } else {
                isRightPlace = isPositionShare(activity);
            }
            if (getPosition(activity) == 2) {
                //both home and share
                isRightPlace = true;
            }
            if (isRightPlace) {
                // check times to show
                if (isHomePage) {
                    // home
                    int homePageShowTime = getHomepageShowTime(activity);
                    // Example: a show time of 2 with an interval of 1 gives a modulus of 2, so the
                    // prompt can appear on visits 2, 4, 6 and so on. An interval of 0 allows every
                    // visit from the 2nd onward.
                    if (homeTimes >= homePageShowTime
                            && (homeTimes - homePageShowTime) % (getHomeShowInterval(activity) + 1) == 0) {
                        isRightPlace = true;
                    } else {
                        isRightPlace = false;
                    }
                } else {
                    // share
                    int sharePageShowTime = getSharePageShowTime(activity);
                    if (shareTimes >= sharePageShowTime
                            && (shareTimes - sharePageShowTime) % (getShareShowInterval(activity) + 1) == 0) {
                        isRightPlace = true;
                    } else {
                        isRightPlace = false;
                    }
                }
            }

            if (isRightPlace) {
                isRightPlace = false;
                long maxTimesPerDay = getMaxTimesPerDay(activity);
                if (maxTimesPerDay == -1 || getTodayShowCount(activity) < maxTimesPerDay) {
                    isRightPlace = true;
                }
            }

            if (isRightPlace) {
                isRightPlace = false;
                long totalCount = getTotalShowCount(activity);
                long maxTimes = getMaxTimes(activity);
                // Passes while totalCount is below maxTimes, or when maxTimes is negative.
                // showRateDialog then marks the user rated at the last allowed show.
                if (maxTimes <= -1 || totalCount < maxTimes) {
                    isRightPlace = true;
                }
            }

            if (isRightPlace) {
                // The share page passes true, so its dialog gets the highlighted style.
                showRateDialog(activity, !isHomePage);
            }

        }
    }
}
