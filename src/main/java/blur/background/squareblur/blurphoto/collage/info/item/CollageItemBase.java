/*
 * Shared per-point data: origin, radius, width and the Point itself.
 */
package blur.background.squareblur.blurphoto.collage.info.item;

import android.graphics.Point;

class CollageItemBase {
    int originX = 0;
    int originY = 0;
    int radius = 0;
    int width = 0;
    Point point;
}
