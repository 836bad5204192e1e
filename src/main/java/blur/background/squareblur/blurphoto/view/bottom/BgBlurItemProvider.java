/*
 * Builds a fixed list of six bottom-bar entries (blur, unblur, invert, effect, brush, color) and
 * hands the same list to every caller. Each entry pairs a string resource, a drawable resource and
 * a type. getInstance creates the single instance lazily, and the constructor fills the list
 * through initItems, which calls createItem for each entry.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class BgBlurItemProvider {
    private static BgBlurItemProvider instance;
    private ArrayList<BottomItem> items;

    private BgBlurItemProvider(Context context) {
        initItems();
    }

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building their own instance.
     */
    public static BgBlurItemProvider getInstance(Context context) {
        if (instance == null) {
            synchronized (BgBlurItemProvider.class) {
                if (instance == null) {
                    instance = new BgBlurItemProvider(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * The order of the adds sets the order of the cells in the bar. Each call starts a new list
     * rather than appending to the old one.
     */
    protected void initItems() {
        items = new ArrayList<>();

        items.add(createItem(R.string.bg_blur_bottombar_blur, R.drawable.ic_bottombar_blur, BottomItem.ItemType.BLUR));
        items.add(createItem(R.string.bg_blur_bottombar_unblur, R.drawable.ic_bottombar_unblur, BottomItem.ItemType.UNBLUR));
        items.add(createItem(R.string.bg_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
        items.add(createItem(R.string.bg_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
        items.add(createItem(R.string.bg_blur_bottombar_brush, R.drawable.ic_bottombar_brush, BottomItem.ItemType.BRUSH));
        items.add(createItem(R.string.bg_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
    }

    /**
     * Returns the shared list itself, so a change made by one caller is seen by every other user
     * of the provider.
     */
    public ArrayList<BottomItem> getItems() {
        return items;
    }

    /**
     * The label goes into first and the icon into second. BottomBarAdapter later shows getFirst as
     * the text and getSecond as the image resource.
     */
    private BottomItem createItem(int label, int iconId, BottomItem.ItemType type) {
        BottomItem item = new BottomItem();
        item.setFirst(label);
        item.setSecond(iconId);
        item.setType(type);
        return item;
    }
}
