/*
 * Supplies the fixed list of image adjustments, each a FilterResource with a display name and a
 * drawable icon id. The list is built once, in the constructor, and served through the base
 * class's getItems and getCount.
 */
package model.catalog;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.concurrent.CopyOnWriteArrayList;

public class AdjustmentCatalog extends ItemCatalog<FilterResource> {
    public AdjustmentCatalog(Context context) {
        super(context);
        // items is filled only here, so getItems and getCount are usable right after construction,
        // with seven entries.
        populateItems();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    private void populateItems() {
        // A new CopyOnWriteArrayList replaces any earlier list, and its iterators do not throw
        // ConcurrentModificationException while the list changes.
        this.items = new CopyOnWriteArrayList<>();
        this.items.add(createItem("Brightness", R.drawable.btn_bottom_icon_brightness));
        this.items.add(createItem("Contrast", R.drawable.btn_bottom_icon_contrast));
        this.items.add(createItem("Saturation", R.drawable.btn_bottom_icon_saturation));
        this.items.add(createItem("Exposure", R.drawable.btn_bottom_icon_exposure));
        this.items.add(createItem("Warmth", R.drawable.btn_bottom_icon_warmth));
        this.items.add(createItem("Sharpness", R.drawable.btn_bottom_icon_sharpness));
        this.items.add(createItem("Vignette", R.drawable.btn_bottom_icon_vignette));
    }

    /**
     * Only the name and icon are set; other FilterResource fields stay as its constructor leaves
     * them.
     */
    private FilterResource createItem(String name, int iconId) {
        FilterResource resource = new FilterResource();
        resource.setName(name);
        resource.setIconID(iconId);
        return resource;
    }
}
