/*
 * Builds a fixed list of seven adjustment entries when the catalog is constructed. Each entry is a
 * FilterResource holding a display name and a drawable icon id. The list is stored in the
 * inherited items field, which getCount and getItems then serve.
 */
package blur.background.squareblur.blurphoto.model.catalog;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.concurrent.CopyOnWriteArrayList;

public class ColorCatalog extends ItemCatalog<FilterResource> {
    public ColorCatalog(Context context) {
        super(context);
        // The list is filled inside the constructor, so it is ready as soon as construction
        // returns; before this call the inherited field is null.
        addAdjustItems();
    }

    private void addAdjustItems() {
        // A fresh copy-on-write list replaces whatever items held, and the add order below
        // (Brightness first, Vignette last) is the order callers see.
        items = new CopyOnWriteArrayList();
        items.add(createItem("Brightness", R.drawable.btn_bottom_icon_brightness));
        items.add(createItem("Contrast", R.drawable.btn_bottom_icon_contrast));
        items.add(createItem("Saturation", R.drawable.btn_bottom_icon_saturation));
        items.add(createItem("Exposure", R.drawable.btn_bottom_icon_exposure));
        items.add(createItem("Warmth", R.drawable.btn_bottom_icon_warmth));
        items.add(createItem("Sharpness", R.drawable.btn_bottom_icon_sharpness));
        items.add(createItem("Vignette", R.drawable.btn_bottom_icon_vignette));
    }

    /**
     * Only the name and icon id are set here; every other FilterResource field is left as it was
     * on creation.
     */
    private FilterResource createItem(String name, int iconId) {
        FilterResource basicitem = new FilterResource();
        basicitem.setName(name);
        basicitem.setIconID(iconId);
        return basicitem;
    }
}
