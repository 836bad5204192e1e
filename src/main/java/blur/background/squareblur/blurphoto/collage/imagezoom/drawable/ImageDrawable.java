/*
 * Wraps one bitmap as a Drawable that paints it unscaled at the canvas origin. It reports the
 * bitmap's pixel size as both its intrinsic and its minimum size. Alpha and color-filter changes
 * go into one shared Paint, which every draw call uses. The size is read once in the constructor
 * and then stays fixed.
 */
package blur.background.squareblur.blurphoto.collage.imagezoom.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class ImageDrawable extends Drawable {

    protected Paint paint;
    protected Bitmap bitmap;
    protected int width, height;

    /**
     * A null bitmap gives a 0x0 drawable, and draw then paints nothing.
     */
    public ImageDrawable(Bitmap bitmap) {
        super();
        this.bitmap = bitmap;
        if (this.bitmap != null) {
            width = this.bitmap.getWidth();
            height = this.bitmap.getHeight();
        } else {
            width = height = 0;
        }
        // Dithering, antialiasing and bitmap filtering smooth the image when the canvas matrix
        // scales or rotates it.
        paint = new Paint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing a recycled bitmap makes Canvas throw, so a recycled bitmap is skipped the same
        // way as a null one.
        if (bitmap == null || bitmap.isRecycled())
            return;
        canvas.drawBitmap(bitmap, 0f, 0f, paint);
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getMinimumHeight() {
        return height;
    }

    @Override
    public int getMinimumWidth() {
        return width;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

}
