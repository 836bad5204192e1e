/*
 * Holds one config section's groups of ad levels and picks a group at random in proportion to its
 * rate. AdConfigParser fills it through setGroupCount and addGroup; pickLevel reads the first
 * groupCount entries of the list, so the count and the added groups must agree. LevelGroup and
 * AdLevel hold the parsed values.
 */
package blur.background.squareblur.blurphoto.ads.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdLevelPicker
{
    private String key;
    private int groupCount;
    private List<LevelGroup> groups = new ArrayList<>();

    public AdLevelPicker(String configKey)
    {
        this.key = configKey;
    }

    public int getGroupCount()
    {
        return this.groupCount;
    }

    public void setGroupCount(int groupCount)
    {
        this.groupCount = groupCount;
    }

    public void addGroup(LevelGroup group)
    {
        this.groups.add(group);
    }

    // Picks one group at random, weighted by its rate, and returns its levels
    public List<AdLevel> pickLevel()
    {
        int groupCount = getGroupCount();

        int currentTotal = 0;
        // Builds cumulative totals: rates 70 and 30 give [70, 100], so a draw of 0..69 picks the
        // first group and 70..99 the second.
        List<Integer> rateRanges = new ArrayList<>();
        for (int i = 0; i < groupCount; i++)
        {
            int rate = this.groups.get(i).getRate();
            currentTotal += rate;
            rateRanges.add(currentTotal);
        }

        // No groups or all-zero rates yield null; the check also keeps nextInt from getting a
        // bound that is not positive, which would throw.
        if (currentTotal <= 0)
        {
            return null;
        }

        Random random = new Random();
        int randomValue = random.nextInt(currentTotal);

        for (int i = 0; i < rateRanges.size(); i++)
        {
            if (randomValue < rateRanges.get(i))
            {
                // Returns the group's own list, so changes made by the caller reach the stored
                // group.
                return this.groups.get(i).getLevels();
            }
        }

        // The last cumulative value equals currentTotal, which is greater than any draw, so the
        // loop has always returned before this line.
        return null;
    }

    public static AdLevelPicker load(Context appContext, String configKey)
    {
        // Each call reads and parses the remote config again through AdConfigParser.
        return AdConfigParser.loadLevels(appContext, configKey);
    }

    public static class LevelGroup
    {
        private int index;
        private int rate;
        private boolean bottomFill;
        private int levelCount;
        private List<AdLevel> levels = new ArrayList<>();

        public void setBottomFill(boolean bottomFill)
        {
            this.bottomFill = bottomFill;
        }

        public void setLevelCount(int levelCount)
        {
            this.levelCount = levelCount;
        }

        public List<AdLevel> getLevels()
        {
            return this.levels;
        }

        public void addLevel(AdLevel level)
        {
            this.levels.add(level);
        }

        public void setIndex(int index)
        {
            this.index = index;
        }

        public int getRate()
        {
            return this.rate;
        }

        public void setRate(int rate)
        {
            this.rate = rate;
        }
    }

    /**
     * One network and unit id pair with its 1-based level and group numbers; the factory uses only
     * the network and unit id.
     */
    public static class AdLevel
    {
        private String network;
        private String unitId;
        private int level;
        private int group;
        private boolean bottomFill;

        public String getUnitId()
        {
            return this.unitId;
        }

        public void setUnitId(String unitId)
        {
            this.unitId = unitId;
        }

        public void setLevel(int level)
        {
            this.level = level;
        }

        public void setGroup(int group)
        {
            this.group = group;
        }

        public void setBottomFill(boolean bottomFill)
        {
            this.bottomFill = bottomFill;
        }

        public String getNetwork()
        {
            return this.network;
        }

        public void setNetwork(String network)
        {
            this.network = network;
        }
    }
}
