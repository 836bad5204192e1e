package com.fast.libpic.snappic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ruler of the values 0..18 inside a MyHorizontalScrollView: it is as wide as the scroll view
 * plus 18 steps, so the scroll position picks the value under the marker in the middle (x / step).
 * The scroll view's listener must hand its changes to syncScroll, which reports each new value.
 * setDefaultScaleValue scrolls to a whole value once the ruler is laid out.
 */
public class RuleView extends View {

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    private static final int MAX_VALUE = 18;
    private static final int STEP_DP = 20;

    private final Paint tickPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float step;
    private MyHorizontalScrollView scrollView;
    private OnValueChangeListener onValueChangeListener;
    private float value = -1;
    private int visibleWidth;

    public RuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        step = STEP_DP * density;
        tickPaint.setColor(0xFFBDBDBD);
        tickPaint.setStrokeWidth(density);
        markerPaint.setColor(0xFFFF4081);
        markerPaint.setStrokeWidth(2 * density);
    }

    public void setHorizontalScrollView(MyHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        onValueChangeListener = listener;
    }

    public void setDefaultScaleValue(final int defaultValue) {
        if (scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(Math.round(defaultValue * step), 0);
                }
            });
        }
    }

    /** l is the scroll view's new x; a changed value goes to the listener. */
    public void syncScroll(int l, int t, int oldl, int oldt) {
        float newValue = Math.max(0, Math.min(MAX_VALUE, l / step));
        invalidate();
        if (newValue != value) {
            value = newValue;
            if (onValueChangeListener != null) {
                onValueChangeListener.onValueChange(newValue);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        visibleWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (visibleWidth == 0) {
            visibleWidth = getResources().getDisplayMetrics().widthPixels;
        }
        setMeasuredDimension(visibleWidth + Math.round(MAX_VALUE * step),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight();
        float start = visibleWidth / 2f;
        for (int i = 0; i <= MAX_VALUE; i++) {
            float tick = i % 9 == 0 ? height / 2 : height / 4;
            float x = start + i * step;
            canvas.drawLine(x, height - tick, x, height, tickPaint);
        }
        float marker = start + (scrollView != null ? scrollView.getScrollX() : 0);
        canvas.drawLine(marker, 0, marker, height, markerPaint);
    }
}
