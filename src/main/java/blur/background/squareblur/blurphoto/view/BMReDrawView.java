/*
 * An abstract base for custom views that draw themselves. On each draw, onDraw records the current
 * width and height, resets a rectangle covering the whole view, and then hands the canvas to the
 * subclass's drawContent. Both constructors set up the shared paint and make sure the view is
 * drawn.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class BMReDrawView extends View {

    protected Paint paint = new Paint();
    /**
     * A shared SRC_IN transfer mode for subclasses to use. Nothing here applies it to paint.
     */
    protected PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    protected int viewWidth = 0;
    protected int viewHeight = 0;
    protected Rect bounds = new Rect();

    // Draws the view's content; called from onDraw after the bounds are updated.
    public abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {

        // The size is read again on every draw, so subclasses always see the current dimensions
        // after a resize.
        viewWidth = getWidth();

        viewHeight = getHeight();

        // The bounds are the view's own coordinate space, from (0,0) to (width,height). For
        // example, a 300x200 view gives Rect(0,0,300,200).
        bounds.set(0, 0, viewWidth, viewHeight);

        drawContent(canvas);

    }

    public BMReDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        new PorterDuffXfermode(PorterDuff.Mode.XOR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        initPaint();
    }

    public BMReDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        new PorterDuffXfermode(PorterDuff.Mode.XOR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        initPaint();
    }

    /**
     * Shared by both constructors, so every instance starts with the same paint settings.
     */
    private void initPaint() {

        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        // Clears the will-not-draw flag so the framework calls onDraw for this view.
        setWillNotDraw(false);
    }


}
