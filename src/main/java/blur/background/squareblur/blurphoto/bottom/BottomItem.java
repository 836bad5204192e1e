package blur.background.squareblur.blurphoto.bottom;

/**
 * Adds an ItemType to the name and image resources it inherits.
 */
public class BottomItem extends IntPair {
    private ItemType type;

    /**
     * Get the item type.
     */
    public ItemType getType() {
        return type;
    }

    public void setType(ItemType type) {
        this.type = type;
    }

    /**
     * The display type of item.
     */
    public enum ItemType {
        BLUR,
        UNBLUR,
        INVERT,
        EFFECT,
        BRUSH,
        COLOR
    }
}
