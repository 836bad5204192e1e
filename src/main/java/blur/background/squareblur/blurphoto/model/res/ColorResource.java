/*
 * A ResItem holding one packed color int, set either directly or by looking up a color resource
 * id.
 */
package blur.background.squareblur.blurphoto.model.res;

public class ColorResource extends ResItem {
    private int color;

    public int getColor2() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setColorResource(int resId) {
        // Uses getResources inherited from ResItem, and the resolved value overwrites any color
        // set before.
        this.color = getResources().getColor(resId);
    }
}
