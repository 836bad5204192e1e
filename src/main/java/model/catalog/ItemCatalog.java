/*
 * Base for catalogs that hold a list of FilterResource items; subclasses fill items and report its
 * size.
 */
package model.catalog;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;

public abstract class ItemCatalog<T extends FilterResource> {
    /**
     * Stays null until a subclass assigns it.
     */
    List<T> items;

    public abstract int getCount();

    ItemCatalog(Context context) {
    }

    public List<T> getItems() {
        return this.items;
    }
}
