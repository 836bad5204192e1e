package blur.background.squareblur.blurphoto.filter.res;

import android.graphics.Bitmap;

import blur.background.squareblur.blurphoto.filter.gpu.GPUFilterType;
import blur.background.squareblur.blurphoto.filter.listener.OnIconBitmapListener;
import blur.background.squareblur.blurphoto.model.res.ResItem;

/**
 * A filter-list item: a resource item with the GPUFilterType it applies and the source bitmap
 * its icon may be made from. Here the icon is the item's own (see ResItem.getIconBitmap);
 * subclasses may render it from the source instead.
 */
public class GPUFilterRes extends ResItem {
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    private Bitmap src;

    public GPUFilterType getFilterType() {
        return filterType;
    }

    public void setFilterType(GPUFilterType filterType) {
        this.filterType = filterType;
    }

    public void setSRC(Bitmap src) {
        this.src = src;
    }

    /** Drops the source bitmap, which stays its owner's to recycle. */
    public void dispose() {
        src = null;
    }

    public void getAsyncIconBitmap(OnIconBitmapListener listener) {
        listener.onIconBitmapLoaded(getIconBitmap());
    }
}
