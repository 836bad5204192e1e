/*
 * Builds a fixed list of five bottom-bar entries (effect, unblur, invert, brush, color) and
 * returns the same list to every caller. getInstance creates the single instance lazily, and the
 * constructor fills the list through initItems and createItem.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class NormalItemProvider {
    private static NormalItemProvider instance;
    private ArrayList<BottomItem> items;

    private NormalItemProvider(Context context) {
        initItems();
    }

    /**
     * Double-checked locking: the first null check skips the lock after creation, and the second
     * stops two racing threads from each creating an instance.
     */
    public static NormalItemProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (NormalItemProvider.class) {
                if (instance == null) {
                    instance = new NormalItemProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * EFFECT sits at position 0 and UNBLUR at 1, the same values BottomBarAdapter starts its
     * effectPosition and unblurPosition with.
     */
    protected void initItems() {
        items = new ArrayList<>();
        items.add(createItem(R.string.bg_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        items.add(createItem(R.string.bg_blur_bottombar_unblur, R.drawable.ic_bottombar_unblur, BottomItem.ItemType.UNBLUR));
        items.add(createItem(R.string.bg_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        items.add(createItem(R.string.bg_blur_bottombar_brush, R.drawable.ic_bottombar_brush, BottomItem.ItemType.BRUSH));
        items.add(createItem(R.string.bg_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }

    /**
     * Returns the stored list itself, so changes made through it are shared by every caller.
     */
    public ArrayList<BottomItem> getItems() {
        return items;
    }

    /**
     * The string resource becomes first and the drawable becomes second, matching how
     * BottomBarAdapter reads them.
     */
    private BottomItem createItem(int label, int iconId, BottomItem.ItemType type) {
        BottomItem item = new BottomItem();
        item.setFirst(label);
        item.setSecond(iconId);
        item.setType(type);
        return item;
    }
}
