/*
 * Draws a mask of red strokes on black at a reduced resolution whose longer side is 980 pixels;
 * black-mode strokes paint over red areas. After each change it hands the composed result to a
 * DrawCallback. Committed strokes live in maskBitmap and the strokes list. strokeBitmap is what
 * the callback receives, rebuilt from maskBitmap plus the stroke still being drawn. handleTouch
 * builds BrushPath strokes, splits non-solid ones when the drag turns, and commits each finished
 * piece. undo replays the remaining list from scratch, and invertMask adds a marker entry that
 * flips the mask's red channel at its place in that replay.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;

import app.settings.BrushDefaults;
import blur.background.squareblur.blurphoto.maskview.BrushPath;
import blur.background.squareblur.blurphoto.maskview.BrushPath.BlurMode;

// 主要功能就是充当一个封装类，内存存储draw的外部变量，显示给外面onDrawn
public class FeatherMaskDrawer {

    // 这个背景颜色不需要动态变
    private int backgroundColor;
    // 这个只需要initial干净就行
    private Bitmap maskBitmap;
    /**
     * When true, new strokes use backgroundColor (black) and so paint over red areas of the mask.
     */
    private boolean blackMode = false;
    /**
     * Holds committed strokes in drawing order, including invert markers; redraw replays them when
     * needsRedraw is set.
     */
    ArrayList<BrushPath> strokes = new ArrayList<>();
    /**
     * Holds strokes removed by undo; the first new stroke after an undo clears it.
     */
    ArrayList<BrushPath> redoStack = new ArrayList<>();

    private Paint paint;
    private Canvas maskCanvas;
    private DrawCallback callback;

    /**
     * Set only by undo; tells redraw to rebuild both canvases from strokes instead of taking the
     * incremental path.
     */
    private boolean needsRedraw = false;
    /**
     * Set by undo so that the next new stroke clears redoStack.
     */
    private boolean redoPending = false;
    private Canvas strokeCanvas;
    /**
     * -1 means unset; getBrushWidth then takes the BrushDefaults size.
     */
    private float brushWidth = -1;
    private Bitmap strokeBitmap;
    /**
     * Ratio of mask width to source image width, for example 0.49 for a 2000-pixel-wide image.
     */
    float scale = 1;

    private int strokeColor = Color.RED;
    private BrushPath currentStroke;
    private float lastX;
    private float lastY;
    private BlurMode brushStyle = BlurMode.EDGEBLUR;
    /**
     * Source image width; setBrushScale multiplies it to get brushWidth.
     */
    private int baseWidth = 1000;
    /**
     * Minimum move in mask pixels before a segment is added; the constructor sets it to 0, so
     * every move passes the distance test.
     */
    private int minTouchStep = 3;
    /**
     * Last drag direction per axis: -1 or 1, or 0 initially and after ACTION_UP, in which case the
     * next move always counts as a turn.
     */
    private int lastDirectionX = 0;
    private int lastDirectionY = 0;

    public interface DrawCallback {
        void onDrawn(Bitmap bitmap);
    }

    public FeatherMaskDrawer(Context context, int bmpW, int bmpH,
                             final DrawCallback callback) {
        this.callback = callback;

        // Example: 2000x1500 gives a 980x735 mask and scale 0.49; 1000x2000 gives 490x980, also
        // with scale 0.49.
        baseWidth = bmpW;
        if (bmpW > bmpH) {
            int paintBmpW = 980;
            int paintBmpH = (int) ((float) bmpH / (float) bmpW * 980);
            maskBitmap = Bitmap.createBitmap(paintBmpW, paintBmpH,
                    Bitmap.Config.ARGB_8888);
        } else {
            int paintBmpH = 980;
            int paintBmpW = (int) ((float) bmpW / (float) bmpH * 980);
            maskBitmap = Bitmap.createBitmap(paintBmpW, paintBmpH,
                    Bitmap.Config.ARGB_8888);
        }
        scale = (float) maskBitmap.getWidth() / bmpW;

        minTouchStep = 0;

        Log.i("lucatime",
                "new DrawFeatherMask minTouchStep :" + minTouchStep);

        Log.i("lucatime",
                "new DrawFeatherMask canvasBmp w:" + maskBitmap.getWidth() +
                        " h:" + maskBitmap.getHeight() + " paintBmpScale:" + scale);

        //bitmap for mask
        maskCanvas = new Canvas(maskBitmap);
        backgroundColor = Color.BLACK;
        maskCanvas.drawColor(Color.BLACK);

        //bitmap for show
        strokeBitmap = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);

        // initPaint builds a Canvas on strokeBitmap, so it must run after the copy above.
        initPaint();
    }

    /**
     * Commits currentStroke into maskBitmap using the paint as last set up. That is why
     * handleTouch calls redraw, which applies the stroke's style, just before this. An invert
     * marker flips the mask instead of drawing a path.
     */
    private void drawCurrentPath() {
        if (currentStroke.isShadow()) {
            drawInverted(maskCanvas, maskBitmap);
        } else {
            Log.i("lucadraw1", "drawRecordPathCanvas drawPath");
            maskCanvas.drawPath(currentStroke, paint);
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStrokeWidth(getBrushWidth());
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);

        currentStroke = new BrushPath();
        currentStroke.setWidth(getBrushWidth());

        // The shown canvas starts filled with backgroundColor; the draw filter forces
        // anti-aliasing and bitmap filtering on for every draw through it.
        strokeCanvas = new Canvas(strokeBitmap);
        strokeCanvas.drawColor(backgroundColor);
        strokeCanvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    // true when the drag turns in x or y; solid strokes are never split
    private boolean isDirectionChanged(BrushPath path, float touchStartX, float touchStartY,
                                       float touchNowX,
                                       float touchNowY) {
        if (path.getBlurMode() == BlurMode.SOLID) {
            return false;
        }

        // Example: a move from lastX 10 to 15 gives dx -5, so the x direction becomes -1. A
        // following move back to 12 gives dx 3, direction 1, and a turn. A zero delta counts as
        // direction 1.
        boolean isSwitch = false;
        float dy = touchStartY - touchNowY;
        if (dy < 0) {
            if (lastDirectionY != -1) {
                isSwitch = true;
            }
            lastDirectionY = -1;
        } else {
            if (lastDirectionY != 1) {
                isSwitch = true;
            }
            lastDirectionY = 1;
        }

        float dx = touchStartX - touchNowX;
        if (dx < 0) {
            if (lastDirectionX != -1) {
                isSwitch = true;
            }
            lastDirectionX = -1;
        } else {
            if (lastDirectionX != 1) {
                isSwitch = true;
            }
            lastDirectionX = 1;
        }

        return isSwitch;
    }

    /**
     * Sets width, alpha and blur on the shared paint from the path's mode; the color is left as it
     * is.
     */
    private void applyBrushStyle(BrushPath brushPath, Paint currentTempPaint) {
        BlurMaskFilter blurMaskFilter;
        float baseStrokeWidth = brushPath.getWidth();

        switch (brushPath.getBlurMode()) {
            case SOLID:
                currentTempPaint.setStrokeWidth(brushPath.getWidth());
                currentTempPaint.setAlpha(255);
                currentTempPaint.setMaskFilter(null);
                break;
            case SOLIDALPHA:
                currentTempPaint.setStrokeWidth(brushPath.getWidth());
                currentTempPaint.setAlpha(180);
                currentTempPaint.setMaskFilter(null);
                break;
            case EDGEBLUR:
                currentTempPaint.setStrokeWidth(brushPath.getWidth());
                currentTempPaint.setAlpha(255);
                //small, blur
                try {
                    // The blur radius is 20% of the width, so a 50-pixel stroke gets radius 10. If
                    // the filter cannot be built, the stroke is drawn without blur.
                    blurMaskFilter = new BlurMaskFilter(baseStrokeWidth * 0.20f, BlurMaskFilter.Blur.NORMAL);
                } catch (Exception exception) {
                    Log.e(FeatherMaskDrawer.class.getSimpleName(), "setupBrushStylePaint: ", exception);
                    blurMaskFilter = null;
                }
                currentTempPaint.setMaskFilter(blurMaskFilter);
                break;
            case EDGEBLURALPHA:
                // The stroke is narrowed to 40% and blurred by the full width: 50 gives a 20-pixel
                // core with a blur radius of 50.
                currentTempPaint.setStrokeWidth(brushPath.getWidth() * 0.40F  );
                currentTempPaint.setAlpha(255);
                //big, blur
                try {
                    blurMaskFilter = new BlurMaskFilter(baseStrokeWidth, BlurMaskFilter.Blur.NORMAL);
                } catch (Exception exception) {
                    Log.e(FeatherMaskDrawer.class.getSimpleName(), "setupBrushStylePaint: ", exception);
                    blurMaskFilter = null;
                }
                currentTempPaint.setMaskFilter(blurMaskFilter);
                break;
        }
    }

    /**
     * The new color reaches strokes started after this call, since each stroke stores its color at
     * ACTION_DOWN; the paint changes at once.
     */
    public void setBlackMode(boolean black) {
        if (!black) {
            blackMode = false;
            paint.setColor(Color.RED);
            strokeColor = Color.RED;
        } else {
            blackMode = true;
            paint.setColor(backgroundColor);
            strokeColor = backgroundColor;
        }
    }

    /**
     * paintBmpScaleX and paintBmpScaleY are positions as fractions of the bitmap size, so 0.5 on a
     * 980-wide mask gives x 490. Brush width is divided by scale / this.scale: for example, 50
     * with scale 0.98 and this.scale 0.49 gives 25 mask pixels.
     */
    public void handleTouch(MotionEvent event, float paintBmpScaleX, float paintBmpScaleY,
                            float scale) {
        float touchNowX = paintBmpScaleX * strokeBitmap.getWidth();
        float touchNowY = paintBmpScaleY * strokeBitmap.getHeight();
        float localScale = scale / this.scale;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                paint.setStrokeWidth(getBrushWidth() / localScale);

                currentStroke = new BrushPath();
                currentStroke.setWidth(getBrushWidth() / localScale);
                currentStroke.setColor(strokeColor);
                currentStroke.setBlurMode(brushStyle);

                lastX = touchNowX;
                lastY = touchNowY;

                currentStroke.moveTo(touchNowX, touchNowY);

                // A new stroke after an undo throws away the undone strokes.
                if (redoPending) {
                    redoStack.clear();
                    redoPending = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.i("luca", "actionTouch ACTION_MOVE");
                float distX = Math.abs(lastX - touchNowX);
                float distY = Math.abs(lastY - touchNowY);
                // Evaluated on every move, so the direction state stays current even when the
                // distance test fails.
                boolean forceNewPath = isDirectionChanged(currentStroke,
                        lastX, lastY, touchNowX, touchNowY);

                if ((distX >= minTouchStep || distY >= minTouchStep)) {
                    if (!forceNewPath) {
                        Log.i("luca", "actionTouch dx >= 3 || dy >= 3)");

                        // The control point is the previous touch, so each segment ends exactly at
                        // the new point.
                        currentStroke.quadTo(lastX, lastY, touchNowX, touchNowY);

                        lastX = touchNowX;
                        lastY = touchNowY;

                        redraw();
                        Log.i("luca", "before move onReturnDrawBmp");
                        callback.onDrawn(strokeBitmap);

                    } else {

                        // On a turn, the stroke so far is committed to the mask and to strokes,
                        // and a new stroke starts at the current point. One drag can therefore
                        // become several entries, and undo removes them one at a time.
                        redraw();

                        //draw to canvas
                        drawCurrentPath();

                        strokes.add(currentStroke);

                        Log.i("lucadraw1", "draw完了 onReturnDrawBmp");
                        callback.onDrawn(strokeBitmap);

                        currentStroke = new BrushPath();
                        currentStroke.setWidth(getBrushWidth() / localScale);
                        currentStroke.setColor(strokeColor);
                        currentStroke.setBlurMode(brushStyle);

                        lastX = touchNowX;
                        lastY = touchNowY;
                        currentStroke.moveTo(lastX, lastY);

                        if (redoPending) {
                            redoStack.clear();
                            redoPending = false;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:

                // redraw runs first so the paint carries this stroke's style when drawCurrentPath
                // commits it.
                redraw();
                //draw to canvas
                drawCurrentPath();
                strokes.add(currentStroke);

                // Zeroed so that the next drag's first move is treated as a turn.
                lastDirectionX = 0;
                lastDirectionY = 0;

                callback.onDrawn(strokeBitmap);
                break;
        }
    }

    /**
     * Does nothing when strokes is empty. Otherwise the last entry moves to redoStack, and a full
     * replay rebuilds both canvases without it.
     */
    public void undo() {
        if (strokes.size() >= 1) {
            redoStack.add(strokes.remove(strokes.size() - 1));
            needsRedraw = true;
            redoPending = true;

            redraw();
            callback.onDrawn(strokeBitmap);
        }
    }

    /**
     * The marker path carries no geometry. The mask is inverted now, and in later replays the
     * marker inverts both canvases at the same point in the sequence, so strokes drawn after it
     * land on the inverted mask.
     */
    public void invertMask() {

        BrushPath newPath = new BrushPath();
        newPath.setShadow(true);
        currentStroke = newPath;

        strokes.add(currentStroke);
        drawCurrentPath();
        // The incremental redraw then copies the inverted mask onto the shown bitmap; the empty
        // marker path adds nothing.
        redraw();

        callback.onDrawn(strokeBitmap);
    }

    public void setEdgeBlurAlphaStyle() {
        brushStyle = BlurMode.EDGEBLURALPHA;
    }

    public void setEdgeBlurStyle() {
        brushStyle = BlurMode.EDGEBLUR;
    }

    public void setSolidAlphaStyle() {
        brushStyle = BlurMode.SOLIDALPHA;
    }

    public void setSolidStyle() {
        brushStyle = BlurMode.SOLID;
    }

    public void clearStrokeCanvas() {
        if (strokeCanvas != null) {
            strokeCanvas.drawColor(backgroundColor);
        }
    }

    public void clearMaskCanvas() {
        if (maskCanvas != null) {
            maskCanvas.drawColor(backgroundColor);
        }
    }

    // inverts the red channel; green and blue become zero, alpha is kept
    public void drawInverted(Canvas canvas, Bitmap bitmap) {
        // Example: black (0,0,0) becomes red (255,0,0), red becomes black, and a blurred edge with
        // red 200 becomes 55.
        if (canvas != null && bitmap != null && !bitmap.isRecycled()) {
            ColorMatrix inverting = new ColorMatrix(new float[]{
                    -1, 0, 0, 0, 255,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 0, 0,
                    0, 0, 0, 1, 0});
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(inverting));
            canvas.drawBitmap(bitmap, 0, 0, paint);
        }
    }

    public void drawMaskBitmap() {
        if (maskCanvas != null) {
            // Both bitmaps have the same size because strokeBitmap was copied from maskBitmap, so
            // drawing at the origin lines them up.
            strokeCanvas.drawBitmap(maskBitmap, 0, 0, null);
        }
    }

    public boolean isBlackMode() {
        return blackMode;
    }

    /**
     * Falls back to BrushDefaults.defaultBrushSize the first time it finds the width still at -1,
     * and keeps that value from then on.
     */
    public float getBrushWidth() {
        if (brushWidth == -1) {
            brushWidth = BrushDefaults.defaultBrushSize;
        }

        return brushWidth;
    }

    protected void redraw() {

        Log.i("lucadraw1", "onDraw begin");
        // The full path clears both canvases and replays every committed stroke with its own
        // color, width and style; invert markers flip both canvases in place.
        if (needsRedraw) {
            needsRedraw = false;

            clearStrokeCanvas();
            clearMaskCanvas();
            for (BrushPath path : strokes) {
                if (path.isShadow()) {
                    drawInverted(strokeCanvas, strokeBitmap);
                    drawInverted(maskCanvas, maskBitmap);
                } else {
                    // paint keeps the last replayed stroke's style afterwards; its color goes
                    // back to strokeColor once the replay ends.
                    paint.setColor(path.getColor());
                    paint.setStrokeWidth(path.getWidth());

                    applyBrushStyle(path, paint);

                    strokeCanvas.drawPath(path, paint);
                    maskCanvas.drawPath(path, paint);
                }
            }
            paint.setColor(strokeColor);
        } else {
            // The incremental path draws the committed mask plus the in-progress stroke inside a
            // saved layer, which restoreToCount composites back. maskBitmap itself is not touched.
            int count = strokeCanvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);

            clearStrokeCanvas();
            Log.i("lucadraw1", "onDraw normal draw clearCanvas");

            drawMaskBitmap();
            Log.i("lucadraw1", "onDraw normal draw drawPrePath");
            applyBrushStyle(currentStroke, paint);
            Log.i("lucadraw1", "onDraw normal draw setupBrushStylePaint");

            strokeCanvas.drawPath(currentStroke, paint);
            Log.i("lucadraw1", "onDraw normal draw drawPath");
            strokeCanvas.restoreToCount(count);

        }

        Log.i("lucadraw1", "onDraw end");
    }

    /**
     * Clears the history and both canvases, then publishes the blank black bitmap; the fresh
     * stroke keeps the current color and the default brush width.
     */
    public void reset() {
        strokes.clear();
        redoStack.clear();

        currentStroke = new BrushPath();
        currentStroke.setWidth(getBrushWidth());
        currentStroke.setColor(strokeColor);

        this.clearStrokeCanvas();
        this.clearMaskCanvas();

        redraw();
        callback.onDrawn(strokeBitmap);
    }


    /**
     * Gives a width in source-image pixels: for example, baseWidth 2000 times 0.025 gives 50.
     * handleTouch later divides it by scale / this.scale.
     */
    public void setBrushScale(float ratio) {
        brushWidth = baseWidth * ratio;
    }

}
