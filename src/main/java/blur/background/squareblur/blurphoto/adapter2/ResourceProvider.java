package blur.background.squareblur.blurphoto.adapter2;

import blur.background.squareblur.blurphoto.model.res.ResourceItem;

/**
 * getItem is called for every index from 0 to getCount() minus 1.
 */
public interface ResourceProvider {
    int getCount();

    ResourceItem getItem(int position);
}
