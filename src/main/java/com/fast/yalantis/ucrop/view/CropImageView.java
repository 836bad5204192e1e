package com.fast.yalantis.ucrop.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.fast.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.OutputStream;

/**
 * The picture under a crop rectangle of a target aspect ratio (0: the picture's own). It keeps the
 * picture covering the rectangle (setImageToWrapCropBounds moves, then scales it, animated), scales
 * between the cover scale and that times the max scale multiplier, and crops the rectangle, with the
 * rotation, into a file (cropAndSaveImage). The rectangle is the largest of the ratio that fits the
 * view less a margin; the overlay that draws it is told through the CropBoundsChangeListener.
 */
public class CropImageView extends TransformImageView {

    /** Hears the crop rectangle this view computed. */
    public interface CropBoundsChangeListener {
        void onCropRectChanged(RectF cropRect);
    }

    /** Space kept around the largest rectangle of the ratio. */
    private static final int CROP_MARGIN_DP = 16;

    private final RectF cropRect = new RectF();
    private final Matrix tempMatrix = new Matrix();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private float targetAspectRatio;
    private float maxScaleMultiplier = 10;
    private float minScale = 1;
    private float maxScale = 10;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;
    private long imageToWrapCropBoundsAnimDuration = 500;
    private ValueAnimator wrapAnimator;
    private CropBoundsChangeListener cropBoundsChangeListener;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setCropBoundsChangeListener(CropBoundsChangeListener listener) {
        cropBoundsChangeListener = listener;
    }

    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        imageToWrapCropBoundsAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /**
     * Width / height; 0 takes the picture's ratio. Before the picture is laid out the ratio is only
     * kept; after, the crop rectangle is rebuilt (the picture is not moved: call
     * setImageToWrapCropBounds).
     */
    public void setTargetAspectRatio(float ratio) {
        Drawable drawable = getDrawable();
        if (drawable == null || !bitmapLaidOut) {
            targetAspectRatio = ratio;
            return;
        }
        targetAspectRatio = ratio == 0 ? (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight() : ratio;
        setupCropRect();
    }

    /** A rectangle set from outside (the free-style overlay): the picture is moved to cover it. */
    void setCropRect(RectF rect) {
        targetAspectRatio = rect.width() / rect.height();
        cropRect.set(rect);
        calculateImageScaleBounds();
        setImageToWrapCropBounds();
    }

    private void setupCropRect() {
        float margin = CROP_MARGIN_DP * getResources().getDisplayMetrics().density;
        float width = getWidth() - 2 * margin;
        float height = getHeight() - 2 * margin;
        float cropWidth = Math.min(width, height * targetAspectRatio);
        float cropHeight = cropWidth / targetAspectRatio;
        float left = margin + (width - cropWidth) / 2;
        float top = margin + (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
        calculateImageScaleBounds();
        if (cropBoundsChangeListener != null) {
            cropBoundsChangeListener.onCropRectChanged(new RectF(cropRect));
        }
    }

    /** The least scale at which the unrotated picture covers the rectangle, and the most. */
    private void calculateImageScaleBounds() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        minScale = Math.max(cropRect.width() / drawable.getIntrinsicWidth(), cropRect.height() / drawable.getIntrinsicHeight());
        maxScale = minScale * maxScaleMultiplier;
    }

    /** Places the picture at the cover scale, centred on the rectangle. */
    @Override
    protected void onImageLaidOut() {
        Drawable drawable = getDrawable();
        if (targetAspectRatio == 0) {
            targetAspectRatio = (float) drawable.getIntrinsicWidth() / drawable.getIntrinsicHeight();
        }
        setupCropRect();
        tempMatrix.setScale(minScale, minScale);
        tempMatrix.postTranslate(cropRect.centerX() - drawable.getIntrinsicWidth() * minScale / 2,
                cropRect.centerY() - drawable.getIntrinsicHeight() * minScale / 2);
        setImageMatrix(tempMatrix);
        super.onImageLaidOut();
    }

    /** Scales only while the result stays between the cover scale and the max scale. */
    @Override
    public void postScale(float deltaScale, float px, float py) {
        float scale = getCurrentScale() * deltaScale;
        if ((deltaScale > 1 && scale <= maxScale) || (deltaScale < 1 && scale >= minScale)) {
            super.postScale(deltaScale, px, py);
        }
    }

    /** Rotates about the centre of the crop rectangle. */
    public void postRotate(float deltaAngle) {
        postRotate(deltaAngle, cropRect.centerX(), cropRect.centerY());
    }

    /**
     * Zooms about the rectangle's centre to the given multiple of the cover scale (1: the picture
     * just covers the rectangle; never less).
     */
    public void zoomOutImage(float coverMultiple) {
        super.postScale(Math.max(coverMultiple, 1) * minScale / getCurrentScale(), cropRect.centerX(), cropRect.centerY());
    }

    public void cancelAllAnimations() {
        if (wrapAnimator != null) {
            wrapAnimator.cancel();
            wrapAnimator = null;
        }
    }

    public void setImageToWrapCropBounds() {
        setImageToWrapCropBounds(true);
    }

    /**
     * When the picture leaves part of the rectangle uncovered: moves it the least that covers the
     * rectangle, or, when no move can, centres it there and scales it up until it covers.
     */
    public void setImageToWrapCropBounds(boolean animate) {
        if (!bitmapLaidOut || isImageWrapCropBounds(currentImageCorners)) {
            return;
        }
        float deltaX = cropRect.centerX() - currentImageCenter[0];
        float deltaY = cropRect.centerY() - currentImageCenter[1];
        float deltaScale = 1;
        float[] moved = currentImageCorners.clone();
        tempMatrix.setTranslate(deltaX, deltaY);
        tempMatrix.mapPoints(moved);
        if (isImageWrapCropBounds(moved)) {
            float[] indents = calculateImageIndents();
            deltaX = -(indents[0] + indents[2]);
            deltaY = -(indents[1] + indents[3]);
        } else {
            RectF rotatedCrop = new RectF(cropRect);
            tempMatrix.setRotate(getCurrentAngle());
            tempMatrix.mapRect(rotatedCrop);
            float imageWidth = (float) Math.hypot(currentImageCorners[2] - currentImageCorners[0], currentImageCorners[3] - currentImageCorners[1]);
            float imageHeight = (float) Math.hypot(currentImageCorners[4] - currentImageCorners[2], currentImageCorners[5] - currentImageCorners[3]);
            deltaScale = Math.max(rotatedCrop.width() / imageWidth, rotatedCrop.height() / imageHeight);
        }
        Matrix target = new Matrix(currentImageMatrix);
        target.postTranslate(deltaX, deltaY);
        target.postScale(deltaScale, deltaScale, cropRect.centerX(), cropRect.centerY());
        cancelAllAnimations();
        if (!animate || imageToWrapCropBoundsAnimDuration <= 0) {
            setImageMatrix(target);
            notifyScale();
            return;
        }
        // Moving and scaling about one point keep the matrix a similarity, so its entries can be
        // blended linearly.
        final float[] from = new float[9];
        final float[] to = new float[9];
        final float[] step = new float[9];
        currentImageMatrix.getValues(from);
        target.getValues(to);
        wrapAnimator = ValueAnimator.ofFloat(0, 1).setDuration(imageToWrapCropBoundsAnimDuration);
        wrapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    step[i] = from[i] + (to[i] - from[i]) * f;
                }
                tempMatrix.setValues(step);
                setImageMatrix(tempMatrix);
                if (f == 1) {
                    notifyScale();
                }
            }
        });
        wrapAnimator.start();
    }

    private void notifyScale() {
        if (transformImageListener != null) {
            transformImageListener.onScale(getCurrentScale());
        }
    }

    /** True when the picture's corners, seen unrotated, hold the rectangle (half a pixel spare). */
    private boolean isImageWrapCropBounds(float[] imageCorners) {
        RectF image = unrotatedBounds(imageCorners);
        RectF crop = unrotatedBounds(cropCorners());
        crop.inset(0.5f, 0.5f);
        return image.contains(crop);
    }

    /**
     * Gaps between the unrotated picture and rectangle: left and top where the picture starts
     * inside, right and bottom where it ends inside, turned back to view space.
     */
    private float[] calculateImageIndents() {
        RectF image = unrotatedBounds(currentImageCorners);
        RectF crop = unrotatedBounds(cropCorners());
        float[] indents = {
                Math.max(image.left - crop.left, 0), Math.max(image.top - crop.top, 0),
                Math.min(image.right - crop.right, 0), Math.min(image.bottom - crop.bottom, 0)};
        tempMatrix.setRotate(getCurrentAngle());
        tempMatrix.mapPoints(indents);
        return indents;
    }

    private float[] cropCorners() {
        return new float[]{cropRect.left, cropRect.top, cropRect.right, cropRect.top,
                cropRect.right, cropRect.bottom, cropRect.left, cropRect.bottom};
    }

    private RectF unrotatedBounds(float[] corners) {
        float[] points = corners.clone();
        tempMatrix.setRotate(-getCurrentAngle());
        tempMatrix.mapPoints(points);
        RectF bounds = new RectF(points[0], points[1], points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            bounds.union(points[i], points[i + 1]);
        }
        return bounds;
    }

    /**
     * Draws the rectangle's part of the picture, rotated as shown, at the picture's resolution
     * (scaled down to the max result size when set), and writes it to the output Uri on a worker
     * thread. The callback runs on the main thread.
     */
    public void cropAndSaveImage(final Bitmap.CompressFormat format, final int quality, final BitmapCropCallback callback) {
        cancelAllAnimations();
        setImageToWrapCropBounds(false);
        final Bitmap source = getViewBitmap();
        final Drawable drawable = getDrawable();
        final Uri outputUri = getImageOutputUri();
        if (source == null || outputUri == null) {
            callback.onCropFailure(new IllegalStateException("No picture loaded"));
            return;
        }
        final Matrix matrix = new Matrix(currentImageMatrix);
        final RectF crop = new RectF(cropRect);
        final RectF drawBounds = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final float pixelsPerViewPixel = source.getWidth() / drawBounds.width() / getCurrentScale();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    float width = crop.width() * pixelsPerViewPixel;
                    float height = crop.height() * pixelsPerViewPixel;
                    float resize = 1;
                    if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0) {
                        resize = Math.min(1, Math.min(maxResultImageSizeX / width, maxResultImageSizeY / height));
                    }
                    final int resultWidth = Math.max(1, Math.round(width * resize));
                    final int resultHeight = Math.max(1, Math.round(height * resize));
                    Bitmap result = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(result);
                    canvas.scale(resultWidth / crop.width(), resultHeight / crop.height());
                    canvas.translate(-crop.left, -crop.top);
                    canvas.concat(matrix);
                    canvas.drawBitmap(source, null, drawBounds, new Paint(Paint.FILTER_BITMAP_FLAG));
                    try (OutputStream out = getContext().getContentResolver().openOutputStream(outputUri)) {
                        result.compress(format, quality, out);
                    }
                    result.recycle();
                    Matrix inverse = new Matrix();
                    matrix.invert(inverse);
                    final float[] offset = {crop.left, crop.top};
                    inverse.mapPoints(offset);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onBitmapCropped(outputUri, Math.round(offset[0] * source.getWidth() / drawBounds.width()),
                                    Math.round(offset[1] * source.getHeight() / drawBounds.height()), resultWidth, resultHeight);
                        }
                    });
                } catch (final Throwable t) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onCropFailure(t);
                        }
                    });
                }
            }
        }).start();
    }
}
