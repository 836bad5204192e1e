/*
 * Holds one gradient background entry: a color array, a GradientDrawable orientation that starts
 * as top-to-bottom, and a gradient type constant. Each value is set through its setter after
 * construction.
 */
package app.background.res;

import android.graphics.drawable.GradientDrawable;

import blur.background.squareblur.blurphoto.model.res.ResItem;

public class GradientRes extends ResItem{
    private int[] colors;
    private GradientDrawable.Orientation orientation;
    private int gradientType;

    public GradientRes(){
        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    }

    public void setColors(int[] colors){
        this.colors = colors;
    }

    public void setOrientation(GradientDrawable.Orientation orientation){
        this.orientation = orientation;
    }

    public void setGradientType(int gradientType){
        this.gradientType = gradientType;
    }
}
