/*
 * Indexed source of ResItem entries together with their count.
 */
package app.media.provider;

import blur.background.squareblur.blurphoto.model.res.ResItem;

public interface ItemProvider {
    ResItem getItem(int itemIndex);
    int getCount();
}
