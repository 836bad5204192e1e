/*
 * A ResItem that also records which EffectCatalog.BlurType it stands for; EffectCatalog sets this
 * when it builds its list.
 */
package blur.background.squareblur.blurphoto.model.res;

import blur.background.squareblur.blurphoto.model.catalog.EffectCatalog.BlurType;

public class BlurTypeRes extends ResItem {
   private BlurType blurType;

   public BlurType getBlurType() {
      return blurType;
   }

   public void setBlurType(BlurType blurType) {
      this.blurType = blurType;
   }
}
