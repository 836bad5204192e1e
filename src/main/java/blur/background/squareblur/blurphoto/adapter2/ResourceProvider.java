/*
 * Supplies resource items by position, along with their total count.
 */
package blur.background.squareblur.blurphoto.adapter2;

import blur.background.squareblur.blurphoto.model.res.ResItem;

public interface ResourceProvider {
    int getCount();

    ResItem getItem(int position);
}
