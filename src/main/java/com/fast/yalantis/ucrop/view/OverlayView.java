/*
 * Draws the crop overlay and, in free-style mode, lets the user drag a corner. cropViewRect is the
 * shared state: setCropViewRect copies a rectangle into it and redraws, onDraw reads it, and
 * onTouchEvent edits it in place during a drag, then hands a copy to the listener when the finger
 * lifts. touchCorner links the touch events: cornerAt sets it on down, moves use it, and up or
 * cancel clears it.
 */
package com.fast.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Drawn over the crop picture: the dimmed outside of the crop rectangle (or of its inscribed
 * circle), the rectangle's frame and a grid of rows and columns. In free-style mode a corner can be
 * dragged to resize the rectangle (no smaller than two touch zones, inside the view); the new
 * rectangle goes to the OverlayViewChangeListener when the finger lifts. Other touches fall through
 * to the picture below.
 */
public class OverlayView extends View {

    /** Hears a rectangle the user resized. */
    public interface OverlayViewChangeListener {
        void onCropRectUpdated(RectF cropRect);
    }

    /**
     * getCropViewRect returns this object itself, not a copy.
     */
    private final RectF cropViewRect = new RectF();
    private final Path dimPath = new Path();
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp in pixels. It is the radius around a corner that catches a touch, and twice it is the
     * least width and height a drag can leave.
     */
    private final float touchZone;
    private boolean freestyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private int gridRowCount = 2;
    private int gridColumnCount = 2;
    /**
     * Index of the corner being dragged, numbered as cornerAt numbers them, or -1 when no drag is
     * running.
     */
    private int touchCorner = -1;
    private OverlayViewChangeListener changeListener;

    public OverlayView(Context context) {
        this(context, null);
    }

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchZone = 24 * getResources().getDisplayMetrics().density;
        dimPaint.setColor(0x8C000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(0xFFFFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(0x80FFFFFF);
    }

    void setOverlayViewChangeListener(OverlayViewChangeListener listener) {
        changeListener = listener;
    }

    /** The crop rectangle in view coordinates. */
    public RectF getCropViewRect() {
        return cropViewRect;
    }

    void setCropViewRect(RectF rect) {
        // Copies the values, so the caller's RectF and this one stay separate.
        cropViewRect.set(rect);
        invalidate();
    }

    public void setFreestyleCropEnabled(boolean enabled) {
        freestyleCropEnabled = enabled;
    }

    public void setDimmedColor(int color) {
        dimPaint.setColor(color);
    }

    public void setCircleDimmedLayer(boolean circle) {
        circleDimmedLayer = circle;
    }

    public void setShowCropFrame(boolean show) {
        showCropFrame = show;
    }

    public void setCropFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setCropFrameStrokeWidth(int width) {
        framePaint.setStrokeWidth(width);
    }

    public void setShowCropGrid(boolean show) {
        showCropGrid = show;
    }

    public void setCropGridRowCount(int count) {
        gridRowCount = count;
    }

    public void setCropGridColumnCount(int count) {
        gridColumnCount = count;
    }

    public void setCropGridColor(int color) {
        gridPaint.setColor(color);
    }

    public void setCropGridStrokeWidth(int width) {
        gridPaint.setStrokeWidth(width);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // An empty rectangle draws nothing at all, not even the dimmed layer.
        if (cropViewRect.isEmpty()) {
            return;
        }
        dimPath.reset();
        if (circleDimmedLayer) {
            // The circle is inscribed in the rectangle, with a radius of half the shorter side; a
            // 300x200 rectangle gets a circle of radius 100 at its centre.
            dimPath.addCircle(cropViewRect.centerX(), cropViewRect.centerY(),
                    Math.min(cropViewRect.width(), cropViewRect.height()) / 2, Path.Direction.CW);
        } else {
            dimPath.addRect(cropViewRect, Path.Direction.CW);
        }
        // INVERSE_WINDING fills everything outside the shape, so the dim paint covers the whole
        // view except the crop hole.
        dimPath.setFillType(Path.FillType.INVERSE_WINDING);
        canvas.drawPath(dimPath, dimPaint);
        if (showCropGrid) {
            for (int i = 1; i <= gridRowCount; i++) {
                // The rows split the height into count+1 equal bands; 2 rows in a 300 px tall
                // rectangle with top 0 put lines at 100 and 200.
                float y = cropViewRect.top + cropViewRect.height() * i / (gridRowCount + 1);
                canvas.drawLine(cropViewRect.left, y, cropViewRect.right, y, gridPaint);
            }
            for (int i = 1; i <= gridColumnCount; i++) {
                float x = cropViewRect.left + cropViewRect.width() * i / (gridColumnCount + 1);
                canvas.drawLine(x, cropViewRect.top, x, cropViewRect.bottom, gridPaint);
            }
        }
        if (showCropFrame) {
            // The frame is drawn last, so it lies over the ends of the grid lines.
            canvas.drawRect(cropViewRect, framePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false passes the touch to the view beneath, so without free-style mode every
        // gesture reaches the picture.
        if (!freestyleCropEnabled || cropViewRect.isEmpty()) {
            return false;
        }
        // Clamping to the view keeps a dragged edge inside it; a finger at x = -20 counts as 0.
        float x = Math.max(0, Math.min(event.getX(), getWidth()));
        float y = Math.max(0, Math.min(event.getY(), getHeight()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchCorner = cornerAt(x, y);
                // Only a down inside a corner's zone is claimed; otherwise false lets the whole
                // gesture go to the picture.
                return touchCorner >= 0;
            case MotionEvent.ACTION_MOVE:
                if (touchCorner < 0) {
                    return false;
                }
                float min = touchZone * 2;
                // Corners 0 and 3 move the left edge and 1 and 2 the right edge; corners 0 and 1
                // move the top edge and 2 and 3 the bottom edge.
                boolean left = touchCorner == 0 || touchCorner == 3;
                boolean top = touchCorner == 0 || touchCorner == 1;
                if (left) {
                    // The edge stops min short of the opposite edge; with right at 500 and min at
                    // 96, left stays at most 404 however far the finger goes.
                    cropViewRect.left = Math.min(x, cropViewRect.right - min);
                } else {
                    cropViewRect.right = Math.max(x, cropViewRect.left + min);
                }
                if (top) {
                    cropViewRect.top = Math.min(y, cropViewRect.bottom - min);
                } else {
                    cropViewRect.bottom = Math.max(y, cropViewRect.top + min);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener gets a new copy, so later drags do not change its rectangle. A lift
                // that did not start on a corner reports nothing.
                if (touchCorner >= 0 && changeListener != null) {
                    changeListener.onCropRectUpdated(new RectF(cropViewRect));
                }
                touchCorner = -1;
                return true;
            default:
                // Other actions, such as a second finger, are claimed only while a corner drag is
                // running.
                return touchCorner >= 0;
        }
    }

    /** 0 top left, 1 top right, 2 bottom right, 3 bottom left, -1 none within the touch zone. */
    private int cornerAt(float x, float y) {
        // Corners as x,y pairs, in the same order as the indices returned.
        float[] corners = {cropViewRect.left, cropViewRect.top, cropViewRect.right, cropViewRect.top,
                cropViewRect.right, cropViewRect.bottom, cropViewRect.left, cropViewRect.bottom};
        for (int i = 0; i < 4; i++) {
            // The first corner in range wins, so where zones overlap on a small rectangle the
            // lower index is picked.
            if (Math.hypot(x - corners[i * 2], y - corners[i * 2 + 1]) <= touchZone) {
                return i;
            }
        }
        return -1;
    }
}
