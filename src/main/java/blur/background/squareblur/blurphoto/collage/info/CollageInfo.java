/*
 * Models a collage as a list of items, each holding an index, a position point and a size. Item is
 * an inner, non-static class, so every Item is created through an enclosing CollageInfo instance.
 * Only size has a setter; index and point are read-only from outside.
 */
package blur.background.squareblur.blurphoto.collage.info;

import android.graphics.Point;

import java.util.List;

public class CollageInfo extends BaseInfo {
    public List<CollageInfo.Item> getItems() {
        throw null;
    }

    public class Item{
        private int index;
        private Point point;
        private int size;

        public Point getPoint() {
            return point;
        }

        public int getIndex() {
            return index;
        }

        public void setSize(int size) {
            this.size = size;
        }
    }
}
