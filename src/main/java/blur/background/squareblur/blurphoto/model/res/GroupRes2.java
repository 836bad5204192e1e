/*
 * Filter resource that groups items of type T in a BaseItemCatalog, with an enabled flag that
 * starts false; group has no setter in this class.
 */
package blur.background.squareblur.blurphoto.model.res;

import model.catalog.BaseItemCatalog;

public class GroupRes2<T extends FilterResource> extends FilterResource {
    private BaseItemCatalog<T> group;
    private boolean enabled = false;

    public BaseItemCatalog<T> getGroup() {
        return group;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
