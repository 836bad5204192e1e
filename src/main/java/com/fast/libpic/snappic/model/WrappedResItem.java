/*
 * Groups several FilterResource entries into one ResItem and exposes one of them as current.
 */
package com.fast.libpic.snappic.model;

import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

public class WrappedResItem extends ResItem {
    private List<FilterResource> items = new ArrayList<>();
    private int index = 0;

    public boolean enabled = true;


    public void add(FilterResource item) {
        items.add(item);
    }

    /**
     * index is never changed here, so this is the first added item, and calling it before any add
     * throws IndexOutOfBoundsException.
     */
    public FilterResource getCurrent() {
        return items.get(index);
    }

    public FilterResource get(int index) {
        return items.get(index);
    }

}
