/*
 * Draws the image, then covers it with a rounded-corner mask. The area outside a rounded rectangle
 * that spans the whole view is painted in a shade color, and the inside stays clear so the image
 * shows through. Color and radius are read once from styled attributes at construction, and one
 * paint is reused and restored after each draw.
 */
package blur.background.squareblur.blurphoto.glitch;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import blur.background.squareblur.blurphoto.R;

public class CornerImageView extends AppCompatImageView {
    private int color;
    private int radius;
    private Paint paint;

    public CornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        initAttributes(context, attrs);
    }

    /**
     * 初始化视图
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attribute = context.obtainStyledAttributes(attrs, R.styleable.CornerImageView);
        color = attribute.getColor(R.styleable.CornerImageView_corner_shade_color, 0);
        radius = (int) attribute.getDimension(R.styleable.CornerImageView_corner_radius, 0);
        attribute.recycle();

        paint.setColor(color);
        paint.setDither(true);
        paint.setAntiAlias(true);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            Bitmap sbmp = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            Canvas scanvas = new Canvas(sbmp);
            scanvas.drawRect(new Rect(0,0, getWidth(), getHeight()), paint);
            paint.setColor(Color.TRANSPARENT);
            // DST_IN with a fully transparent paint multiplies the shade already drawn by zero
            // alpha inside the rounded rectangle. This cuts a clear window and leaves the shade
            // only in the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            RectF rectf = new RectF(0, 0, getWidth(), getHeight());
            scanvas.drawRoundRect(rectf, radius, radius, paint);

            scanvas.setBitmap(null);
            // Restores the color and mode so that the next draw starts again from the shade fill.
            paint.setColor(color);
            paint.setXfermode(null);

            if (sbmp != null && !sbmp.isRecycled()) {
                canvas.drawBitmap(sbmp, 0, 0, null);
                sbmp.recycle();
            }
        } catch (Exception e) {

        }
    }
}
