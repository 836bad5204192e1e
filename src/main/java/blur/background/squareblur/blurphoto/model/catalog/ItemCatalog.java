/*
 * Abstract base that holds a context and a list of FilterResource entries; subclasses must assign
 * items, because getCount and getItems read it directly.
 */
package blur.background.squareblur.blurphoto.model.catalog;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;

public abstract class ItemCatalog<T extends FilterResource> {
    /**
     * Package-private and never assigned by this class, so getCount throws NullPointerException
     * until a subclass sets it.
     */
    List<T> items;
    private final Context context;

    ItemCatalog(Context context) {
        this.context = context;
    }

    public int getCount() {
        return this.items.size();
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public List<T> getItems() {
        return this.items;
    }
}
