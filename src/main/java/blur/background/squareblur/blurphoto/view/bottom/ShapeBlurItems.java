/*
 * Builds one shared list of four shape blur bar items, shape blur, invert, effect and color, in
 * display order, each with a label, an icon and a type. getInstance creates the single holder
 * lazily, and every bar that asks gets the same list object.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class ShapeBlurItems {
    /**
     * Shared by all callers; built on the first getInstance.
     */
    private static ShapeBlurItems instance;
    private ArrayList<BottomItem> items;

    private ShapeBlurItems(Context context) {
        this.initItems();
    }

    public static ShapeBlurItems getInstance(Context context) {
        if (instance == null) {
            synchronized(ShapeBlurItems.class) {
                // Rechecked inside the lock so two threads that both saw null build only one
                // instance.
                if (instance == null) {
                    instance = new ShapeBlurItems(context.getApplicationContext());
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
        // Returns the list itself, so a change made through one bar shows in every bar using it.
        return this.items;
    }

    protected void initItems() {
        this.items = new ArrayList<>();
        this.items.add(this.createItem(R.string.shape_blur_bottombar_shape, R.drawable.ic_bottombar_blur, BottomItem.ItemType.SHAPEBLUR));
        this.items.add(this.createItem(R.string.shape_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        this.items.add(this.createItem(R.string.shape_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        this.items.add(this.createItem(R.string.shape_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }
}
