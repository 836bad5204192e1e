/*
 * Counts uses per string key in a lazily created singleton and reports whether the total across
 * all keys is under a fixed limit of 15.
 */
package model.catalog;

import java.util.HashMap;
import java.util.Map;

public class UsageCounter {
    private static UsageCounter instance;
    /**
     * Only getInstance is synchronized, so callers on several threads must coordinate calls to the
     * other methods.
     */
    private final HashMap<String, Integer> counts = new HashMap<>();

    private UsageCounter() {
    }

    public static synchronized UsageCounter getInstance() {
        if (instance == null) {
            instance = new UsageCounter();
        }
        return instance;
    }

    public void increment(String key) {
        // A new key starts at 1, and an existing count rises by one, for example from 2 to 3.
        if (this.counts.containsKey(key)) {
            this.counts.put(key, Integer.valueOf(this.counts.get(key).intValue() + 1));
        } else {
            this.counts.put(key, 1);
        }
    }

    public boolean isBelowLimit() {
        int total = 0;
        // Sums every key's count. With a=10 and b=5 the total is 15, which is not below the limit,
        // so the result is false.
        for (Map.Entry<String, Integer> entry : this.counts.entrySet()) {
            total += Integer.valueOf(String.valueOf(entry.getValue())).intValue();
        }
        return total < 15;
    }

    public int getLimit() {
        return 15;
    }

    public int getCount(String key) {
        if (hasUsage(key)) {
            return this.counts.get(key).intValue();
        }
        // Unknown keys read as 0.
        return 0;
    }

    public boolean hasUsage(String key) {
        return this.counts.containsKey(key);
    }

    public void clear() {
        // After clearing, the total is 0, so isBelowLimit returns true again.
        this.counts.clear();
    }
}
