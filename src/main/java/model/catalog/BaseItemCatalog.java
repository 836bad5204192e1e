/*
 * Lets subclasses extend ItemCatalog without a Context, passing null because the base constructor
 * ignores it.
 */
package model.catalog;

import android.content.Context;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

public abstract class BaseItemCatalog<T extends FilterResource> extends ItemCatalog<T> {
    protected BaseItemCatalog() {
        super((Context) null);
    }
}
