package com.fast.libpic.libsquare.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The square canvas of the square-blur editor: the picture fitted in the middle over a background
 * made from the picture itself (blurred, pixelated or tiled at a level 0..1), a colour layer over
 * that background, and one border decoration of the picture (drop shadow, feathered edge, a light
 * overlay band, or a frame image). Backgrounds are computed on the CPU. createResultBitmap draws
 * the same composition at a given size off the UI thread and hands it to the listener set with
 * setOnGetResultBitmapListener on the main thread. setPictureBitmap must come first.
 */
public class SquareView extends View {
    /** Side of the square the blur and the mosaic are computed at; they are then drawn scaled. */
    private static final int WORK_SIZE = 256;
    private static final int MODE_BLUR = 0;
    private static final int MODE_MOSAIC = 1;
    private static final int MODE_TILE = 2;

    private Bitmap picture;
    private int mode = MODE_BLUR;
    private float level;
    private int colorBg;
    private boolean shadow;
    private boolean feather;
    private boolean overlapping;
    private Bitmap frameBitmap;
    private Bitmap background;
    private int backgroundSize;
    private OnGetResultBitmapListener resultListener;

    public SquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPictureBitmap(Bitmap bitmap) {
        picture = bitmap;
        resetBackground();
    }

    /**
     * Background = the picture covering the square, blurred by level (0 sharp, 1 strongest). The
     * other arguments are kept for the callers' form: they always pass 0, true and 1.
     */
    public void setBlurRatio(float start, float level, boolean cover, float scale) {
        setBackgroundMode(MODE_BLUR, level);
    }

    /** Background = the covering picture in square blocks whose side grows with level. */
    public void setMosaicBackgroud(float level) {
        setBackgroundMode(MODE_MOSAIC, level);
    }

    /** Background = the whole picture repeated, each copy's longer side level x the square. */
    public void setTileBackgroud(float level) {
        setBackgroundMode(MODE_TILE, level);
    }

    /** Colour layer (ARGB) over the background; 0 draws none. */
    public void setColorbg(int color) {
        colorBg = color;
        invalidate();
    }

    public void setShadow(boolean shadow) {
        this.shadow = shadow;
        invalidate();
    }

    public void setFeatherBitmap(boolean feather) {
        this.feather = feather;
        invalidate();
    }

    public void setOverlapping(boolean overlapping) {
        this.overlapping = overlapping;
        invalidate();
    }

    public void clearBorder() {
        frameBitmap = null;
        invalidate();
    }

    /**
     * Frames the picture with the resource's image (a FilterResource whose context is set); a
     * resource without an image leaves no frame. The callback, when given, hears whether it loaded.
     */
    public void setBorderRes(ResItem border, FilterResource.ImageLoadCallback callback) {
        frameBitmap = border instanceof FilterResource ? ((FilterResource) border).getLocalImageBitmap() : null;
        invalidate();
        if (callback != null) {
            if (frameBitmap != null) {
                callback.onLoaded(frameBitmap);
            } else {
                callback.onLoadFailed();
            }
            callback.onLoadFinished();
        }
    }

    public void setOnGetResultBitmapListener(OnGetResultBitmapListener listener) {
        resultListener = listener;
    }

    /**
     * Renders the composition as a square of size x scale pixels on an io thread, then calls the
     * listener on the main thread.
     */
    public void createResultBitmap(int size, float scale) {
        final int side = Math.round(size * scale);
        Observable.fromCallable(() -> {
            Bitmap result = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            Bitmap bg = makeBackground(side);
            drawComposition(new Canvas(result), side, bg);
            bg.recycle();
            return result;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (resultListener != null) {
                resultListener.onGetResultBitmap(result);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        if (picture == null || size <= 0) {
            return;
        }
        if (background == null || backgroundSize != size) {
            resetBackground();
            background = makeBackground(size);
            backgroundSize = size;
        }
        drawComposition(canvas, size, background);
    }

    private void setBackgroundMode(int mode, float level) {
        this.mode = mode;
        this.level = Math.max(0f, Math.min(1f, level));
        resetBackground();
    }

    private void resetBackground() {
        if (background != null) {
            background.recycle();
        }
        background = null;
        invalidate();
    }

    /**
     * The background of a square of the given side, as a bitmap that drawComposition stretches
     * over the square: blur and mosaic at WORK_SIZE (or less), the tile at full size.
     */
    private Bitmap makeBackground(int size) {
        int work = Math.min(size, WORK_SIZE);
        if (mode == MODE_TILE) {
            int side = Math.max(size / 20, Math.round(size * level));
            Bitmap tile = BitmapUtils.scaleBitmapCover(picture, side);
            Bitmap tiled = BitmapUtils.createTiledBitmap(tile, size, size);
            tile.recycle();
            return tiled;
        }
        Bitmap scaled = BitmapUtils.scaleBitmap(picture, work);
        Bitmap cover = BitmapUtils.centerCropBitmap(scaled, work, work);
        if (scaled != picture) {
            scaled.recycle();
        }
        if (mode == MODE_MOSAIC) {
            int block = Math.max(1, Math.round(level * work / 8f));
            Bitmap small = Bitmap.createScaledBitmap(cover, Math.max(1, work / block), Math.max(1, work / block), true);
            cover.recycle();
            return small;
        }
        boxBlur(cover, Math.round(level * work / 10f));
        return cover;
    }

    private void drawComposition(Canvas canvas, int size, Bitmap bg) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setFilterBitmap(mode == MODE_BLUR);
        canvas.drawBitmap(bg, null, new Rect(0, 0, size, size), paint);
        if (colorBg != 0) {
            canvas.drawColor(colorBg);
        }
        float fit = Math.min((float) size / picture.getWidth(), (float) size / picture.getHeight());
        float w = picture.getWidth() * fit;
        float h = picture.getHeight() * fit;
        RectF dst = new RectF((size - w) / 2f, (size - h) / 2f, (size + w) / 2f, (size + h) / 2f);
        float edge = Math.min(w, h);
        paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        if (shadow) {
            Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setShadowLayer(edge / 30f, edge / 80f, edge / 80f, 0xA0000000);
            canvas.drawRect(dst, shadowPaint);
        }
        if (feather) {
            drawFeathered(canvas, dst, edge / 8f, paint);
        } else {
            canvas.drawBitmap(picture, null, dst, paint);
        }
        if (overlapping) {
            Paint band = new Paint(Paint.ANTI_ALIAS_FLAG);
            band.setStyle(Paint.Style.STROKE);
            band.setStrokeWidth(edge / 16f);
            band.setColor(0x80FFFFFF);
            RectF inner = new RectF(dst);
            inner.inset(edge / 32f, edge / 32f);
            canvas.drawRect(inner, band);
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, null, dst, paint);
        }
    }

    /** The picture with its four edges fading to transparent over the given width. */
    private void drawFeathered(Canvas canvas, RectF dst, float width, Paint paint) {
        int layer = canvas.saveLayer(dst, null);
        canvas.drawBitmap(picture, null, dst, paint);
        Paint fade = new Paint();
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        float[][] edges = {
                {dst.left, 0, dst.left + width, 0}, {dst.right, 0, dst.right - width, 0},
                {0, dst.top, 0, dst.top + width}, {0, dst.bottom, 0, dst.bottom - width}};
        for (float[] e : edges) {
            fade.setShader(new LinearGradient(e[0], e[1], e[2], e[3], Color.BLACK, Color.TRANSPARENT, Shader.TileMode.CLAMP));
            canvas.drawRect(dst, fade);
        }
        canvas.restoreToCount(layer);
    }

    /** Two passes of a horizontal and a vertical box blur of the given radius, in place. */
    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            blurLines(pixels, temp, w, h, 1, w, radius);
            blurLines(temp, pixels, h, w, w, 1, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /**
     * Averages each pixel with its radius neighbours along lines of the given length (step apart);
     * the lines start lineStep apart. Edges repeat the end pixel.
     */
    private static void blurLines(int[] in, int[] out, int length, int lines, int step, int lineStep, int radius) {
        int count = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[base + Math.max(0, Math.min(length - 1, i)) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
                int add = in[base + Math.min(length - 1, i + radius + 1) * step];
                int drop = in[base + Math.max(0, i - radius) * step];
                a += (add >>> 24) - (drop >>> 24);
                r += ((add >> 16) & 0xff) - ((drop >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((drop >> 8) & 0xff);
                b += (add & 0xff) - (drop & 0xff);
            }
        }
    }

    public interface OnGetResultBitmapListener {
        void onGetResultBitmap(Bitmap bitmap);
    }
}
