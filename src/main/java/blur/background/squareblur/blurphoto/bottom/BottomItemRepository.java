/*
 * Lazily creates one process-wide list of the six bottom-bar items. getInstance builds the
 * instance at most once, using double-checked locking on the class. Callers share the same list
 * object through getItems. The item order places BLUR at 0 and UNBLUR at 1, which matches the
 * adapter's default blurIndex and unblurIndex.
 */
package blur.background.squareblur.blurphoto.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class BottomItemRepository {
    private ArrayList<BottomItem> items;
    private static BottomItemRepository instance;

    /**
     * The context is accepted but not used or stored.
     */
    private BottomItemRepository(Context context) {
        initItems();
    }

    public static BottomItemRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (BottomItemRepository.class) {
                if (instance == null) {
                    // Only the application context is passed on, never an activity.
                    instance = new BottomItemRepository(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected void initItems() {
        // Each call replaces the list with a fresh one. Position in this list becomes the item's
        // position in the bottom bar.
        items = new ArrayList<>();
        items.add(createItem(R.string.bg_blur_bottombar_blur, R.drawable.ic_bottombar_blur, BottomItem.ItemType.BLUR));
        items.add(createItem(R.string.bg_blur_bottombar_unblur, R.drawable.ic_bottombar_unblur, BottomItem.ItemType.UNBLUR));
        items.add(createItem(R.string.bg_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        items.add(createItem(R.string.bg_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        items.add(createItem(R.string.bg_blur_bottombar_brush, R.drawable.ic_bottombar_brush, BottomItem.ItemType.BRUSH));
        items.add(createItem(R.string.bg_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }

    public ArrayList<BottomItem> getItems() {
        return items;
    }

    /**
     * Fills a new BottomItem with a string resource for the title, a drawable resource for the
     * icon, and its type.
     */
    private BottomItem createItem(final int titleRes, final int iconRes, BottomItem.ItemType type) {
        BottomItem item = new BottomItem();
        item.setTitleRes(titleRes);
        item.setIconRes(iconRes);
        item.setType(type);
        return item;
    }
}
