/*
 * Keeps the stickers as a list of content-and-matrix pairs inside the inner canvas view, which
 * both draws them and handles every touch. Each touch down picks the mode. A hit on the selected
 * sticker's upper-left handle deletes it, and a hit on its lower-right handle starts
 * scale-and-turn from a saved matrix. Otherwise the topmost sticker under the finger is selected
 * and moved to the end of the list. select keeps the outer currentSticker in step with the inner
 * selection, and getResultBitmap reuses the drawing loop without the frame.
 */
package org.fenlavo.libtext.instatextview.textview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import sticker.core.content.StickerContent;

/**
 * A transparent layer of stickers laid over a picture. Stickers are added on its canvas view
 * (stickerCanvasView); the selected sticker (the last added or touched: currentSticker) shows a
 * frame with two handles: the upper left one removes it, the lower right one scales and turns it
 * about its centre; dragging its body moves it. getResultBitmap gives the stickers alone at this
 * view's size, to be stretched over the picture by the caller.
 */
public class PEShowTextStickerView extends FrameLayout {
    protected StickerCanvasView stickerCanvasView;
    protected StickerContent currentSticker;

    public PEShowTextStickerView(Context context) {
        this(context, null);
    }

    public PEShowTextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stickerCanvasView = new StickerCanvasView(context);
        addView(stickerCanvasView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public int getStickerCount() {
        return stickerCanvasView.getStickersCount();
    }

    /** Removes every sticker. currentSticker stays set, for a subclass to free its bitmap. */
    public void releaseResources() {
        // Reaches into the inner view's private fields, which the language allows because
        // StickerCanvasView is an inner class of this one.
        stickerCanvasView.stickers.clear();
        // Clearing the selection as well stops onDraw from framing a sticker that is no longer in
        // the list.
        stickerCanvasView.selected = null;
        stickerCanvasView.invalidate();
    }

    /** The stickers drawn on a transparent bitmap of this view's size; null with none or no size. */
    public Bitmap getResultBitmap() {
        // Bitmap.createBitmap throws for a width or height of zero, so the sizes are checked
        // first.
        if (getStickerCount() == 0 || stickerCanvasView.getWidth() <= 0 || stickerCanvasView.getHeight() <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(stickerCanvasView.getWidth(), stickerCanvasView.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws through drawStickers rather than onDraw, so the frame and handles stay out of the
        // result.
        stickerCanvasView.drawStickers(new Canvas(result));
        return result;
    }

    /** One sticker: its content and where it lies (content pixels to view pixels). */
    private static class PlacedSticker {
        final StickerContent content;
        /**
         * Maps content bitmap pixels to view pixels. Moves and scales change it in place, so each
         * sticker needs its own instance, as addSticker gives it.
         */
        final Matrix matrix;

        PlacedSticker(StickerContent content, Matrix matrix) {
            this.content = content;
            this.matrix = matrix;
        }

        /** The four corners in view pixels: upper left, upper right, lower right, lower left. */
        float[] corners() {
            int w = content.getBitmap().getWidth();
            int h = content.getBitmap().getHeight();
            float[] points = {0, 0, w, 0, w, h, 0, h};
            // Mapped through the whole matrix, so after a turn the corners follow the rotation and
            // the frame is no longer aligned with the axes.
            matrix.mapPoints(points);
            return points;
        }

        boolean contains(float x, float y) {
            // Instead of testing a rotated four-sided shape, the touch is mapped back into bitmap
            // pixels and counts as inside when it lands within 0..width and 0..height.
            Matrix inverse = new Matrix();
            // A matrix that cannot be inverted, such as one scaled to zero, counts as no hit.
            if (!matrix.invert(inverse)) {
                return false;
            }
            float[] point = {x, y};
            inverse.mapPoints(point);
            return point[0] >= 0 && point[1] >= 0
                    && point[0] <= content.getBitmap().getWidth() && point[1] <= content.getBitmap().getHeight();
        }
    }

    /** The view the stickers are drawn and touched on; the last in the list lies on top. */
    public class StickerCanvasView extends View {
        private final List<PlacedSticker> stickers = new ArrayList<>();
        private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        /**
         * 12 dp in pixels for the drawn handles; near accepts touches out to 1.5 times this.
         */
        private final float handleRadius = 12 * getResources().getDisplayMetrics().density;
        private PlacedSticker selected;
        /**
         * True from a down on the lower-right handle until the gesture ends; it makes ACTION_MOVE
         * scale and turn instead of move.
         */
        private boolean scaling;
        private float lastX;
        private float lastY;
        /**
         * The centre, start distance and start angle are taken once at down, and every move
         * rebuilds from startMatrix, so rounding errors do not add up over moves.
         */
        private float centerX;
        private float centerY;
        private float startDistance;
        private float startAngle;
        private final Matrix startMatrix = new Matrix();

        public StickerCanvasView(Context context) {
            super(context);
            framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        }

        public int getStickersCount() {
            return stickers.size();
        }

        /** Adds content scaled by scale, then flipped by flip, then moved by move; it becomes the selected one. */
        public void addSticker(StickerContent content, Matrix flip, Matrix move, Matrix scale) {
            // The order is scale, then flip, then move. Moving first would let the later scale
            // stretch the position too.
            Matrix matrix = new Matrix(scale);
            matrix.postConcat(flip);
            matrix.postConcat(move);
            // Selected before it is added; the new sticker goes to the end of the list and so is
            // drawn on top.
            select(new PlacedSticker(content, matrix));
            stickers.add(selected);
        }

        public void refreshStickers() {
            invalidate();
        }

        private void select(PlacedSticker sticker) {
            selected = sticker;
            // Keeps the outer field matching the selection, null included.
            currentSticker = sticker == null ? null : sticker.content;
        }

        void drawStickers(Canvas canvas) {
            for (PlacedSticker sticker : stickers) {
                canvas.drawBitmap(sticker.content.getBitmap(), sticker.matrix, bitmapPaint);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            drawStickers(canvas);
            if (selected == null) {
                return;
            }
            float[] c = selected.corners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            // One paint serves the frame and both handles, so its style and colour are set again
            // before each use.
            framePaint.setStyle(Paint.Style.STROKE);
            framePaint.setColor(Color.WHITE);
            canvas.drawPath(frame, framePaint);
            framePaint.setStyle(Paint.Style.FILL);
            framePaint.setColor(Color.RED);
            // The red circle on the upper-left corner is the remove handle, and the blue one on
            // the lower-right corner is the scale-and-turn handle.
            canvas.drawCircle(c[0], c[1], handleRadius, framePaint);
            framePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, framePaint);
        }

        private boolean near(float x, float y, float hx, float hy) {
            return Math.hypot(x - hx, y - hy) <= handleRadius * 1.5f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX();
            float y = event.getY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    scaling = false;
                    if (selected != null) {
                        float[] c = selected.corners();
                        // The remove handle is tested first, so when both handles are near the
                        // touch, as on a tiny sticker, the sticker is removed.
                        if (near(x, y, c[0], c[1])) {
                            stickers.remove(selected);
                            // The topmost sticker left becomes selected, or none when the list is
                            // empty.
                            select(stickers.isEmpty() ? null : stickers.get(stickers.size() - 1));
                            invalidate();
                            return true;
                        }
                        if (near(x, y, c[4], c[5])) {
                            scaling = true;
                            // The centre is the midpoint of the diagonal from upper left to lower
                            // right, which still holds after a rotation; corners (0,0) and
                            // (200,100) give (100,50).
                            centerX = (c[0] + c[4]) / 2;
                            centerY = (c[1] + c[5]) / 2;
                            startDistance = (float) Math.hypot(x - centerX, y - centerY);
                            startAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
                            startMatrix.set(selected.matrix);
                            return true;
                        }
                    }
                    // A down that missed both handles clears the selection first, so tapping empty
                    // space deselects.
                    select(null);
                    // The search runs from the end of the list, the top of the drawing order, so
                    // the visible sticker wins where stickers overlap; the hit one is moved to the
                    // end and so to the top.
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).contains(x, y)) {
                            select(stickers.remove(i));
                            stickers.add(selected);
                            break;
                        }
                    }
                    lastX = x;
                    lastY = y;
                    invalidate();
                    // False when nothing was hit, so the rest of that gesture is not delivered
                    // here.
                    return selected != null;
                case MotionEvent.ACTION_MOVE:
                    if (selected == null) {
                        return false;
                    }
                    if (scaling) {
                        // The factor is the finger's distance from the centre divided by its
                        // distance at down; 60 px at down and 90 px now give 1.5.
                        float factor = (float) Math.hypot(x - centerX, y - centerY) / startDistance;
                        selected.matrix.set(startMatrix);
                        selected.matrix.postScale(factor, factor, centerX, centerY);
                        // Turns by the change in the finger's angle about the centre since down.
                        // Both steps pivot on the centre, so the centre stays fixed.
                        selected.matrix.postRotate((float) Math.toDegrees(Math.atan2(y - centerY, x - centerX)) - startAngle, centerX, centerY);
                    } else {
                        // Moves by the change since the last event, so lastX and lastY must be
                        // updated on every move.
                        selected.matrix.postTranslate(x - lastX, y - lastY);
                        lastX = x;
                        lastY = y;
                    }
                    invalidate();
                    return true;
                default:
                    // Up, cancel and extra-finger events end any scaling. Moving needs no reset,
                    // because the next down sets lastX and lastY again.
                    scaling = false;
                    return true;
            }
        }
    }
}
