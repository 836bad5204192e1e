/*
 * Declares what a preview screen must handle: hiding, refreshing, a progress indicator and showing
 * a thumbnail.
 */
package editor.view;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.base.BaseView2;

public interface PreviewView extends BaseView2 {
    void hide();

    void refresh();

    void setProgressVisible(boolean visible);

    void showThumbnail(Bitmap bitmap);
}
