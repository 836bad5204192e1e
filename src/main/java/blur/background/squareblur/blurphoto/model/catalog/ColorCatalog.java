package blur.background.squareblur.blurphoto.model.catalog;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Lists the adjustment tools. Unlike the effect and shape catalogs, this list belongs to the
 * instance and is rebuilt by each constructor call.
 */
public class ColorCatalog extends ItemCatalog<FilterResource> {
    public ColorCatalog(Context context) {
        super(context);
        addDefaultColors();
    }

    private void addDefaultColors() {
        // Assigns a new list, so the catalog holds exactly these seven entries in this order.
        items = new CopyOnWriteArrayList();
        items.add(createColor("Brightness", R.drawable.btn_bottom_icon_brightness));
        items.add(createColor("Contrast", R.drawable.btn_bottom_icon_contrast));
        items.add(createColor("Saturation", R.drawable.btn_bottom_icon_saturation));
        items.add(createColor("Exposure", R.drawable.btn_bottom_icon_exposure));
        items.add(createColor("Warmth", R.drawable.btn_bottom_icon_warmth));
        items.add(createColor("Sharpness", R.drawable.btn_bottom_icon_sharpness));
        items.add(createColor("Vignette", R.drawable.btn_bottom_icon_vignette));
    }

    private FilterResource createColor(String name, int iconId) {
        FilterResource basicitem = new FilterResource();
        basicitem.setName(name);
        basicitem.setIconID(iconId);
        return basicitem;
    }
}
