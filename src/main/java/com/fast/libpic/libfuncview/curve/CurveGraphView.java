/*
 * An interactive square view that keeps one editable channel per CurveType and draws only the
 * current one. It maps between 0..1 curve space and pixels through toX and toY, with y flipped.
 * setBitmap fills a 64-bin luminance histogram drawn behind a grid. onDraw strokes the current
 * channel's points as a smooth cubic path. onTouchEvent edits that channel's point list in place,
 * where points stay sorted by x. On a touch down it picks or inserts a point; each move then
 * reclamps the point between its neighbours, and every such step notifies the callback.
 */
package com.fast.libpic.libfuncview.curve;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Square tone-curve graph of a given size: a 4 x 4 grid over the picture's brightness histogram,
 * and the current channel's curve with its points, in the channel's colour. Points live in 0..1
 * space (x input, y output, y up). A touch takes the nearest point within reach, or adds one where
 * no point has that x; dragging keeps it between its neighbours' x and inside the graph. Every change
 * goes to the CurveTouchCallback with the channel.
 */
public class CurveGraphView extends View {

    public enum CurveType {
        RGB, Red, Green, Blue
    }

    public interface CurveTouchCallback {
        void onCurveTouched(CurveChannel curveChannel);
    }

    /**
     * The pixel size used for both width and height; every coordinate conversion scales by it.
     */
    private final int size;
    /**
     * 24 dp in pixels, e.g. 72 px at density 3. It is also the pick radius, and a quarter of it,
     * 18 px here, is the point marker's radius.
     */
    private final float touchReach;
    /**
     * Starts with a default CurveChannel for each of the four types; setCurveItem replaces them
     * with copies.
     */
    private final Map<CurveType, CurveChannel> channels = new EnumMap<>(CurveType.class);
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint histogramPaint = new Paint();
    /**
     * Bin counts divided by the fullest bin, so each value is 0..1 and the tallest bar reaches the
     * top.
     */
    private final float[] histogram = new float[64];
    private CurveType current = CurveType.RGB;
    private CurveTouchCallback callback;
    private PointF dragged;

    public CurveGraphView(Context context, int size) {
        super(context);
        this.size = size;
        touchReach = 24 * getResources().getDisplayMetrics().density;
        for (CurveType type : CurveType.values()) {
            channels.put(type, new CurveChannel(type));
        }
        gridPaint.setColor(0x80FFFFFF);
        gridPaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        histogramPaint.setColor(0x40FFFFFF);
    }

    /** Counts the picture's brightness in 64 bins, from at most 64 x 64 samples. */
    public void setBitmap(Bitmap bitmap) {
        // Width and height are capped separately, so the aspect ratio is not kept, e.g. 1000x500
        // becomes 64x64. This only bounds the sample count.
        Bitmap sample = Bitmap.createScaledBitmap(bitmap, Math.min(64, bitmap.getWidth()), Math.min(64, bitmap.getHeight()), false);
        int[] pixels = new int[sample.getWidth() * sample.getHeight()];
        sample.getPixels(pixels, 0, sample.getWidth(), 0, 0, sample.getWidth(), sample.getHeight());
        // Starting at 1 keeps the division below defined when every bin is empty.
        float max = 1;
        for (int pixel : pixels) {
            // Weighted luma 0..255 divided by 4 gives bins 0..63; e.g. white gives 255000/1000/4 =
            // 63 and black gives 0, so the index always fits 64 bins.
            int bin = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000 / 4;
            max = Math.max(max, ++histogram[bin]);
        }
        for (int i = 0; i < histogram.length; i++) {
            histogram[i] /= max;
        }
        invalidate();
    }

    public void setCurveTouchEventCallBack(CurveTouchCallback callback) {
        this.callback = callback;
    }

    /** Takes copies of the item's four channels. */
    public void setCurveItem(CurveItem item) {
        // Copies are stored, so dragging here changes only this view's channels until the callback
        // hands one back.
        for (CurveChannel channel : item.getChannels()) {
            channels.put(channel.getType(), new CurveChannel(channel));
        }
        invalidate();
    }

    public void setCurveCurrent(CurveType type) {
        current = type;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored; the view is always size x size.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Bar width in pixels, e.g. size 640 gives 10 px per bin.
        float bin = (float) size / histogram.length;
        for (int i = 0; i < histogram.length; i++) {
            canvas.drawRect(i * bin, size * (1 - histogram[i]), (i + 1) * bin, size, histogramPaint);
        }
        // Five lines per axis, at 0, 1/4, 1/2, 3/4 and 1 of size, bound a 4 x 4 grid including its
        // border.
        for (int i = 0; i <= 4; i++) {
            canvas.drawLine(i * size / 4f, 0, i * size / 4f, size, gridPaint);
            canvas.drawLine(0, i * size / 4f, size, i * size / 4f, gridPaint);
        }
        CurveChannel channel = channels.get(current);
        curvePaint.setColor(channel.getColor());
        List<PointF> points = channel.getPoints();
        Path path = new Path();
        // Assumes the channel has at least one point; an empty list would fail here.
        path.moveTo(toX(points.get(0)), toY(points.get(0)));
        // Catmull-Rom segments: each point's tangent runs along its two neighbours.
        for (int i = 0; i < points.size() - 1; i++) {
            // Indexes are clamped at both ends, so the first and last segments use the end point
            // itself as its missing neighbour.
            PointF p0 = points.get(Math.max(i - 1, 0));
            PointF p1 = points.get(i);
            PointF p2 = points.get(i + 1);
            PointF p3 = points.get(Math.min(i + 2, points.size() - 1));
            // Each control point is one sixth of the neighbour-to-neighbour span away from its end
            // point. This is the standard conversion of a uniform Catmull-Rom segment to a cubic
            // Bezier, so the path passes through every point.
            path.cubicTo(toX(p1) + (toX(p2) - toX(p0)) / 6, toY(p1) + (toY(p2) - toY(p0)) / 6,
                    toX(p2) - (toX(p3) - toX(p1)) / 6, toY(p2) - (toY(p3) - toY(p1)) / 6, toX(p2), toY(p2));
        }
        canvas.drawPath(path, curvePaint);
        for (PointF point : points) {
            canvas.drawCircle(toX(point), toY(point), touchReach / 4, curvePaint);
        }
    }

    private float toX(PointF point) {
        return point.x * size;
    }

    /**
     * Screen y grows downward, so output 1 maps to pixel 0 at the top.
     */
    private float toY(PointF point) {
        return (1 - point.y) * size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CurveChannel channel = channels.get(current);
        // Clamped to 0..1, so a touch outside the view pins the point to the edge instead of
        // leaving curve space.
        float x = Math.max(0, Math.min(1, event.getX() / size));
        float y = Math.max(0, Math.min(1, 1 - event.getY() / size));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The pick works in pixels with the raw, unclamped touch position.
                dragged = nearestPoint(channel, event.getX(), event.getY());
                if (dragged == null) {
                    // addPoint returns null when a point already has exactly this x; then nothing
                    // is dragged until the next down.
                    dragged = addPoint(channel, x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    PointF left = channel.findLeftPoint(dragged);
                    PointF right = channel.findRightPoint(dragged);
                    // A gap of one level out of 255 keeps x strictly increasing between
                    // neighbours.
                    float step = 1f / 255;
                    // Only x is bounded by the neighbours. E.g. left.x 0.2, right.x 0.5 and touch
                    // x 0.6 give 0.5 - 1/255, about 0.496. y is only clamped to 0..1 above.
                    dragged.set(Math.max(left == null ? 0 : left.x + step, Math.min(right == null ? 1 : right.x - step, x)), y);
                }
                break;
            // Up, cancel and every other action end the drag and return early, so they never reach
            // the callback.
            default:
                dragged = null;
                return true;
        }
        // Fires after a down that picked or added a point and after each move, even when the
        // clamped position did not change.
        if (dragged != null && callback != null) {
            callback.onCurveTouched(channel);
        }
        invalidate();
        return true;
    }

    private PointF nearestPoint(CurveChannel channel, float touchX, float touchY) {
        PointF nearest = null;
        // Points farther than touchReach are never picked. Because the test is <=, a tie goes to
        // the later point in the list.
        float best = touchReach;
        for (PointF point : channel.getPoints()) {
            float distance = (float) Math.hypot(toX(point) - touchX, toY(point) - touchY);
            if (distance <= best) {
                nearest = point;
                best = distance;
            }
        }
        return nearest;
    }

    /** Inserts the point in x order; none when a point already has that x. */
    private PointF addPoint(CurveChannel channel, float x, float y) {
        List<PointF> points = channel.getPoints();
        int index = 0;
        // Linear scan to the first point whose x is not below the new x, which keeps the list
        // sorted.
        while (index < points.size() && points.get(index).x < x) {
            index++;
        }
        // Only an exactly equal x is refused; a nearly equal one is still inserted.
        if (index < points.size() && points.get(index).x == x) {
            return null;
        }
        PointF point = new PointF(x, y);
        points.add(index, point);
        return point;
    }
}
