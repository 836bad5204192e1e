/*
 * A SquareView subclass that only forwards the layout-inflation constructor. All behavior comes
 * from SquareView.
 */
package com.fast.libpic.snappic.activity;

import android.content.Context;
import android.util.AttributeSet;

import com.fast.libpic.libsquare.view.SquareView;

public class SnapPicView extends SquareView {
    public SnapPicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
