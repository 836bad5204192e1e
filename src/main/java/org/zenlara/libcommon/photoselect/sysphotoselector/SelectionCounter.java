/*
 * Holds one app-wide map from path to the number of times that path was selected, with a total cap
 * of nine across all paths. PhotoSelectFragment checks canSelectMore before each tap and then
 * calls increment. decrement removes a path once its count reaches zero. canSelectMore re-sums
 * every count on each call.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import java.util.HashMap;
import java.util.Map;

public class SelectionCounter {

    private static SelectionCounter instance; // 单例实例
    private HashMap<String, Integer> counts;   // 存储选择计数
    private int maxCount = 9;

    // 私有构造函数，防止外部实例化
    private SelectionCounter() {
        counts = new HashMap<>();
    }

    // 获取单例实例
    public static synchronized SelectionCounter getInstance() {
        if (instance == null) {
            instance = new SelectionCounter();
        }
        return instance;
    }

    // 增加计数
    public void increment(String path) {
        if (counts.containsKey(path)) {
            int currentCount = counts.get(path);
            counts.put(path, ++currentCount);
        } else {
            counts.put(path, 1);
        }
    }

    // 判断是否可以选择更多照片
    public boolean canSelectMore() {
        int sum = 0;
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            // Example: counts {a=2, b=3} sum to 5, so the method returns true. Once the total
            // reaches 9, it returns false.
            sum += Integer.valueOf(String.valueOf(entry.getValue()));
        }
        return sum < maxCount; // 确保总和小于 9
    }

    // 获取特定项的选择计数
    public int getCount(String path) {
        if (containsPath(path)) {
            return counts.get(path);
        } else {
            return 0;
        }
    }

    // 获取所有选择计数
    public HashMap<String, Integer> getCounts() {
        // Returns the map itself, so changes the caller makes also change the counter.
        return counts;
    }

    public boolean containsPath(String path) {
        return counts.containsKey(path);
    }

    public void addAll(Map<String, Integer> count) {
        // putAll replaces the counts of paths already present instead of adding to them.
        counts.putAll(count);
    }

    public void clear() {
        counts.clear();
    }

    public void decrement(String path) {
        // An unknown path is ignored. A count of 1 drops to 0, which removes the path.
        if (counts.containsKey(path)) {
            int count = counts.get(path);
            if (--count <= 0) {
                counts.remove(path);
            } else {
                counts.put(path, count);
            }
        }
    }
}
