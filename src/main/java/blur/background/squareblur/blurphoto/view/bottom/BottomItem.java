/*
 * Bottom bar entry with an ItemType, which the adapter uses to pick tinting and red-dot rules and
 * listeners use to tell actions apart.
 */
package blur.background.squareblur.blurphoto.view.bottom;

public class BottomItem extends ItemResources {
   private ItemType type;

   public ItemType getType() {
      return this.type;
   }

   public void setType(ItemType type) {
      this.type = type;
   }

   public enum ItemType {
      BLUR,
      UNBLUR,
      INVERT,
      EFFECT,
      BRUSH,
      COLOR,
      SHAPEBLUR;
   }
}
