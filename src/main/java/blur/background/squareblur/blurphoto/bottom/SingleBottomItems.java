/*
 * Creates the tool list for the single bottom bar once per process and returns that same list to
 * every caller. Each entry holds a label string resource, an icon drawable resource and a tool
 * type, and the six entries keep a fixed order.
 */
package blur.background.squareblur.blurphoto.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class SingleBottomItems {
    private ArrayList<BottomItem> items;
    private static SingleBottomItems instance;

    private SingleBottomItems(Context context) {
        loadItems();
    }

    public static SingleBottomItems getInstance(Context context) {
        // Double-checked locking: the unsynchronised check is the fast path once the instance
        // exists, and the check inside the lock stops two threads from both building it.
        if (instance == null) {
            synchronized (SingleBottomItems.class) {
                if (instance == null) {
                    // The application context is used so the long-lived instance holds no
                    // reference to an activity.
                    instance = new SingleBottomItems(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    private BottomItem createItem(int nameRes, int imageRes, BottomItem.ItemType type) {
        final BottomItem item = new BottomItem();
        item.setFirst(nameRes);
        item.setSecond(imageRes);
        item.setType(type);
        return item;
    }

    public ArrayList<BottomItem> getItems() {
        // Hands back the one shared list, so every caller sees the same entries and any change
        // made to them.
        return items;
    }

    /**
     * BLUR is first and UNBLUR second, which agrees with the adapter's defaults of 0 and 1 for
     * those positions before any row is bound.
     */
    protected void loadItems() {
        items = new ArrayList<BottomItem>();
        items.add(createItem(R.string.bg_blur_bottombar_blur, R.drawable.ic_bottombar_blur, BottomItem.ItemType.BLUR));
        items.add(createItem(R.string.bg_blur_bottombar_unblur, R.drawable.ic_bottombar_unblur, BottomItem.ItemType.UNBLUR));
        items.add(createItem(R.string.bg_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        items.add(createItem(R.string.bg_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        items.add(createItem(R.string.bg_blur_bottombar_brush, R.drawable.ic_bottombar_brush, BottomItem.ItemType.BRUSH));
        items.add(createItem(R.string.bg_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }
}
