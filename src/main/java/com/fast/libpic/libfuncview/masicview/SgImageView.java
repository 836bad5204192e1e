/*
 * Draws a bitmap through imageMatrix and lets the user drag it with one finger and pinch-zoom it
 * with two, then animates it back within limits when the gesture ends. onLayout fits the bitmap
 * into the view according to scaleType and stores the result as baseMatrix and as the starting
 * imageMatrix. updateBounds then records the fitted corners in ImageLocation, along with the zoom
 * ceiling. Touch moves edit imageMatrix directly; on release, animateToBounds chooses a corrective
 * scale or shift, which computeScroll replays frame by frame from savedMatrix using
 * ScrollAnimator. savedMatrix and ImageLocation's current bounds are scratch state shared by the
 * bounds checks and the animations.
 */
package com.fast.libpic.libfuncview.masicview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

public class SgImageView extends View  {
    /**
     * Fraction of finger movement applied as pan: a 20 px drag moves the image 13 px.
     */
    private static final float SMOOTH_VAL = .65f;
    /**
     * Damping for a pinch step that would leave the zoom limits: a step of 1.1 becomes 1.02.
     */
    private static final float SHIFT_SCALE_VAL = 0.2f;
    /**
     * Halves the pan inside an out-of-limits pinch, on top of SMOOTH_VAL.
     */
    private static final float SHIFT_TRANSLATE_VAL = .5f;

    private ImageLocation imageLocation;
    private ScrollAnimator<PointF> scroller;

    private ScaleTypeMatrix.ScaleType scaleType = ScaleTypeMatrix.ScaleType.CENTER_INSIDE;

    /**
     * Zoom ceiling relative to the fitted size. It becomes maxWidth and maxHeight only in
     * updateBounds, so a new value applies after the next layout rebuild.
     */
    private float maxScale = 2.5f;

    private float touchX;
    private float touchY;
    private float lastSpan;

    /**
     * -1 before any animation, 0 for a shift, 1 for a scale; computeScroll uses it to choose how
     * to replay the scroller's value.
     */
    private int animationMode = -1;
    /**
     * Set when a finger lifts, so the next move only re-anchors touchX and touchY, which may
     * belong to another finger, instead of jumping.
     */
    private boolean skipNextMove = false;
    /**
     * Set when a second finger lands, so the first two-finger move only records lastSpan, which is
     * otherwise stale or still 0, before any scale is applied.
     */
    private boolean pointerDown = false;
    /**
     * Set when the gesture detector consumes an event, so the following release skips
     * animateToBounds once.
     */
    private boolean doubleTapHandled = false;
    /**
     * True once startMatrix holds the matrix from just before the first pinch step that stays out
     * of limits even after damping.
     */
    private boolean scaleSnapshotTaken = false;
    private boolean needsLayout = false;
    private boolean multiTouchEnabled = true;
    private boolean doubleClickEnabled = false;
    private boolean touchEnabled = true;

    private float maxWidth;
    private float maxHeight;

    /**
     * baseMatrix is the fitted layout and imageMatrix is what gets drawn. savedMatrix is scratch
     * for bounds checks and the base each animation frame restarts from; startMatrix is the
     * over-limit snapshot.
     */
    private Matrix baseMatrix;
    private Matrix imageMatrix;
    private Matrix savedMatrix;
    private Matrix startMatrix;

    private Bitmap bitmap;
    private GestureDetector gestureDetector;
    private int animDuration = 600;

    private Bitmap overlayBitmap;
    private boolean hasOverlay = false;

    public void setOverlay(boolean hasOverlay, Bitmap overlayBitmap) {
        this.hasOverlay = hasOverlay;
        this.overlayBitmap = overlayBitmap;
    }

    public SgImageView(Context context) {
        super(context);
        init();
    }

    public SgImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * The first bitmap flags and requests a layout. A later bitmap of a different size forces a relayout,
     * which rebuilds the base matrix and resets zoom; one of the same size keeps the current zoom
     * and pan.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap == null) {
            needsLayout = true;
            this.bitmap = bitmap;
            // A layout that ran without a bitmap fitted nothing, so the first bitmap needs one.
            requestLayout();
            invalidate();
        } else {
            int oldWidth = this.bitmap.getWidth();
            int oldHeight = this.bitmap.getHeight();
            int newWidth = bitmap.getWidth();
            int newHeight = bitmap.getHeight();
            this.bitmap = bitmap;

            if (oldWidth != newWidth || oldHeight != newHeight) {
                needsLayout = true;
                requestLayout();
            }

            invalidate();
        }
    }

    public void setMulitPointable(boolean isMulitPoint) {
        this.multiTouchEnabled = isMulitPoint;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setScaleType(ScaleTypeMatrix.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public ScaleTypeMatrix.ScaleType getScaleType() {
        return scaleType;
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public float getMaxScale() {
        return maxScale;
    }

    public Matrix getImageMatrix() {
        return imageMatrix;
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = animDuration;
    }

    private void init() {
        imageLocation = new ImageLocation();
        scroller = new ScrollAnimator<>(new Scroller(getContext()));

        baseMatrix = new Matrix();
        imageMatrix = new Matrix();
        savedMatrix = new Matrix();
        startMatrix = new Matrix();

        // Because onDoubleTap returns true, the detector reports the second tap's down event as
        // consumed; the listener takes no other action.
        gestureDetector = new GestureDetector(getContext(), new DoubleTapListener());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A recycled bitmap is measured as if none were set.
        if (bitmap != null && !bitmap.isRecycled()) {
            int width = measureDimension(widthMeasureSpec, bitmap.getWidth());
            int height = measureDimension(heightMeasureSpec, bitmap.getHeight());

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * EXACTLY takes the parent's size, AT_MOST takes the bitmap size capped at the parent's size,
     * and UNSPECIFIED yields 0.
     */
    private int measureDimension(int measureSpec, int bitmapDimension) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(bitmapDimension, specSize);
                break;
            case MeasureSpec.UNSPECIFIED:
            default:
                break;
        }

        return result;
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Rebuilding resets imageMatrix, so zoom and pan are lost whenever the view bounds change
        // or a new-size bitmap arrives. Skipped until a bitmap is set.
        if ((changed || needsLayout) && bitmap != null) {
            Matrix newBaseMatrix = ScaleTypeMatrix.createScaleMatrix(scaleType,
                    getWidth(),
                    getHeight(),
                    bitmap.getWidth(),
                    bitmap.getHeight());

            baseMatrix.set(newBaseMatrix);
            imageMatrix.set(newBaseMatrix);

            // Must follow both set calls, since it maps the bitmap corners through baseMatrix.
            updateBounds();

            needsLayout = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Disabled touch still consumes every event, so nothing behind this view receives them.
        if (!touchEnabled) {
            return true;
        }
        // Reached only when multi-touch and double-click are both enabled. An event the detector
        // consumes skips the switch, so touchX and touchY are not updated for it.
        if (multiTouchEnabled && doubleClickEnabled && gestureDetector.onTouchEvent(event)) {
            doubleTapHandled = true;
            return true;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts with no over-limit snapshot; only the first pointer's
                // position is tracked.
                scaleSnapshotTaken = false;

                touchX = event.getX();
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release that follows a consumed double-tap event only clears the flag, with no
                // spring-back.
                if (doubleTapHandled) {
                    doubleTapHandled = false;
                } else {
                    animateToBounds();
                }

                scaleSnapshotTaken = false;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pointerDown = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining pointers may be re-indexed, so the next move must not be measured
                // against the stored touch point.
                skipNextMove = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // A new move stops a running animation where it is; imageMatrix keeps that frame's
                // value.
                if (!scroller.isFinished() && !doubleTapHandled) {
                    scroller.abort();
                }

                if (event.getPointerCount() > 1) {
                    if (!multiTouchEnabled) {
                        return true;
                    }

                    // Two finger touch: Move and pinch/zoom.
                    float x1 = event.getX(0);
                    // Pan follows pointer 0 while the pinch scales about the midpoint of pointers
                    // 0 and 1; a span growing from 200 to 220 gives a step of 1.1.
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);

                    float newSpan = spacing(x1, y1, x2, y2);
                    float scaleChange = newSpan / lastSpan;
                    float pivotX = (x1 + x2) * .5f;
                    float pivotY = (y1 + y2) * .5f;

                    float diffX = x1 - touchX;
                    float diffY = y1 - touchY;

                    if (skipNextMove || pointerDown) {
                        skipNextMove = false;
                        pointerDown = false;
                    } else {
                        float smoothDiffX = diffX * SMOOTH_VAL;
                        float smoothDiffY = diffY * SMOOTH_VAL;

                        // Besides answering, isScaleOutOfBounds leaves imageLocation holding the
                        // bounds of the step that is then applied, before its pan; animateToBounds
                        // later reads these.
                        if (isScaleOutOfBounds(scaleChange, scaleChange, pivotX, pivotY)) {
                            scaleChange = 1 + (scaleChange - 1) * SHIFT_SCALE_VAL;
                            smoothDiffX *= SHIFT_TRANSLATE_VAL;
                            smoothDiffY *= SHIFT_TRANSLATE_VAL;

                            if (isScaleOutOfBounds(scaleChange, scaleChange, pivotX, pivotY)) {
                                // Only the first such step in a gesture is snapshotted; a step
                                // that fits again clears the flag, so a later breach takes a new
                                // snapshot.
                                saveStartMatrix();
                            } else {
                                scaleSnapshotTaken = false;
                            }
                        } else {
                            scaleSnapshotTaken = false;
                        }

                        scaleAround(scaleChange, scaleChange, pivotX, pivotY);
                        translate(smoothDiffX, smoothDiffY);
                    }

                    // Updated even on skipped steps, so the next move measures from this event.
                    lastSpan = newSpan;
                    touchX = x1;
                    touchY = y1;
                } else {
                    float x = event.getX();
                    float y = event.getY();

                    if (skipNextMove) {
                        skipNextMove = false;
                    } else {
                        float diffX = x - touchX;
                        float diffY = y - touchY;
                        // One-finger pan never checks limits; any overshoot is corrected on
                        // release.
                        translate(diffX * SMOOTH_VAL, diffY * SMOOTH_VAL);
                    }

                    touchX = x;
                    touchY = y;
                }
                break;
        }

        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw filter adds anti-aliasing and bitmap filtering to every draw on this canvas,
        // whatever the paint says.
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (bitmap != null && !bitmap.isRecycled() && imageMatrix != null) {
            canvas.drawBitmap(bitmap, imageMatrix, paint);
        }
        if (hasOverlay) {
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                // 计算实际比例
                Matrix adjustMatrix = new Matrix();
                // The overlay is first stretched to the bitmap's size and then pushed through
                // imageMatrix, so it covers the bitmap exactly; a 1000x800 bitmap with a 500x400
                // overlay gives a 2x pre-scale. This path reads the bitmap's size, so a bitmap
                // must be set while hasOverlay is true.
                float scaleX = ((float) bitmap.getWidth()) / overlayBitmap.getWidth();
                float scaleY = ((float) bitmap.getHeight()) / overlayBitmap.getHeight();
                adjustMatrix.postScale(scaleX, scaleY);

                adjustMatrix.postConcat(imageMatrix);

                canvas.drawBitmap(overlayBitmap, adjustMatrix, paint);
            }
        }
    }

    private void updateBounds() {
        // The bitmap's corners (0,0) and (width,height) are mapped through baseMatrix. maxWidth is
        // then the fitted width times maxScale, so 400 px at 2.5 gives 1000.
        imageLocation.setOriginalPoint(new float[]{0, 0});
        imageLocation.setExtentPoint(new float[]{bitmap.getWidth(), bitmap.getHeight()});
        imageLocation.initBounds(baseMatrix);

        maxWidth = Math.round(imageLocation.getBaseWidth() * maxScale);
        maxHeight = Math.round(imageLocation.getBaseHeight() * maxScale);
    }


    private void translate(float xOffset, float yOffset) {
        // Offsets and pivots are rounded to whole pixels, matching the rounded bounds that
        // ImageLocation keeps.
        imageMatrix.postTranslate(Math.round(xOffset), Math.round(yOffset));
        invalidate();
    }

    private void scaleAround(float scaleX, float scaleY, float pivotX, float pivotY) {
        imageMatrix.postScale(scaleX, scaleY, Math.round(pivotX), Math.round(pivotY));
        invalidate();
    }


    private void saveStartMatrix() {
        if (!scaleSnapshotTaken) {
            scaleSnapshotTaken = true;
            startMatrix.set(imageMatrix);
        }
    }

    private boolean isScaleOutOfBounds(float scaleX, float scaleY, float focusX, float focusY) {
        // Works on savedMatrix so imageMatrix stays untouched, but overwrites savedMatrix and
        // imageLocation's current bounds. Any result smaller than the fitted size counts as out of
        // bounds, so even a 0.99 step from the fitted size does.
        savedMatrix.set(imageMatrix);
        savedMatrix.postScale(scaleX, scaleY, Math.round(focusX), Math.round(focusY));
        imageLocation.applyMatrix(savedMatrix);

        float scaledWidth = imageLocation.getCurrentWidth();
        float scaledHeight = imageLocation.getCurrentHeight();

        return scaledWidth > maxWidth
                || scaledWidth < imageLocation.getBaseWidth()
                || scaledHeight > maxHeight
                || scaledHeight < imageLocation.getBaseHeight();
    }

    private float spacing(float x1, float y1, float x2, float y2) {
        // Distance between the two pointers, used as the pinch span.
        float x = x1 - x2;
        float y = y1 - y2;
        return (float) Math.sqrt(x * x + y * y);
    }


    /**
     * With a snapshot, reads bounds from imageLocation as last updated. Without one, bounds are
     * recomputed from imageMatrix and only a shift back into view is animated.
     */
    private void animateToBounds() {
        if (!scaleSnapshotTaken) {
            imageLocation.applyMatrix(imageMatrix);
            float[] shiftVals = getBoundsCorrection(imageLocation);
            float shiftX = shiftVals[0];
            float shiftY = shiftVals[1];
            if (Math.round(shiftX) != 0 || Math.round(shiftY) != 0) {
                animateTranslateBy(shiftX, shiftY);
            }
        } else {
            float[] targetOrigin = imageLocation.getCurrentOrigin();
            float preScaleWidth = imageLocation.getCurrentWidth();
            float shiftAmt = 1;
            // Ratio that would bring the width back into range: 300 px under a 400 px fitted width
            // gives 1.333, and 1100 px over a 1000 px ceiling gives about 0.909.
            if (preScaleWidth < imageLocation.getBaseWidth()) {
                shiftAmt = imageLocation.getBaseWidth() / preScaleWidth;
            } else if (preScaleWidth > maxWidth) {
                shiftAmt = maxWidth / preScaleWidth;
            }

            if (shiftAmt < 1) {
                // Too large.
                float[] oldOrigin = new float[2];
                // The copy is needed because getCurrentOrigin returns the live array, which the
                // next applyMatrix call overwrites.
                System.arraycopy(targetOrigin, 0, oldOrigin, 0, 2);
                imageLocation.applyMatrix(startMatrix);
                // Scales back to the width at the snapshot, for example 1000 / 1100, about 0.909,
                // about a pivot that puts the origin where it was at the snapshot.
                float scaleFactor = imageLocation.getCurrentWidth() / preScaleWidth;

                float[] newOrigin = imageLocation.getCurrentOrigin();
                float[] offsetPoint = computeAnchorOffset(oldOrigin, newOrigin, scaleFactor);

                animateScaleTo(scaleFactor, scaleFactor, offsetPoint[0], offsetPoint[1]);
            } else if (shiftAmt > 1) {
                // Too small.
                float[] offsetPoint = computeAnchorOffset(targetOrigin, imageLocation.getInitialOrigin(), shiftAmt);
                // The pivot carries the current origin onto the fitted origin, restoring the
                // fitted position as well as the fitted width.
                animateScaleTo(shiftAmt, shiftAmt, offsetPoint[0], offsetPoint[1]);
            } else {
                // Scale appropriately, but still check bounds.
                float[] shiftVals = getBoundsCorrection(imageLocation);
                float shiftX = shiftVals[0];
                float shiftY = shiftVals[1];
                if (Math.round(shiftX) != 0 || Math.round(shiftY) != 0) {
                    animateTranslateBy(shiftX, shiftY);
                }
            }
        }
    }


    @Override
    public void computeScroll() {
        // Called by the View while drawing; each frame's translate or scaleAround invalidates,
        // which schedules the next call until the scroller is done.
        if (animationMode == -1) {
            return;
        }

        if (scroller != null) {
            if (scroller.advance()) {
                // Each frame restarts from the matrix captured when the animation began and
                // applies the total change so far, so frames do not compound. A scale to 0.8
                // stands at 0.9 when the scroller is halfway to 1000.
                imageMatrix.set(savedMatrix);
                if (animationMode == 0) {
                    translate(scroller.getCurrentX(), scroller.getCurrentY());
                } else if (animationMode == 1) {
                    PointF pivotPoint = scroller.getState();
                    if (pivotPoint != null) {
                        scaleAround(scroller.getCurrentX(), scroller.getCurrentY(), pivotPoint.x, pivotPoint.y);
                    }
                }
            }
        }
    }

    /**
     * Same steps as animateScaleTo; resetZoom uses this one.
     */
    private void animateScale(float scaleX, float scaleY, float pivotX, float pivotY) {
        if (!scroller.isFinished()) {
            scroller.abort();
        }

        animationMode = 1;
        savedMatrix.set(imageMatrix);

        scroller.setState(new PointF(pivotX, pivotY));
        // Runs the factor from 1 to scaleX; the pivot travels as the animator's state.
        scroller.startAnimation(1, 1, scaleX - 1, scaleY - 1, animDuration);

        invalidate();
    }

    private float[] computeOffset(float[] startPoint, float[] endPoint, float scale) {
        float[] result = new float[2];
        if (scale != 1) {
            // Solves e = p + k(s - p) for the pivot p, so scaling by k about p moves s onto e:
            // s=0, e=50, k=2 gives p=-50. When k is 1, the result stays (0,0).
            result[0] = (endPoint[0] - (startPoint[0] * scale)) / (1 - scale);
            result[1] = (endPoint[1] - (startPoint[1] * scale)) / (1 - scale);
        }
        return result;
    }

    public float[] computeAnchorOffset(float[] startPoint, float[] endPoint, float scale) {
        float[] result = new float[2];
        if (scale != 1) {
            // Same formula as computeOffset; animateToBounds uses this one.
            result[0] = (endPoint[0] - (startPoint[0] * scale)) / (1 - scale);
            result[1] = (endPoint[1] - (startPoint[1] * scale)) / (1 - scale);
        }
        return result;
    }

    private void animateTranslateBy(float shiftX, float shiftY) {
        if (!scroller.isFinished()) {
            scroller.abort();
        }

        // A zero shift starts nothing and leaves animationMode unchanged.
        if (shiftX != 0 || shiftY != 0) {
            animationMode = 0;
            savedMatrix.set(imageMatrix);

            scroller.startAnimation(0, 0, shiftX, shiftY, animDuration);

            invalidate();
        }
    }

    private void animateScaleTo(float scaleX, float scaleY, float pivotX, float pivotY) {
        if (!scroller.isFinished()) {
            scroller.abort();
        }

        animationMode = 1;
        savedMatrix.set(imageMatrix);

        scroller.setState(new PointF(pivotX, pivotY));
        scroller.startAnimation(1, 1, scaleX - 1, scaleY - 1, animDuration);

        invalidate();
    }

    public float[] getBoundsCorrection(ImageLocation imageBounds) {
        float[] curOrigin = imageBounds.getCurrentOrigin();
        float[] curExtent = imageBounds.getCurrentExtent();
        float curWidth = imageBounds.getCurrentWidth();
        float curHeight = imageBounds.getCurrentHeight();

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float shiftX = 0;
        float shiftY = 0;

        float[] source = new float[]{0, 0};
        float[] target = new float[]{viewWidth, viewHeight};

        // On each axis, a gap at the start edge is checked first, then a gap at the end edge. An
        // image smaller than the view is centred, and a larger one is pulled flush to that edge.
        // In a 1000 px view, an 800 px image at origin 50 shifts by 50, and a 1200 px image at
        // origin 30 shifts by -30.
        if (curOrigin[0] > source[0]) {
            // Shift in
            shiftX = viewWidth > curWidth ?
                    ((viewWidth - curWidth) * .5f - curOrigin[0]) : (-curOrigin[0]);
        } else if (curExtent[0] < target[0]) {
            // Shift in
            shiftX = viewWidth > curWidth ?
                    ((viewWidth - curWidth) * .5f - curOrigin[0]) : (target[0] - curExtent[0]);
        }

        if (curOrigin[1] > source[1]) {
            // Shift in
            shiftY = viewHeight > curHeight ?
                    ((viewHeight - curHeight) * .5f - curOrigin[1]) : (-curOrigin[1]);
        } else if (curExtent[1] < target[1]) {
            // Shift in
            shiftY = viewHeight > curHeight ?
                    ((viewHeight - curHeight) * .5f - curOrigin[1]) : (target[1] - curExtent[1]);
        }

        return new float[]{shiftX, shiftY};
    }


    public void resetZoom() {
        // Scales by fitted width over current width, about a pivot that carries the current origin
        // back to the fitted origin; an 800 px image over a 400 px fitted width gives 0.5.
        imageLocation.applyMatrix(imageMatrix);
        float curWidth = imageLocation.getCurrentWidth();


        float viewWidth = getWidth();
        float viewHeight = getHeight();

        float scaleChange = imageLocation.getBaseWidth() / curWidth;

        float[] curOrigin = imageLocation.getCurrentOrigin();
        float[] defaultOrigin = imageLocation.getInitialOrigin();

        float[] offsetPoint = computeOffset(curOrigin,
                defaultOrigin,
                scaleChange);

        animateScale(scaleChange, scaleChange, offsetPoint[0], offsetPoint[1]);
    }

    public void setDoubleClickEnabled(boolean enabled) {
        this.doubleClickEnabled = enabled;
    }

    public void setTouchEnabled(boolean enable) {
        this.touchEnabled = enable;
    }

    private class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return true;
        }
    }


    static class ScaleTypeMatrix {
        /**
         * Offsets are rounded to whole pixels. CENTER only translates, CENTER_INSIDE uses the
         * smaller ratio so the whole image fits, and CENTER_CROP uses the larger so the image
         * fills the view; any other value returns the identity matrix.
         */
        private static Matrix createScaleMatrix(ScaleType scaleType, float viewWidth, float viewHeight,
                                                float imageWidth, float imageHeight) {

            Matrix scaleMatrix = new Matrix();
            if (scaleType == ScaleType.CENTER) {
                scaleMatrix.setTranslate(Math.round((viewWidth - imageWidth) * .5f),
                        Math.round((viewHeight - imageHeight) * .5f));
            } else if (scaleType == ScaleType.CENTER_INSIDE) {
                // Work out by how much to scale the image.
                float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

                // A 1000x1000 view and a 2000x1000 image give scale 0.5, deltaX 0 and deltaY 250.
                float deltaX = Math.round((viewWidth - (imageWidth * scale)) * .5f);
                float deltaY = Math.round((viewHeight - (imageHeight * scale)) * .5f);
                scaleMatrix.setScale(scale, scale);
                scaleMatrix.postTranslate(deltaX, deltaY);
            } else if (scaleType == ScaleType.CENTER_CROP) {
                // Work out by how much to scale the image.
                float scale = Math.max(viewWidth / imageWidth, viewHeight / imageHeight);

                // The same 1000x1000 view and 2000x1000 image give scale 1.0 and deltaX -500, so
                // 500 px hang off each side.
                float deltaX = Math.round((viewWidth - (imageWidth * scale)) * .5f);
                float deltaY = Math.round((viewHeight - (imageHeight * scale)) * .5f);
                scaleMatrix.setScale(scale, scale);
                scaleMatrix.postTranslate(deltaX, deltaY);
            }

            return scaleMatrix;
        }

        enum ScaleType {
            CENTER,
            CENTER_INSIDE,
            CENTER_CROP
        }
    }

    /**
     * Tracks the bitmap's top-left and bottom-right corners in bitmap space, their fitted
     * positions under baseMatrix and their positions under the most recently applied matrix, all
     * rounded to whole pixels.
     */
    public static class ImageLocation {
        private float[] originalPoint;
        private float[] extentPoint;

        private float[] currentOrigin;
        private float[] currentExtent;

        /**
         * Filled in place by initBounds; getInitialOrigin returns this same array.
         */
        private float[] initialOrigin = new float[2];
        private float[] initialExtent = new float[2];

        private float baseWidth;
        private float baseHeight;

        private ImageLocation() {
            currentOrigin = new float[2];
            currentExtent = new float[2];
        }

        private void setOriginalPoint(float[] origin) {
            originalPoint = origin;
        }

        public float[] getOriginalPoint() {
            return originalPoint;
        }

        private void setExtentPoint(float[] extent) {
            extentPoint = extent;
        }

        public float[] getExtentPoint() {
            return extentPoint;
        }

        /**
         * Needs both corner points set first; a 2000 px bitmap fitted at scale 0.5 gives a
         * baseWidth of 1000.
         */
        private void initBounds(Matrix matrix) {
            System.arraycopy(originalPoint, 0, initialOrigin, 0, 2);
            matrix.mapPoints(initialOrigin);
            roundPoint(initialOrigin);

            System.arraycopy(extentPoint, 0, initialExtent, 0, 2);
            matrix.mapPoints(initialExtent);
            roundPoint(initialExtent);

            baseWidth = initialExtent[0] - initialOrigin[0];
            baseHeight = initialExtent[1] - initialOrigin[1];
        }

        public float[] getInitialOrigin() {
            return initialOrigin;
        }

        public float getBaseWidth() {
            return baseWidth;
        }

        public float getBaseHeight() {
            return baseHeight;
        }


        public void applyMatrix(Matrix matrix) {
            // Until the first layout with a bitmap, the corner points are unset, so this returns
            // and the current bounds stay at their prior values, initially zero.
            if (originalPoint == null
                    || currentOrigin == null
                    || extentPoint == null
                    || currentExtent == null) {
                return;
            }

            // Overwrites the current arrays in place, so arrays obtained earlier from
            // getCurrentOrigin or getCurrentExtent change too.
            System.arraycopy(originalPoint, 0, currentOrigin, 0, 2);
            matrix.mapPoints(currentOrigin);
            roundPoint(currentOrigin);

            System.arraycopy(extentPoint, 0, currentExtent, 0, 2);
            matrix.mapPoints(currentExtent);
            roundPoint(currentExtent);
        }


        public float[] getCurrentOrigin() {
            return currentOrigin;
        }

        public float[] getCurrentExtent() {
            return currentExtent;
        }

        public float getCurrentWidth() {
            return currentExtent[0] - currentOrigin[0];
        }

        public float getCurrentHeight() {
            return currentExtent[1] - currentOrigin[1];
        }

        public float[] roundPoint(float[] point) {
            point[0] = Math.round(point[0]);
            point[1] = Math.round(point[1]);

            return point;
        }
    }



    /**
     * Uses a Scroller only as a progress clock running from 0 to 1000 on both axes, and maps that
     * progress onto start plus fraction times delta, in steps of 1/1000. T carries per-animation
     * data, here the scale pivot.
     */
    private class ScrollAnimator<T> {
        private Scroller scroller;
        private float startX;
        private float startY;
        private float deltaX;
        private float deltaY;

        private T state;


        private ScrollAnimator(Scroller scroller) {
            this.scroller = scroller;
        }

        private void startAnimation(float startX, float startY, float endX, float endY, int duration) {
            this.startX = startX;
            this.startY = startY;
            // endX and endY are offsets added to the start, not absolute targets.
            deltaX = endX;
            deltaY = endY;
            scroller.startScroll(0, 0, 1000, 1000, duration);
        }

        private float getCurrentX() {
            return startX + ((scroller.getCurrX() * 1.0f / 1000) * deltaX);
        }

        private float getCurrentY() {
            return startY + ((scroller.getCurrY() * 1.0f / 1000) * deltaY);
        }

        private boolean advance() {
            // Returns false once the scroller has finished or been aborted. The call that reaches
            // the duration returns true at the end position, so the last frame applies the full
            // delta.
            return scroller.computeScrollOffset();
        }

        private boolean isFinished() {
            return scroller.isFinished();
        }

        private void abort() {
            scroller.abortAnimation();
        }

        private void setState(T state) {
            this.state = state;
        }

        private T getState() {
            return state;
        }
    }
}
