/*
 * Resource item holding one ARGB color, set directly or looked up from a color resource id with
 * getResources().
 */
package blur.background.squareblur.blurphoto.model.res;

public class ColorRes extends ResItem {
    private int color;

    public int getColor2() {
        return color;
    }

    public void setColorRes(int colorRes) {
        this.color = getResources().getColor(colorRes);
    }

    public void setColor(int color) {
        this.color = color;
    }
}
