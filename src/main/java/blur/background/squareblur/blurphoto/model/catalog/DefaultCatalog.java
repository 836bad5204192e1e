/*
 * Abstract catalog base whose constructor passes a null context to ItemCatalog, so its subclasses
 * get no context.
 */
package blur.background.squareblur.blurphoto.model.catalog;

import blur.background.squareblur.blurphoto.model.res.FilterResource;

public abstract class DefaultCatalog<T extends FilterResource> extends ItemCatalog<T> {
    protected DefaultCatalog() {
        super(null);
    }
}
