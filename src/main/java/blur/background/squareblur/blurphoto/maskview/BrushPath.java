/*
 * A Path that also carries the stroke settings to draw it with: blur mode, width, ARGB color and a
 * shadow flag. They start as edge blur, width 30, opaque red and no shadow, and the setters change
 * only these settings, never the path geometry.
 */
package blur.background.squareblur.blurphoto.maskview;

import android.graphics.Path;

public class BrushPath extends Path {
    private BlurMode blurMode = BlurMode.EDGEBLUR;
    private float width = 30f;
    private int color = 0xFFFF0000;
    private boolean shadow = false;

    public enum BlurMode {
        SOLID, EDGEBLUR,SOLIDALPHA, EDGEBLURALPHA
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public BlurMode getBlurMode() {
        return blurMode;
    }

    public boolean isShadow() {
        return shadow;
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setBlurMode(BlurMode blurMode) {
        this.blurMode = blurMode;
    }
}
