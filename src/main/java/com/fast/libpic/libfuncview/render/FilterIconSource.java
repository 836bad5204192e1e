/*
 * Produces a thumbnail for one filter type by running that filter over the source bitmap at a set
 * strength. The result is cached. The first getAsyncIconBitmap call renders and stores the icon,
 * and later calls return the stored bitmap until dispose recycles it. setFilterType and setSRC
 * also keep local copies, and these copies are what the rendering uses.
 */
package com.fast.libpic.libfuncview.render;

import android.content.Context;
import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.filter.BlurFilterProcessor;
import blur.background.squareblur.blurphoto.filter.callback.BitmapCallback;
import blur.background.squareblur.blurphoto.filter.callback.FilterCallback;
import blur.background.squareblur.blurphoto.filter.item.AsyncFilterItem;
import blur.background.squareblur.blurphoto.filter.gpu.GPUFilterType;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

public class FilterIconSource extends AsyncFilterItem {

    /**
     * Percentage; applyFilter divides by 100, so the default 100 gives intensity 1.0.
     */
    private int strength = 100;
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap sourceBitmap = null;
    private Bitmap iconBitmap = null;

    @Override
    public void setFilterType(GPUFilterType filterType) {
        super.setFilterType(filterType);
        this.filterType = filterType;
    }

    @Override
    public GPUFilterType getFilterType() {
        // The parent's value is discarded; the locally stored type is returned.
        super.getFilterType();
        return filterType;
    }

    @Override
    public void setSRC(Bitmap bitmap) {
        super.setSRC(bitmap);
        this.sourceBitmap = bitmap;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    @Override
    public void getAsyncIconBitmap(final BitmapCallback callback) {
        if (iconBitmap == null || iconBitmap.isRecycled()) {

            try{
                // A null sourceBitmap makes this synchronized block throw NullPointerException.
                // The catch below takes it and reports a null icon to the callback.
                synchronized (sourceBitmap){
                    // Locking on the bitmap makes items that share the same source object render
                    // their icons one at a time.
                    applyFilter(context, sourceBitmap, filterType, strength, new FilterCallback() {
                        @Override
                        public void onFilterFinished(Bitmap bitmap) {
                            // Stored so that later calls return this bitmap without rendering
                            // again.
                            iconBitmap = bitmap;
                            callback.onBitmapReady(iconBitmap);
                        }
                    });
                }

            }
            catch (Exception e){
                // failures leave the icon unset and report a null icon
                callback.onBitmapReady(null);
            }
            catch (Throwable e){
                // Also catches Errors such as OutOfMemoryError, which Exception does not cover.
                callback.onBitmapReady(null);
            }

        } else {
            callback.onBitmapReady(iconBitmap);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // Recycled and cleared, so the next request renders a new icon.
        if (this.iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = null;
    }

    /**
     * For example, strength 50 sets the filter's intensity to 0.5 before the bitmap is processed.
     */
    public static void applyFilter(Context context, Bitmap src, GPUFilterType type, int strength, FilterCallback callback) {
        GPUImageFilter filter = BlurFilterProcessor.createFilter(context, type);
        filter.setIntensity(strength / 100f);
        BlurFilterProcessor.filterBitmap(src, filter, callback);
    }

}
