/*
 * Declares what an edit screen's view is told: busy and saving flags, a bitmap to show or save,
 * parameters for a RenderType, and a GPUImage filter with an enabled flag.
 */
package blur.background.squareblur.blurphoto.contract;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.base.BaseView2;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.model.RenderType;

public interface EditCallbacks {
  interface EditListener extends BaseView2 {
    void setBusy(boolean busy);

    void showBitmap(Bitmap bitmap);

    void saveBitmap(Bitmap bitmap);

    void showParams(RenderType renderType);

    void setSaving(boolean saving);

    void showFilter(GPUImageFilter filter, boolean enabled);
  }
}
