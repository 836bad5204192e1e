package blur.background.squareblur.blurphoto.view.bottom;

/**
 * Resource ids for a bottom bar item. Both ids are 0 until set.
 */
public class ItemResources {
   // String resource of the item's label.
   private int nameResId;
   // Drawable resource of the item's icon.
   private int iconResId;

   public int getIconResId() {
      return this.iconResId;
   }

   public int getNameResId() {
      return this.nameResId;
   }

   public void setIconResId(int iconResId) {
      this.iconResId = iconResId;
   }

   public void setNameResId(int nameResId) {
      this.nameResId = nameResId;
   }
}
