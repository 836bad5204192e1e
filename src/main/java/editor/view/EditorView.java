/*
 * Declares what an editor screen must handle: applying a GPUImage filter, loading and progress
 * indicators, clip mode, and showing a full bitmap or a preview.
 */
package editor.view;

import android.graphics.Bitmap;

import app.mode.ClipMode;
import blur.background.squareblur.blurphoto.base.BaseView2;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public interface EditorView extends BaseView2 {
    void applyFilter(GPUImageFilter filter, boolean reRender);

    void setLoading(boolean loading);

    void setProgressVisible(boolean visible);

    void setState(ClipMode clipMode);

    void showBitmap(Bitmap bitmap);

    void showPreview(Bitmap bitmap);
}
