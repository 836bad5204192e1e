package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected;

import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;

/**
 * Told by the choose bar's scroll row when a photo is tapped out of it.
 */
public interface ScrollCallback {
    void onItemRemoved(StarImageMediaItem item);
}
