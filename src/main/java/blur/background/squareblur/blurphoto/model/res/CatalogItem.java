/*
 * A FilterResource that refers to a DefaultCatalog of entries and carries an enabled flag, which
 * starts as false.
 */
package blur.background.squareblur.blurphoto.model.res;

import blur.background.squareblur.blurphoto.model.catalog.DefaultCatalog;

public class CatalogItem<T extends FilterResource> extends FilterResource {
   /**
    * Nothing in this class assigns this field, so getCatalog returns null.
    */
   private DefaultCatalog<T> catalog;
   private boolean enabled = false;

   public DefaultCatalog<T> getCatalog() {
      return this.catalog;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setEnabled(boolean enabled) {
      this.enabled = enabled;
   }
}
