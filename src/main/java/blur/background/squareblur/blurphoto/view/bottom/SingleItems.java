/*
 * Builds one shared list of six single bar items, blur, unblur, invert, effect, brush and color,
 * in display order, each carrying a label, an icon and a type; getInstance creates the holder on
 * first use and returns the same list to each caller.
 */
package blur.background.squareblur.blurphoto.view.bottom;

import android.content.Context;

import blur.background.squareblur.blurphoto.R;

import java.util.ArrayList;

public class SingleItems {
   private static SingleItems instance;
   private ArrayList<BottomItem> items;

   private SingleItems(Context context) {
      this.initItems();
   }

   public static SingleItems getInstance(Context context) {
      if (instance == null) {
         synchronized(SingleItems.class) {
            // Repeated under the lock so concurrent first calls still produce a single instance.
            if (instance == null) {
               instance = new SingleItems(context.getApplicationContext());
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
      // The list itself is returned, so all bars using it share any change.
      return this.items;
   }

   protected void initItems() {
      this.items = new ArrayList<>();
      // Six entries make BottomItemAdapter give each row a sixth of the screen width.
      this.items.add(this.createItem(R.string.bg_blur_bottombar_blur, R.drawable.ic_bottombar_blur, BottomItem.ItemType.BLUR));
      this.items.add(this.createItem(R.string.bg_blur_bottombar_unblur, R.drawable.ic_bottombar_unblur, BottomItem.ItemType.UNBLUR));
      this.items.add(this.createItem(R.string.bg_blur_bottombar_invert, R.drawable.ic_bottombar_invert, BottomItem.ItemType.INVERT));
      this.items.add(this.createItem(R.string.bg_blur_bottombar_effect, R.drawable.ic_bottombar_effect, BottomItem.ItemType.EFFECT));
      this.items.add(this.createItem(R.string.bg_blur_bottombar_brush, R.drawable.ic_bottombar_brush, BottomItem.ItemType.BRUSH));
      this.items.add(this.createItem(R.string.bg_blur_bottombar_color, R.drawable.ic_bottombar_color, BottomItem.ItemType.COLOR));
   }
}
