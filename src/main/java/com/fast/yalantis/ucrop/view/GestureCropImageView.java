/*
 * Turns touches into changes of the picture's matrix. onTouchEvent computes the two-finger
 * midpoint and rotation itself, then passes every event to a GestureDetector for one-finger
 * scrolls and, when scaling is enabled, to a ScaleGestureDetector for pinches. midX and midY are
 * shared state: the scale listener reads the midpoint that onTouchEvent stored just before, so the
 * midpoint must be set before the detectors run.
 */
package com.fast.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * The crop picture under the user's fingers: one finger moves it, a pinch scales it (when scale is
 * enabled) and a two-finger turn rotates it (when rotate is enabled), about the fingers' midpoint.
 * Lifting the last finger moves the picture back over the crop rectangle.
 */
public class GestureCropImageView extends CropImageView {

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private float midX;
    private float midY;
    private float lastAngle = Float.NaN;

    public GestureCropImageView(Context context) {
        this(context, null);
    }

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // onScroll gives the old position minus the new one, so negating it moves the
                // picture with the finger; a finger moving 10 px right gives distanceX -10 and a
                // translate of +10.
                postTranslate(-distanceX, -distanceY);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Pivots on the midpoint stored by onTouchEvent, not on the detector's focus
                // point.
                postScale(detector.getScaleFactor(), midX, midY);
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            cancelAllAnimations();
        }
        if (event.getPointerCount() > 1) {
            midX = (event.getX(0) + event.getX(1)) / 2;
            midY = (event.getY(0) + event.getY(1)) / 2;
            if (rotateEnabled && action == MotionEvent.ACTION_MOVE) {
                // Degrees of the line from pointer 0 to pointer 1; only these two pointers count,
                // so a third finger changes nothing. Pointer 1 straight below pointer 0 gives 90.
                float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
                // lastAngle is NaN on the first move of a two-finger touch, so that move only
                // records the angle; rotating by the whole angle would make the picture jump.
                if (!Float.isNaN(lastAngle)) {
                    postRotate(angle - lastAngle, midX, midY);
                }
                lastAngle = angle;
            }
        } else {
            // Resetting once fewer than two fingers remain makes the next two-finger turn start
            // fresh instead of rotating by the gap to the old angle.
            lastAngle = Float.NaN;
        }
        gestureDetector.onTouchEvent(event);
        if (scaleEnabled) {
            scaleDetector.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setImageToWrapCropBounds();
        }
        // Claiming every event, ACTION_DOWN included, keeps the later moves and the final up
        // arriving here.
        return true;
    }
}
