/*
 * Holds the data for one layer: a list of bitmaps, a size, a blend mode, a path, and lists of
 * scales and rectangles, all set and read through plain accessors. transform applies one matrix to
 * the path and every rectangle and scales the size by the given factor, so the stored geometry
 * moves together.
 */
package com.fast.libpic.libfuncview.masicview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.List;

public class MasicLayer {

    private List<Bitmap> bitmaps;
    private int size;
    private MasicEffectHost.BlendMode blendMode;
    private Path path;
    private List<Float> scales;
    private List<Rect> rects;

    public List<Rect> getRects() {
        return rects;
    }

    public void setRects(List<Rect> rects) {
        this.rects = rects;
    }

    public void setScales(List<Float> scales) {
        this.scales = scales;
    }

    public List<Float> getScales() {
        return scales;
    }

    public List<Bitmap> getBitmaps() {
        return bitmaps;
    }

    public int getSize() {
        return size;
    }

    public MasicEffectHost.BlendMode getBlendMode() {
        return blendMode;
    }

    public Path getPath() {
        return path;
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public void setBlendMode(MasicEffectHost.BlendMode blendMode) {
        this.blendMode = blendMode;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /**
     * Both path and rects must be set before this is called. The rectangles are changed in place,
     * so the list passed to setRects sees the new values.
     */
    public void transform(Matrix matrix, float matrixScale) {
        path.transform(matrix);
        // Compound assignment multiplies as float and narrows back to int, dropping the fraction:
        // size 3 with scale 1.5 gives 4.
        size *= matrixScale;
        for (Rect rect : rects) {
            RectF rectF = new RectF(rect.left, rect.top, rect.right, rect.bottom);
            matrix.mapRect(rectF);
            // The casts truncate toward zero, so a mapped left of 10.7 becomes 10 and each edge
            // can lose up to a pixel.
            int left = (int) rectF.left;
            int top = (int) rectF.top;
            int right = (int) rectF.right;
            int bottom = (int) rectF.bottom;
            rect.set(left, top, right, bottom);
        }
    }
}
