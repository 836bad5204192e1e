/*
 * Draws the ring from the view's current size on every frame, so it rescales with any layout;
 * setProgress clamps the value and calls invalidate, so callers only pass percentages and the next
 * frame shows them.
 */
package com.fast.libpic.libfuncview.onlinestore.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A download progress ring: a grey track with a white arc from the top, clockwise, over
 * progress percent of the circle.
 */
public class CircleProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side: a 100 by 80 view gets an 8 px stroke.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        // The stroke is centred on the oval's edge, so insetting by a full stroke leaves a
        // half-stroke margin and nothing is clipped.
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.GRAY);
        canvas.drawArc(bounds, 0, 360, false, paint);
        paint.setColor(Color.WHITE);
        // The arc starts at -90 degrees, which is the top, and sweeps 3.6 degrees per percent: 25
        // gives a 90 degree quarter arc.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, paint);
    }
}
