/*
 * Composites two pictures and a movable mask into one view. A base picture is drawn first. The
 * effect bitmap is then drawn into an offscreen layer, and the other picture is blended into that
 * layer through the xfermode field of BMReDrawView. A shape bitmap is laid on top using the same
 * matrix as the effect. setEffect and setImageBitmapScaled rebuild effectMatrix from the MaskRes
 * numbers and the bitmap-to-view scale; touch gestures then drag, pinch-scale and rotate that
 * matrix in place. drawContent renders at view size, while drawOverlay renders the same layers
 * onto a canvas of another size by scaling copies of both matrices.
 */
package blur.background.squareblur.blurphoto.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.MaskRes;

public class EffectSplashShapeView extends BMReDrawView {
    /**
     * Receives every touch event before this view handles it, including events whose handling
     * later throws.
     */
    public interface OnSplashEventListener {
        void onTouch(MotionEvent motionEvent);
    }

    /**
     * drawPhoto renders at view size. drawPhotoWithBitmap renders onto a canvas of any size by
     * scaling both matrices by canvas width over the view's width.
     */
    private interface DrawLayers {
        void drawPhoto(Canvas canvas);

        void drawPhotoWithBitmap(Canvas canvas, Bitmap bitmap);
    }

    /**
     * Mask resource whose opacity, hardness, softness and offset values size, place and rotate the
     * effect in updateMatrices.
     */
    private MaskRes effect;
    private int color;
    /**
     * Drawn as the base when not swapped and blended into the effect layer when swapped, always
     * through imageMatrix, so it lines up with imageBitmap only when both have the same pixel
     * size.
     */
    private Bitmap baseBitmap;
    /**
     * Maps the effect and shape bitmaps to view pixels; it is null until updateMatrices first
     * runs, so rotate, scale and translate need setEffect or setImageBitmapScaled to have been
     * called first.
     */
    private Matrix effectMatrix;
    /**
     * Created only by setImageBitmapScaled and shared by imageBitmap and baseBitmap.
     */
    private Matrix imageMatrix;

    /**
     * effectBitmap is decoded from the MaskRes title and shapeBitmap from its path; both are
     * recycled when a new effect is set.
     */
    private Bitmap effectBitmap, shapeBitmap;
    private Bitmap imageBitmap;

    /**
     * Starts as the identity matrix and is replaced with the tint matrix whenever a tinted shape
     * is drawn.
     */
    ColorMatrix colorMatrix;
    /**
     * Bitmap-pixel to view-pixel factor; it is applied last to effectMatrix so a placement
     * computed in image pixels lands in view pixels.
     */
    private float scale;

    private OnSplashEventListener listener;

    private boolean swapped;

    private DrawLayers drawer;
    protected PointF currentPoint;
    protected PointF downPoint;
    protected PointF centerPoint;
    protected float lastDistance;
    protected float lastAngle;
    // 0: idle, 1: dragging, 2: second pointer lifted, 3: pinch (scale and rotate)
    protected int touchMode;
    /**
     * When false, the shape bitmap is not drawn at all, not merely drawn untinted.
     */
    private boolean colorFilterEnabled;

    /**
     * Last point added to strokePath; it moves only when a touch passes the 4-pixel threshold in
     * smoothTo.
     */
    private float lastX, lastY;
    private Path strokePath;

    /**
     * Channel values from 0 to 255, set by setColor and written into the constant column of the
     * tint matrix.
     */
    private float red, green, blue;

    /**
     * When true, the shape bitmap is tinted with red, green and blue; when false it keeps its own
     * colors.
     */
    private boolean whiteFrameBorder;

    public EffectSplashShapeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private double pointerDistance(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt((x * x) + (y * y));
    }

    /**
     * Moves smaller than 4 pixels on both axes are ignored and lastX/lastY stay put, so small
     * moves add up until one passes the threshold. Example: last (10,10), new (20,10) gives dx 10,
     * so a curve with control point (10,10) ends at the midpoint (15,10).
     */
    private void smoothTo(PointF point) {
        float dx = Math.abs(point.x - lastX);
        float dy = Math.abs(point.y - lastY);
        if (dx >= 4.0f || dy >= 4.0f) {
            strokePath.quadTo(lastX, lastY, (point.x + lastX) / 2.0f, (point.y + lastY) / 2.0f);
            lastX = point.x;
            lastY = point.y;
        }
    }

    private void startStroke(PointF point) {
        strokePath.reset();
        strokePath.moveTo(point.x, point.y);
        lastX = point.x;
        lastY = point.y;
    }

    private void endStroke() {
        strokePath.lineTo(lastX, lastY);
        strokePath.reset();
    }

    private void initGrayscale() {
        ColorMatrix grayscaleMatrix = new ColorMatrix();
        grayscaleMatrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(grayscaleMatrix);

    }

    /**
     * Writes into the given point instead of allocating one; centerPoint filled this way is the
     * pivot for scale and rotate.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = (event.getX(0) + event.getX(1)) / 2.0f;
        float y = (event.getY(0) + event.getY(1)) / 2.0f;
        point.set(x, y);
    }

    /**
     * Rebuilds effectMatrix from scratch, which discards any drag, pinch or rotation applied by
     * touch. Placement is worked out in image-bitmap pixels and only when both the image and
     * effect bitmaps are live; otherwise the matrix holds just the view scale. effectBitmap is
     * only assigned in setEffect, which sets effect before calling here.
     */
    private void updateMatrices() {
        float[] mappedPoints;

        effectMatrix = new Matrix();

        if (imageBitmap != null && !imageBitmap.isRecycled() && effectBitmap != null && !effectBitmap.isRecycled()) {
            int width = imageBitmap.getWidth();
            int height = imageBitmap.getHeight();
            float scale;
            // A landscape image makes the effect's height equal opacity times the image height;
            // otherwise its width equals opacity times the image width. Example: image 1000x800,
            // effect 400x400, opacity 0.5 gives 800*0.5/400 = 1.0.
            if (width > height) {
                scale = (((float) height) * effect.getOpacity()) / ((float) effectBitmap.getHeight());
            } else {
                scale = (((float) width) * effect.getOpacity()) / ((float) effectBitmap.getWidth());
            }
            effectMatrix.postScale(scale, scale);
            // Maps the effect's far corner through the scale alone, which gives its scaled width
            // and height for centring.
            mappedPoints = new float[]{(float) effectBitmap.getWidth(), (float) effectBitmap.getHeight()};
            effectMatrix.mapPoints(mappedPoints);
            // Centres the effect at (width*hardness, height*softness); in the example, with both
            // at 0.5, the 400x400 effect moves by (300, 200) and so is centred at (500, 400).
            effectMatrix.postTranslate((((float) width) * effect.getHardness()) - (mappedPoints[0] * 0.5f),
                    (((float) height) * effect.getSoftness()) - (mappedPoints[1] * 0.5f));
            // Rotates by offset degrees about that same centre, so the rotation keeps the effect
            // on its placement.
            effectMatrix.postRotate(effect.getOffset(), ((float) width) * effect.getHardness(),
                    ((float) height) * effect.getSoftness());
        }
        // This is the scale field set by setImageBitmapScaled, not the local declared inside the
        // if block; it turns image pixels into view pixels to match imageMatrix.
        effectMatrix.postScale(scale, scale);
    }

    /**
     * Result is in degrees from -180 to 180. Only changes between events are used, and a wrap
     * across 180 gives a difference near 360, which rotates to the same orientation as the small
     * turn.
     */
    private float angleBetween(MotionEvent event) {
        return (float) Math.toDegrees(
                Math.atan2((double) (event.getY(0) - event.getY(1)), (double) (event.getX(0) - event.getX(1))));
    }

    /**
     * Exchanges which picture is the base and which is blended into the effect layer; both draw
     * paths read swapped.
     */
    public void toggleSwap() {
        this.swapped = !this.swapped;
        invalidate();
    }

    public void setColorFilterEnabled(boolean enabled) {
        this.colorFilterEnabled = enabled;
        invalidate();
    }

    @Override
    @SuppressLint({"DrawAllocation"})
    public void drawContent(Canvas canvas) {
        drawer.drawPhoto(canvas);
    }

    /**
     * Only stores the bitmap and redraws; matrices are not rebuilt.
     */
    public void setBitmap(Bitmap bitmap) {
        this.baseBitmap = bitmap;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            listener.onTouch(event);
        }
        // getX and getY without an index read pointer 0, so during a pinch currentPoint follows
        // the first finger.
        currentPoint.set(event.getX(), event.getY());
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Starts a stroke and a drag; downPoint is the reference that each move's delta is
                // taken from.
                case MotionEvent.ACTION_DOWN:
                    startStroke(currentPoint);
                    touchMode = 1;
                    downPoint.set(currentPoint.x, currentPoint.y);
                    break;
                case MotionEvent.ACTION_UP:
                    endStroke();
                    touchMode = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    smoothTo(currentPoint);
                    float dx = currentPoint.x - downPoint.x;
                    float dy = currentPoint.y - downPoint.y;
                    // Moves the effect by the delta since the previous event, then rebases
                    // downPoint, so each move applies only its own increment.
                    if (touchMode == 1) {
                        translate(dx, dy);
                        downPoint.set(currentPoint.x, currentPoint.y);
                    }
                    // After a second finger lifts, the first move only rebases downPoint, so the
                    // effect does not jump when pointer 0 is now a different finger.
                    if (touchMode == 2) {
                        touchMode = 1;
                        downPoint.set(currentPoint.x, currentPoint.y);
                    }
                    // Scales by the ratio of finger distances and rotates by the change of angle,
                    // both about the current midpoint; fingers going from 200 to 300 pixels apart
                    // scale by 1.5. The baselines are updated each time, so the changes compound
                    // step by step.
                    if (touchMode == 3) {
                        float newDistance = (float) pointerDistance(event);
                        midPoint(centerPoint, event);
                        scale(newDistance / lastDistance);
                        lastDistance = newDistance;
                        float newAngle = angleBetween(event);
                        rotate(newAngle - lastAngle);
                        lastAngle = newAngle;
                        break;
                    }
                    break;
                // When the new finger takes index 0, currentPoint already holds its position, so
                // downPoint is rebased. Baseline distance, angle and midpoint are recorded before
                // pinching starts.
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (event.getActionIndex() < 1) {
                        downPoint.set(currentPoint.x, currentPoint.y);
                    }
                    lastDistance = (float) pointerDistance(event);
                    lastAngle = angleBetween(event);
                    touchMode = 3;
                    midPoint(centerPoint, event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The rebase waits for the next move, when the remaining finger's position is
                    // known.
                    touchMode = 2;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every event is consumed, including ones whose handling threw, so the rest of the gesture
        // keeps coming to this view.
        return true;
    }

    /**
     * original takes the place of imageBitmap and is drawn with an identity matrix, so it lines up
     * with the scaled layers only when it already has the canvas's pixel size.
     */
    public void drawOverlay(Canvas canvas, Bitmap original) {
        drawer.drawPhotoWithBitmap(canvas, original);
    }

    /**
     * Strings longer than 7 characters, such as "#AARRGGBB", are not parsed. They give
     * Color.WHITE. Other strings go to Color.parseColor, which throws on unknown input. The 0
     * to 255 channels feed the tint matrix.
     */
    public void setColor(String color) {
        if (color.length() > 7) {
            this.color = Color.WHITE;
        } else {
            this.color = Color.parseColor(color);
        }

        this.red = (float) Color.red(this.color);
        this.green = (float) Color.green(this.color);
        this.blue = (float) Color.blue(this.color);

        invalidate();
    }

    /**
     * Neither rebuilds the matrices nor redraws, so the effect placement keeps using the previous
     * image size until setEffect or setImageBitmapScaled runs.
     */
    public void setImageBitmap(Bitmap bitmap) {
        this.imageBitmap = bitmap;
    }

    public void setIsWhiteFrameBorder(boolean isWhiteFrameBorder) {
        this.whiteFrameBorder = isWhiteFrameBorder;
        invalidate();
    }

    public void setOnEffectSplashShapeViewEvent(OnSplashEventListener listener) {
        this.listener = listener;
    }

    /**
     * Old bitmaps are recycled before the new ones are decoded. effect is assigned before
     * updateMatrices reads it, and any touch transform is reset.
     */
    public void setEffect(MaskRes effect) {
        if (effectBitmap != null && !effectBitmap.isRecycled()) {
            effectBitmap.recycle();
        }
        effectBitmap = null;
        if (shapeBitmap != null && !shapeBitmap.isRecycled()) {
            shapeBitmap.recycle();
        }

        shapeBitmap = BitmapUtils.decodeAsset(getResources(),effect.getPath());
        effectBitmap = BitmapUtils.decodeAsset(getResources(),effect.getTitle());
        this.effect = effect;
        updateMatrices();
        invalidate();
    }

    /**
     * rotate, scale and translate post-concatenate onto effectMatrix, so each acts on the effect's
     * current on-screen position; the pivot is centerPoint, last set by midPoint during a pinch.
     */
    public void rotate(float angle) {
        effectMatrix.postRotate(angle, centerPoint.x, centerPoint.y);
        invalidate();
    }

    public void scale(float scale) {
        effectMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
        invalidate();
    }

    public void translate(float dx, float dy) {
        effectMatrix.postTranslate(dx, dy);
        invalidate();
    }

    /**
     * scale maps bitmap pixels to view pixels; a 2000-pixel-wide bitmap in a 1000-pixel view takes
     * 0.5. This does not redraw.
     */
    public void setImageBitmapScaled(Bitmap bitmap, float scale) {
        this.imageBitmap = bitmap;
        this.imageMatrix = new Matrix();
        imageMatrix.postScale(scale, scale);
        this.scale = scale;
        updateMatrices();
    }

    public EffectSplashShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Identity 4x5 color matrix.
        this.colorMatrix = new ColorMatrix(
                new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
                        0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
        this.scale = 1.0F;
        this.swapped = false;
        this.drawer = new DrawLayers() {
            @Override
            public void drawPhoto(Canvas canvas) {
                // Adds anti-aliasing and bitmap filtering to every draw on this canvas.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // swapped picks the base picture: baseBitmap normally, imageBitmap when swapped.
                if (!EffectSplashShapeView.this.swapped) {
                    if (EffectSplashShapeView.this.baseBitmap != null && !EffectSplashShapeView.this.baseBitmap.isRecycled()) {
                        canvas.drawBitmap(EffectSplashShapeView.this.baseBitmap, EffectSplashShapeView.this.imageMatrix, EffectSplashShapeView.this.paint);
                        // The paint is shared, so its color filter is cleared after each draw to
                        // keep it out of the next one.
                        EffectSplashShapeView.this.paint.setColorFilter(null);
                    }
                } else if (EffectSplashShapeView.this.imageBitmap != null && !EffectSplashShapeView.this.imageBitmap.isRecycled()) {
                    canvas.drawBitmap(EffectSplashShapeView.this.imageBitmap, EffectSplashShapeView.this.imageMatrix, EffectSplashShapeView.this.paint);
                    EffectSplashShapeView.this.paint.setColorFilter(null);
                }

                // Offscreen layer so the xfermode blend combines the second picture with the
                // effect bitmap only, not with the base already on the canvas; restoreToCount
                // composites the result back.
                int layer = canvas.saveLayer(0.0F, 0.0F, (float) EffectSplashShapeView.this.viewWidth, (float) EffectSplashShapeView.this.viewHeight, null, Canvas.ALL_SAVE_FLAG);
                if (EffectSplashShapeView.this.effectBitmap != null && !EffectSplashShapeView.this.effectBitmap.isRecycled()) {
                    canvas.drawBitmap(EffectSplashShapeView.this.effectBitmap, EffectSplashShapeView.this.effectMatrix, EffectSplashShapeView.this.paint);
                }

                if (!EffectSplashShapeView.this.swapped) {
                    if (EffectSplashShapeView.this.imageBitmap != null && !EffectSplashShapeView.this.imageBitmap.isRecycled()) {
                        // The xfermode is set for this one draw and cleared right after.
                        EffectSplashShapeView.this.paint.setXfermode(EffectSplashShapeView.this.xfermode);
                        canvas.drawBitmap(EffectSplashShapeView.this.imageBitmap, EffectSplashShapeView.this.imageMatrix, EffectSplashShapeView.this.paint);
                        EffectSplashShapeView.this.paint.setColorFilter(null);
                        EffectSplashShapeView.this.paint.setXfermode(null);
                    }
                } else if (EffectSplashShapeView.this.baseBitmap != null && !EffectSplashShapeView.this.baseBitmap.isRecycled()) {
                    EffectSplashShapeView.this.paint.setXfermode(EffectSplashShapeView.this.xfermode);
                    canvas.drawBitmap(EffectSplashShapeView.this.baseBitmap, EffectSplashShapeView.this.imageMatrix, EffectSplashShapeView.this.paint);
                    EffectSplashShapeView.this.paint.setColorFilter(null);
                    EffectSplashShapeView.this.paint.setXfermode(null);
                }

                canvas.restoreToCount(layer);
                // A local paint carries the tint, so the shared paint's filter and xfermode are
                // left alone.
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setFilterBitmap(true);
                if (EffectSplashShapeView.this.colorFilterEnabled && EffectSplashShapeView.this.shapeBitmap != null && !EffectSplashShapeView.this.shapeBitmap.isRecycled()) {
                    if (EffectSplashShapeView.this.whiteFrameBorder) {
                        // Zeroes every input color channel, uses red, green and blue as constants
                        // and passes alpha through. After setColor("#FF0000"), each opaque shape
                        // pixel draws pure red and transparent ones stay clear.
                        EffectSplashShapeView.this.colorMatrix = new ColorMatrix(new float[]{0.0F, 0.0F, 0.0F, 0.0F, EffectSplashShapeView.this.red, 0.0F, 0.0F, 0.0F, 0.0F, EffectSplashShapeView.this.green, 0.0F, 0.0F, 0.0F, 0.0F, EffectSplashShapeView.this.blue, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
                        p.setColorFilter(new ColorMatrixColorFilter(EffectSplashShapeView.this.colorMatrix));
                    } else {
                        p.setColorFilter(null);
                    }

                    // Drawn with effectMatrix so the shape moves, scales and rotates together with
                    // the effect.
                    canvas.drawBitmap(EffectSplashShapeView.this.shapeBitmap, EffectSplashShapeView.this.effectMatrix, p);
                }

            }

            @Override
            public void drawPhotoWithBitmap(Canvas canvas, Bitmap bitmap) {
                int canvasW = canvas.getWidth();
                int canvasH = canvas.getHeight();
                // Output-to-view ratio: a 1080-pixel-wide view drawn onto a 2160-pixel canvas
                // gives 2. It needs the view to be laid out with a nonzero width.
                float zoom = ((float) canvasW) / EffectSplashShapeView.this.getWidth();
                // Copies are scaled, so the view's own matrices, and what it shows on screen, stay
                // unchanged.
                Matrix m1 = new Matrix();
                m1.set(EffectSplashShapeView.this.imageMatrix);
                Matrix m2 = new Matrix();
                m2.set(EffectSplashShapeView.this.effectMatrix);
                m1.postScale(zoom, zoom);
                m2.postScale(zoom, zoom);
                if (!EffectSplashShapeView.this.swapped) {
                    if (EffectSplashShapeView.this.baseBitmap != null && !EffectSplashShapeView.this.baseBitmap.isRecycled()) {
                        canvas.drawBitmap(EffectSplashShapeView.this.baseBitmap, m1, EffectSplashShapeView.this.paint);
                        EffectSplashShapeView.this.paint.setColorFilter(null);
                    }
                } else if (bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, new Matrix(), EffectSplashShapeView.this.paint);
                    EffectSplashShapeView.this.paint.setColorFilter(null);
                }

                int layer = canvas.saveLayer(0.0F, 0.0F, (float) canvasW, (float) canvasH, null, Canvas.ALL_SAVE_FLAG);
                if (EffectSplashShapeView.this.effectBitmap != null && !EffectSplashShapeView.this.effectBitmap.isRecycled()) {
                    canvas.drawBitmap(EffectSplashShapeView.this.effectBitmap, m2, EffectSplashShapeView.this.paint);
                }

                if (!EffectSplashShapeView.this.swapped) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        EffectSplashShapeView.this.paint.setXfermode(EffectSplashShapeView.this.xfermode);
                        canvas.drawBitmap(bitmap, new Matrix(), EffectSplashShapeView.this.paint);
                        EffectSplashShapeView.this.paint.setColorFilter(null);
                        EffectSplashShapeView.this.paint.setXfermode(null);
                    }
                } else if (EffectSplashShapeView.this.baseBitmap != null && !EffectSplashShapeView.this.baseBitmap.isRecycled()) {
                    EffectSplashShapeView.this.paint.setXfermode(EffectSplashShapeView.this.xfermode);
                    canvas.drawBitmap(EffectSplashShapeView.this.baseBitmap, m1, EffectSplashShapeView.this.paint);
                    EffectSplashShapeView.this.paint.setColorFilter(null);
                    EffectSplashShapeView.this.paint.setXfermode(null);
                }

                canvas.restoreToCount(layer);
                // Here the shared paint draws the shape, so the xfermode is cleared first and the
                // filter is cleared afterwards.
                EffectSplashShapeView.this.paint.setXfermode(null);
                if (EffectSplashShapeView.this.colorFilterEnabled && EffectSplashShapeView.this.shapeBitmap != null && !EffectSplashShapeView.this.shapeBitmap.isRecycled()) {
                    if (EffectSplashShapeView.this.whiteFrameBorder) {
                        EffectSplashShapeView.this.colorMatrix = new ColorMatrix(new float[]{0.0F, 0.0F, 0.0F, 0.0F, EffectSplashShapeView.this.red, 0.0F, 0.0F, 0.0F, 0.0F, EffectSplashShapeView.this.green, 0.0F, 0.0F, 0.0F, 0.0F, EffectSplashShapeView.this.blue, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F});
                        EffectSplashShapeView.this.paint.setColorFilter(new ColorMatrixColorFilter(EffectSplashShapeView.this.colorMatrix));
                    } else {
                        EffectSplashShapeView.this.paint.setColorFilter(null);
                    }

                    canvas.drawBitmap(EffectSplashShapeView.this.shapeBitmap, m2, EffectSplashShapeView.this.paint);
                    EffectSplashShapeView.this.paint.setColorFilter(null);
                }

            }
        };
        this.currentPoint = new PointF();
        this.downPoint = new PointF();
        this.centerPoint = new PointF();
        this.touchMode = 0;
        this.strokePath = new Path();
        this.colorFilterEnabled = true;
        this.color = Color.WHITE;
        this.red = 255.0F;
        this.green = 255.0F;
        this.blue = 255.0F;
        this.whiteFrameBorder = false;

        initGrayscale();
    }

}
