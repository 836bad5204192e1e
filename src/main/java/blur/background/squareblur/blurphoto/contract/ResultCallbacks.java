/*
 * Declares the callbacks a result screen's view receives: start and finish notices, a ready
 * bitmap, and a boolean state change.
 */
package blur.background.squareblur.blurphoto.contract;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.base.BaseView2;

public interface ResultCallbacks {
  interface ResultListener extends BaseView2 {
    void onStart();

    void onFinish();

    void onBitmapReady(Bitmap bitmap);

    void onStateChanged(boolean state);
  }
}
