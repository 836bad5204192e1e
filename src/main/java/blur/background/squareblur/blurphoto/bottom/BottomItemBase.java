/*
 * Holds a title and an icon resource id as plain int values, each with a getter and a setter.
 */
package blur.background.squareblur.blurphoto.bottom;

public class BottomItemBase {
    private int titleRes;
    private int iconRes;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
