/*
 * A RelativeLayout that carries a public TextView reference and an integer index for callers to
 * set; both constructors take attributes, so it can be inflated from XML.
 */
package com.fast.libpic.snappic.snap;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BestSnapMainLayout extends RelativeLayout{
    public TextView textView;
    public int index = 0;
    public BestSnapMainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public BestSnapMainLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
