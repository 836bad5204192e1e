package app.background.res;

import android.graphics.drawable.GradientDrawable;

import blur.background.squareblur.blurphoto.model.res.ResItem;

/**
 * Item for a two-color gradient background. BgResManager creates one for each entry of its
 * gradient group.
 */
public class GradientRes extends ResItem{

    public GradientRes(){
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
    }

    public void setColors(int[] colors){

    }

    public void setOrientation(GradientDrawable.Orientation orientation){

    }

    public void setGradientType(int gradientType){

    }
}
