/*
 * Text view that paints a solid, full-width band in a settable color behind its text, filling the
 * part of the view between 7/12 and 5/6 of its height.
 */
package blur.background.squareblur.blurphoto.online.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ColorTextView extends AppCompatTextView {

    private Paint paint;
    private int color;

    public ColorTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // ARGB color int, used until setColor is called.
        this.color = Color.RED;
        this.paint = new Paint();
    }


    public ColorTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.color = Color.RED;
        this.paint = new Paint();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        this.paint.setColor(this.color);
        // With a height of 120 px, the band runs from y 70 to y 100. Integer division rounds both
        // edges down.
        canvas.drawRect(new Rect(0, (getHeight() * 7) / 12, getWidth(), (getHeight() * 5) / 6), this.paint);
        // The text is drawn after the band, so it lies on top of the color.
        super.onDraw(canvas);
    }

    public void setColor(int color) {
        this.color = color;
        // Invalidating schedules a redraw, so the new color shows without waiting for another
        // layout change.
        invalidate();
    }
}
