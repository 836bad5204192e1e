/*
 * Builds one shared list of the five normal bar items, effect, unblur, invert, brush and color, in
 * display order, each with a label, an icon and a type; getInstance creates the holder on first
 * use and hands every caller the same list.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class NormalItems {
    private static NormalItems instance;
    private ArrayList<BottomItem> items;

    private NormalItems(Context context) {
        this.initItems();
    }

    public static NormalItems getInstance(Context context) {
        if (instance == null) {
            synchronized(NormalItems.class) {
                // The second check under the lock keeps two racing first calls from building two
                // instances.
                if (instance == null) {
                    instance = new NormalItems(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private BottomItem createItem(int nameResId, int iconResId, BottomItem.ItemType type) {
        BottomItem item = new BottomItem();
        item.setNameResId(nameResId);
        item.setIconResId(iconResId);
        item.setType(type);
        return item;
    }

    public ArrayList<BottomItem> getItems() {
        // The list is handed out as is, so changes reach every bar built from it.
        return this.items;
    }

    protected void initItems() {
        this.items = new ArrayList<>();
        // Effect first and unblur second match the starting effect and unblur positions in
        // BottomItemAdapter.
        this.items.add(this.createItem(R.string.bg_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        this.items.add(this.createItem(R.string.bg_blur_bottombar_unblur, R.drawable.ic_bottombar_unblur, BottomItem.ItemType.UNBLUR));
        this.items.add(this.createItem(R.string.bg_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        this.items.add(this.createItem(R.string.bg_blur_bottombar_brush, R.drawable.ic_bottombar_brush, BottomItem.ItemType.BRUSH));
        this.items.add(this.createItem(R.string.bg_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }
}
