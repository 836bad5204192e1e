/*
 * Builds a fixed list of four bottom-bar entries (shape, invert, effect, color) and returns the
 * same list to every caller. getInstance creates the single instance lazily, and the constructor
 * fills the list through initItems and createItem.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class ShapeBlurItemProvider {
    private static ShapeBlurItemProvider instance;
    private ArrayList<BottomItem> items;

    private ShapeBlurItemProvider(Context context) {
        initItems();
    }

    /**
     * Locks on the class only while the instance is still null, and checks again inside the lock
     * so just one instance is built.
     */
    public static ShapeBlurItemProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (ShapeBlurItemProvider.class) {
                if (instance == null) {
                    instance = new ShapeBlurItemProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The shape entry reuses the blur icon but has its own label and the SHAPEBLUR type. With four
     * items, BottomBarAdapter gives each cell a quarter of the screen width.
     */
    protected void initItems() {
        items = new ArrayList<>();
        items.add(createItem(R.string.shape_blur_bottombar_shape, R.drawable.ic_bottombar_blur, BottomItem.ItemType.SHAPEBLUR));
        items.add(createItem(R.string.shape_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        items.add(createItem(R.string.shape_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        items.add(createItem(R.string.shape_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }

    /**
     * Hands out the stored list itself, not a copy.
     */
    public ArrayList<BottomItem> getItems() {
        return items;
    }

    /**
     * Pairs the label in first with the icon in second, the fields that BottomBarAdapter reads as
     * text and image.
     */
    private BottomItem createItem(int label, int iconId, BottomItem.ItemType type) {
        BottomItem item = new BottomItem();
        item.setFirst(label);
        item.setSecond(iconId);
        item.setType(type);
        return item;
    }
}
