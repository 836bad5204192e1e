/*
 * Keeps one process-wide map from image path to how many times it is selected, and caps the total
 * of all counts at maxSelect. Only getInstance is synchronized; the map operations are not.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SelectionManager {
    private static SelectionManager instance;
    private HashMap<String,Integer> selectedCounts = new HashMap();
    private int maxSelect = 9;

    private SelectionManager() {
    }

    public static synchronized SelectionManager getInstance() {
        if(instance == null) {
            instance = new SelectionManager();
        }

        return instance;
    }

    public void addAll(Map<String, Integer> items) {
        // Copies entries in as given, replacing counts for paths already present rather than
        // adding to them.
        selectedCounts.putAll(items);
    }

    public void removeSelection(String path) {
        // Decrements the count and drops the path once it reaches zero, so isSelected turns false;
        // an unknown path is ignored.
        if(selectedCounts.containsKey(path)) {
            Integer value = selectedCounts.get(path);
            value = Integer.valueOf(value.intValue() - 1);
            if(value.intValue() <= 0) {
                selectedCounts.remove(path);
            } else {
                selectedCounts.put(path, value);
            }
        }
    }

    public void clearSelection() {
        selectedCounts.clear();
    }

    public void addSelection(String path) {
        if(selectedCounts.containsKey(path)) {
            Integer value = selectedCounts.get(path);
            value = Integer.valueOf(value.intValue() + 1);
            selectedCounts.put(path, value);
        } else {
            selectedCounts.put(path, 1);
        }
    }

    public HashMap<String,Integer> getSelectedMap() {
        // Returns the live map, so caller changes alter the selection state directly.
        return selectedCounts;
    }

    public boolean isSelected(String path) {
        return selectedCounts.containsKey(path);
    }

    public int getSelectedCount(String path) {
        return this.isSelected(path)?selectedCounts.get(path).intValue():0;
    }

    public boolean canSelectMore() {
        // Sums every count, so a path selected twice uses two slots: counts {a: 2, b: 7} sum to 9
        // and return false, while {a: 2, b: 6} sum to 8 and return true.
        int sum = 0;

        for(Iterator value = selectedCounts.entrySet().iterator(); value.hasNext(); sum += Integer.valueOf(String.valueOf(((Map.Entry)value.next()).getValue())).intValue()) {
            ;
        }

        return sum < this.maxSelect;
    }
}
