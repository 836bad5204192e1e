/*
 * Declares a nested callback interface that receives a single Bitmap once it is ready.
 */
package com.fast.libpic.libfuncview.masicview;

import android.graphics.Bitmap;

public interface BitmapCallbacks {

    interface Callback2 {
        void onBitmapReady(Bitmap bitmap);
    }
}
