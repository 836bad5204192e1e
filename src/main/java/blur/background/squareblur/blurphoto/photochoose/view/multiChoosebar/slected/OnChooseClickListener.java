package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected;

import android.net.Uri;

import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;

import java.util.List;

/**
 * Listener of the multi-choose bar: the chosen photos on confirm, and each photo taken out of it.
 */
public interface OnChooseClickListener {
    void onUrisChosen(List<Uri> uris);

    void onItemsChosen(List<Uri> uris, List<StarImageMediaItem> items);

    void onItemRemoved(StarImageMediaItem item);
}
