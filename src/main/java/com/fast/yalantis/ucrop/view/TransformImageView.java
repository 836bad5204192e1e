package com.fast.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.baseutils.image.bitmap.BitmapDecodeUtil;

import java.io.IOException;

/**
 * An image view whose picture is placed by one matrix: scale, rotation and translation about any
 * point. setImageUri decodes the picture (its longer side at most the max bitmap size, by default
 * the screen diagonal) and keeps the Uri a crop is written to; once the view has laid the picture
 * out the listener gets onLoadComplete. Each scale or rotation is reported to the listener.
 */
public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    /** Corners (x0,y0 .. x3,y3 clockwise from top left) and centre of the picture in view space. */
    protected final float[] currentImageCorners = new float[8];
    protected final float[] currentImageCenter = new float[2];
    private final float[] initialImageCorners = new float[8];
    private final float[] initialImageCenter = new float[2];
    private final float[] matrixValues = new float[9];
    protected final Matrix currentImageMatrix = new Matrix();
    protected TransformImageListener transformImageListener;
    protected boolean bitmapLaidOut;
    private int maxBitmapSize;
    private Uri imageOutputUri;

    public TransformImageView(Context context) {
        this(context, null);
    }

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    /** 0 or less: the screen diagonal. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    public int getMaxBitmapSize() {
        if (maxBitmapSize <= 0) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            maxBitmapSize = (int) Math.sqrt(Math.pow(metrics.widthPixels, 2) + Math.pow(metrics.heightPixels, 2));
        }
        return maxBitmapSize;
    }

    /**
     * Decodes the input on the calling thread; a picture that cannot be read goes to onLoadFailure.
     */
    public void setImageUri(Uri imageUri, Uri outputUri) {
        Bitmap bitmap = BitmapDecodeUtil.decodeUri(getContext(), imageUri, getMaxBitmapSize());
        if (bitmap == null) {
            if (transformImageListener != null) {
                transformImageListener.onLoadFailure(new IOException("Cannot decode " + imageUri));
            }
            return;
        }
        imageOutputUri = outputUri;
        bitmapLaidOut = false;
        setImageBitmap(bitmap);
        requestLayout();
    }

    protected Uri getImageOutputUri() {
        return imageOutputUri;
    }

    protected Bitmap getViewBitmap() {
        Drawable drawable = getDrawable();
        return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
    }

    public float getCurrentScale() {
        currentImageMatrix.getValues(matrixValues);
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    /** Degrees, clockwise positive. */
    public float getCurrentAngle() {
        currentImageMatrix.getValues(matrixValues);
        return (float) -(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI));
    }

    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        currentImageMatrix.set(matrix);
        currentImageMatrix.mapPoints(currentImageCorners, initialImageCorners);
        currentImageMatrix.mapPoints(currentImageCenter, initialImageCenter);
    }

    public void postTranslate(float deltaX, float deltaY) {
        if (deltaX != 0 || deltaY != 0) {
            currentImageMatrix.postTranslate(deltaX, deltaY);
            setImageMatrix(currentImageMatrix);
        }
    }

    public void postScale(float deltaScale, float px, float py) {
        if (deltaScale != 0) {
            currentImageMatrix.postScale(deltaScale, deltaScale, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onScale(getCurrentScale());
            }
        }
    }

    public void postRotate(float deltaAngle, float px, float py) {
        if (deltaAngle != 0) {
            currentImageMatrix.postRotate(deltaAngle, px, py);
            setImageMatrix(currentImageMatrix);
            if (transformImageListener != null) {
                transformImageListener.onRotate(getCurrentAngle());
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable drawable = getDrawable();
        if (drawable != null && getWidth() > 0 && (changed || !bitmapLaidOut)) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            float[] corners = {0, 0, w, 0, w, h, 0, h};
            System.arraycopy(corners, 0, initialImageCorners, 0, 8);
            initialImageCenter[0] = w / 2;
            initialImageCenter[1] = h / 2;
            bitmapLaidOut = true;
            onImageLaidOut();
        }
    }

    /** The picture is laid out: subclasses place it, then this tells the listener. */
    protected void onImageLaidOut() {
        if (transformImageListener != null) {
            transformImageListener.onLoadComplete();
            transformImageListener.onScale(getCurrentScale());
            transformImageListener.onRotate(getCurrentAngle());
        }
    }
}
