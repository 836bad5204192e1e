/*
 * Draws a brush preview: a filled 25 px dot and a stroked ring of radius size, raised above the
 * dot by distance. In highlighted mode the preview follows the last touch position. Otherwise
 * flash shows it for 1200 ms at the horizontal center and four fifths of the height, then a
 * main-thread runnable hides it. distance and size use -1 to mean unset and fall back to
 * BrushDefaults when read.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import blur.background.squareblur.blurphoto.R;

import app.settings.BrushDefaults;

public class SmearFlagView extends View {

    /**
     * -1 means unset. Calling setDistance(-1) makes getDistance return the default again.
     */
    private float distance = -1;

    private float size = -1;

    private Context context;

    private boolean highlighted = false;

    private boolean active = false;

    private boolean pulsing = false;

    /**
     * Bound to the main looper, so hideRunnable runs on the UI thread and may call invalidate.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            pulsing = false;
            invalidate();
        }
    };

    /**
     * A call made while a preview is active is ignored unless force is true. A forced call cancels
     * the pending hide, so the 1200 ms window starts again.
     */
    public void flash(boolean force) {
        if (active && !force) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        active = true;
        pulsing = true;
        invalidate();
        handler.postDelayed(hideRunnable, 1200);
    }

    public void setHighlighted(boolean on) {
        if (on != highlighted) {
            highlighted = on;
            invalidate();
        }
    }

    public float getDistance() {
        // Reads the default lazily on first access and caches it in the field.
        if (distance == -1) {
            distance = BrushDefaults.defaultFeather;
        }
        return distance;
    }

    public float getSize() {
        if (size == -1) {
            size = BrushDefaults.defaultBrushSize;
        }
        return size;
    }

    public SmearFlagView(Context context) {
        this(context, null);
    }

    public SmearFlagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmearFlagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Highlighted mode wins: a flash in progress is not drawn while highlighted is true.
        if (highlighted) {
            // Nothing is drawn in highlighted mode until the first touch has been recorded.
            if (curTouchPos != null) {
                Paint fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                fillPaint.setColor(context.getResources().getColor(R.color.text_color_selection_bg));
                Log.i("nilopos", "SmearFlagView onDraw curTouchPos.x:" + curTouchPos.x + "   curTouchPos.y:" + curTouchPos.y);
                canvas.drawCircle(curTouchPos.x, curTouchPos.y, 25, fillPaint);

                float radius = getSize();
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(6);
                // The ring sits above the finger. For example, a touch at y 500 with distance 80
                // centers the ring at y 420.
                canvas.drawCircle(curTouchPos.x, curTouchPos.y - getDistance(), radius, fillPaint);
            }
        } else if (active) {
            if (pulsing) {
                Paint fillPaint = new Paint();
                fillPaint.setAntiAlias(true);
                fillPaint.setColor(context.getResources().getColor(R.color.text_color_selection_bg));
                // For example, a view 1000 px tall puts the dot at y 800.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 5f * 4, 25, fillPaint);

                float radius = getSize();
                fillPaint.setStyle(Paint.Style.STROKE);
                fillPaint.setStrokeWidth(6);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 5f * 4 - getDistance(), radius, fillPaint);
            } else {
                // active is cleared only on the first draw after the hide runs. Until then, a
                // non-forced flash is still ignored.
                active = false;
            }
        }
    }

    private PointF curTouchPos;

    float viewWidth, viewHeight;

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
        Log.i("nilotime", "SmearFlagView w:" + viewWidth + " h:" + viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch action, including up, records the position, redraws and consumes the event.
        // The position is drawn only in highlighted mode.
        curTouchPos = new PointF(motionEvent.getX(), motionEvent.getY());
        Log.i("nilopos", "SmearFlagView onTouchEvent curTouchPos.getX():" + curTouchPos.x + "   curTouchPos.getY():" + curTouchPos.y);

        invalidate();
        return true;
    }

    public void setDistance(float val) {
        distance = val;
        invalidate();
    }

    public void setSize(float val) {
        size = val;
        invalidate();
    }
}
