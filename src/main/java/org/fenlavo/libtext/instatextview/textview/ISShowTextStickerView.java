/*
 * Extends the text sticker view with three jobs: freeing the current text sticker's bitmap on
 * teardown, reading the sticker count from the sticker canvas, and adding a bitmap as a new
 * sticker. The new sticker is scaled to a third of the view width and offset into the canvas
 * before it is drawn.
 */
package org.fenlavo.libtext.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;

import sticker.core.content.StickerContent;

public class ISShowTextStickerView extends PEShowTextStickerView {

    public ISShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ISShowTextStickerView(Context context) {
        super(context);
    }

    @Override
    public void releaseResources() {
        super.releaseResources();

        // Only a TextBitmapSource sticker has its bitmap recycled here, and only if it is not
        // already recycled, so a second call does no harm.
        if (currentSticker != null && currentSticker instanceof TextBitmapSource) {
            Bitmap bitmap = currentSticker.getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }

        System.gc();
    }

    @Override
    public int getStickerCount() {
        // A null canvas view counts as zero stickers instead of throwing.
        if (stickerCanvasView != null) {
            return stickerCanvasView.getStickersCount();
        }

        return 0;
    }

    public void addBitmapSticker(final Bitmap bitmap) {
        StickerContent sticker = new TextBitmapSource(this.getWidth());
        sticker.setBitmap(bitmap);

        // Sticker starts at a third of the view width
        float scale = getWidth() / 3.0f / sticker.getWidth();
        // Worked example: a 900-wide view and a 600-wide bitmap give scale 900 / 3 / 600 = 0.5, so
        // the sticker draws 300 wide; the scale uses this view's width while the offset below uses
        // the canvas width.
        Matrix moveMatrix = new Matrix();
        Matrix flipMatrix = new Matrix();
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.postScale(scale, scale);
        // Puts the sticker's origin a sixth of the way into the canvas, e.g. (150, 200) on a 900 x
        // 1200 canvas.
        moveMatrix.postTranslate(stickerCanvasView.getWidth() / 6.0f, stickerCanvasView.getHeight() / 6.0f);
        stickerCanvasView.addSticker(sticker, flipMatrix, moveMatrix, scaleMatrix);
        // The canvas is made visible first so the invalidate and refresh that follow actually draw
        // the new sticker.
        if (stickerCanvasView.getVisibility() != View.VISIBLE) {
            stickerCanvasView.setVisibility(View.VISIBLE);
        }
        stickerCanvasView.invalidate();
        stickerCanvasView.refreshStickers();
    }
}
