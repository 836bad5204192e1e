package com.fast.libpic.libfuncview.res;

import android.graphics.Bitmap;

/**
 * How an editor bar hands its result back to the screen that opened it: onOk with the edited
 * bitmap, or onCancel when the bar is closed without a result.
 */
public interface BarViewControlListener {

    void onOk(Bitmap bitmap);

    void onCancel();
}
