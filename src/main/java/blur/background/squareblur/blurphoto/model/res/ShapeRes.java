/*
 * A ResItem describing one shape: asset paths for its mask and frame images, an inverted flag, and
 * strength, radius, opacity and offset values.
 */
package blur.background.squareblur.blurphoto.model.res;

public class ShapeRes extends ResItem {
   private String maskPath;
   private String framePath;

   /**
    * These four values have getters but no setters here, so every instance keeps 0.5, 0.5, 0.7 and
    * 0.0.
    */
   private float strength = 0.5f;
   private float radius = 0.5f;
   private float opacity = 0.7f;
   private boolean invert = false;
   private float offset = 0.0f;

   public String getMaskPath() {
      return this.maskPath;
   }

   public void setMaskPath(String maskPath) {
      this.maskPath = maskPath;
   }

   public String getFramePath() {
      return framePath;
   }

   public void setFramePath(String framePath) {
      this.framePath = framePath;
   }

   public float getStrength() {
      return this.strength;
   }

   public float getRadius() {
      return this.radius;
   }

   public float getOpacity() {
      return this.opacity;
   }

   public boolean isInverted() {
      return this.invert;
   }

   public void setInverted(boolean invert) {
      this.invert = invert;
   }

   public float getOffset() {
      return this.offset;
   }
}
