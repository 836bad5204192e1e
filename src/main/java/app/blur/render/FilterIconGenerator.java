/*
 * Filter resource that makes its preview icon by running its own filter type over a source bitmap
 * and caching the result. setSRC and setFilterType store each value both in the parent and in
 * local fields, and getAsyncIconBitmap reads the local fields. A cached icon is returned at once
 * until dispose recycles it.
 */
package app.blur.render;

import android.content.Context;
import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.filter.gpu.FilterApplier;
import blur.background.squareblur.blurphoto.filter.gpu.FilterFactory;
import blur.background.squareblur.blurphoto.filter.gpu.GPUFilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import blur.background.squareblur.blurphoto.filter.listener.OnFilterFinishedListener;
import blur.background.squareblur.blurphoto.filter.listener.OnIconBitmapListener;
import blur.background.squareblur.blurphoto.filter.res.GPUFilterRes;

public class FilterIconGenerator extends GPUFilterRes {


    private int strength = 100;

    private GPUFilterType filterType = GPUFilterType.NOFILTER;

    private Bitmap sourceBitmap = null;

    /**
     * Cached icon, set by the filter callback and recycled by dispose.
     */
    private Bitmap resultBitmap = null;

    /**
     * The filter runs at full strength: the served filters have no common mix setting, so strength
     * is not applied. The result arrives later through the listener.
     */
    public static void applyFilter(Context context, Bitmap sourceBitmap, GPUFilterType filterType, int strength, OnFilterFinishedListener listener) {
        FilterApplier.applyFilter(sourceBitmap, FilterFactory.createFilter(context, filterType), listener);
    }

    public void setStrength(int value) {
        strength = value;
    }

    @Override
    public void dispose() {
        super.dispose();
        // Only a live cached icon is recycled, but the reference is cleared either way, so the
        // next request renders again.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap.recycle();
        }
        resultBitmap = null;
    }


    @Override
    public void getAsyncIconBitmap(OnIconBitmapListener listener) {
        // A cached, unrecycled icon is served without rendering.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            listener.onIconBitmapLoaded(resultBitmap);
            return;
        }
        try {
            // setSRC must be called first. Synchronizing on a null source throws, and the catch
            // then reports no icon (null) to the listener.
            synchronized (sourceBitmap) {
                // The lock is held for the applyFilter call; the callback caches the icon before
                // passing it on.
                applyFilter(context, sourceBitmap, filterType, strength,
                        new OnFilterFinishedListener() {
                            @Override
                            public void onFilterFinished(Bitmap bmp) {
                                resultBitmap = bmp;
                                listener.onIconBitmapLoaded(resultBitmap);
                            }
                        }
                );
            }
        } catch (Throwable e) {
            // Any failure here, including a null source, is reported as a null icon.
            listener.onIconBitmapLoaded(null);
            return;
        }
    }

    @Override
    public GPUFilterType getFilterType() {
        // The parent's value is read but the local field is returned; setFilterType keeps both
        // equal.
        super.getFilterType();
        return filterType;
    }

    @Override
    public void setFilterType(GPUFilterType value) {
        super.setFilterType(value);
        filterType = value;
    }

    @Override
    public void setSRC(Bitmap bmp) {
        super.setSRC(bmp);
        sourceBitmap = bmp;
    }
}
