/*
 * Layout that fixes its height to the first nonzero height it is given and reapplies it after
 * every size change, following only the width. The new layout params are posted rather than set
 * inside onSizeChanged.
 */
package org.fenlavo.libtext.instatextview.textview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class PEConstRelativeLayout extends RelativeLayout {
    /**
     * Bound to the looper of the thread that builds the view, so posted work runs on that thread.
     */
    private Handler handler = new Handler();

    private int topViewHeight = 0;
    public PEConstRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PEConstRelativeLayout(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getTopViewHeight() {
        return topViewHeight;
    }

    // Keeps the first measured height so the layout does not shrink later
    @Override
    protected void onSizeChanged(final int width, final int height,
                                 int oldWidth, int oldHeight) {
        // A zero height is not stored, so the baseline becomes the first nonzero height seen.
        if (topViewHeight == 0) {
            topViewHeight = height;
        }

        // Deferred through the handler so the params change after the current layout pass instead
        // of inside it; later heights are ignored in favour of topViewHeight.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setLayoutParams(new FrameLayout.LayoutParams(width, topViewHeight));
            }
        });
    }
}
