/*
 * Process-wide singleton that counts how often each item path is used. It reports whether the
 * total across all paths is still below fifteen.
 */
package blur.background.squareblur.blurphoto.model.catalog;

import java.util.HashMap;
import java.util.Map;

public class UsageCounter {
    private static UsageCounter instance;
    private final HashMap<String, Integer> counts = new HashMap<>();
    private final int limit = 15;

    private UsageCounter() {
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; the counting methods
     * themselves are not synchronized.
     */
    public static synchronized UsageCounter getInstance() {
        if (instance == null) {
            instance = new UsageCounter();
        }
        return instance;
    }

    public void clear() {
        this.counts.clear();
    }

    /**
     * A first use stores 1 and each later use adds 1, so three calls with the same path leave a
     * count of 3.
     */
    public void increment(String itemPath) {
        if (this.counts.containsKey(itemPath)) {
            this.counts.put(itemPath, Integer.valueOf(this.counts.get(itemPath).intValue() + 1));
        } else {
            this.counts.put(itemPath, Integer.valueOf(1));
        }
    }

    public boolean contains(String itemPath) {
        return this.counts.containsKey(itemPath);
    }

    public int getCount(String itemPath) {
        // A path that was never counted reports 0 instead of failing on a missing key.
        return contains(itemPath) ? this.counts.get(itemPath).intValue() : 0;
    }

    public boolean isUnderLimit() {
        int totalCount = 0;
        // Sums every path's count: counts of 10 and 5 total 15, which is not below the limit of
        // 15, so the method returns false.
        for (Map.Entry<String, Integer> entry : this.counts.entrySet()) {
            totalCount += Integer.valueOf(String.valueOf(entry.getValue())).intValue();
        }
        return totalCount < this.limit;
    }

    public int getLimit() {
        return this.limit;
    }
}
