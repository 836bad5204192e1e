package androidx.transition;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

/**
 * Delays each view's transition in proportion to its distance from the epicenter, measured from
 * one side of the container.
 */
public class SidePropagation extends VisibilityPropagation {
  private float propagationSpeed = 3.0F;
  
  /**
   * Side used for distance. LEFT, RIGHT, TOP and BOTTOM are used directly, START and END resolve
   * to LEFT or RIGHT by layout direction, and any other value gives distance 0 and so delay 0.
   */
  private int gravity = Gravity.BOTTOM;
  
  public void setGravity(int side) {
    this.gravity = side;
  }
  
  @Override
  public long getStartDelay(ViewGroup sceneRoot, Transition transition, TransitionValues startValues, TransitionValues endValues) {
    if (startValues == null && endValues == null)
      return 0L; 
    Rect rect = transition.getEpicenter();
    int direction;
    // With no end values, or a start view that is VISIBLE, the start position is used and the
    // delay is negated. Otherwise the end position is used.
    if (endValues == null || getViewVisibility(startValues) == View.VISIBLE) {
      direction = -1;
    } else {
      startValues = endValues;
      direction = 1;
    } 
    int viewCenterX = getViewX(startValues);
    int viewCenterY = getViewY(startValues);
    int[] location = new int[2];
    sceneRoot.getLocationOnScreen(location);
    // Container bounds include its translation, so a translated container is measured where it is
    // drawn.
    int left = location[0] + Math.round(sceneRoot.getTranslationX());
    int top = location[1] + Math.round(sceneRoot.getTranslationY());
    int right = left + sceneRoot.getWidth();
    int bottom = top + sceneRoot.getHeight();
    int epicenterY;
    int epicenterX;
    // Without an epicenter, the container's center is used.
    if (rect != null) {
      epicenterX = rect.centerX();
      epicenterY = rect.centerY();
    } else {
      epicenterX = (left + right) / 2;
      epicenterY = (top + bottom) / 2;
    } 
    float distanceFraction = (float) calculateDistance(sceneRoot, viewCenterX, viewCenterY, epicenterX, epicenterY, left, top, right, bottom) / getMaxDimension(sceneRoot);
    long duration = transition.getDuration();
    // A negative duration is replaced by 300 ms.
    if (duration < 0L)
      duration = 300L; 
    return Math.round((direction * duration / this.propagationSpeed * distanceFraction));
  }
  
  /**
   * Distance from the container edge opposite the side, plus the offset from the epicenter along
   * the other axis. For BOTTOM with top 100, view y 500, view x 200 and epicenter x 300, the
   * result is 400 + 100 = 500.
   */
  private int calculateDistance(View sceneRoot, int viewX, int viewY, int epicenterX, int epicenterY, int left, int top, int right, int bottom) {
    int side;
    // The RTL layout direction swaps the mapping: START becomes RIGHT and END becomes LEFT.
    if (this.gravity == Gravity.START) {
      boolean isRtl;
      if (ViewCompat.getLayoutDirection(sceneRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) {
        isRtl = true;
      } else {
        isRtl = false;
      } 
      if (isRtl) {
        side = Gravity.RIGHT;
      } else {
        side = Gravity.LEFT;
      } 
    } else if (this.gravity == Gravity.END) {
      boolean isRtl;
      if (ViewCompat.getLayoutDirection(sceneRoot) == ViewCompat.LAYOUT_DIRECTION_RTL) {
        isRtl = true;
      } else {
        isRtl = false;
      } 
      if (isRtl) {
        side = Gravity.LEFT;
      } else {
        side = Gravity.RIGHT;
      } 
    } else {
      side = this.gravity;
    } 
    if (side != Gravity.LEFT) {
      if (side != Gravity.RIGHT) {
        if (side != Gravity.TOP)
          return (side != Gravity.BOTTOM) ? 0 : (viewY - top + Math.abs(epicenterX - viewX)); 
        return bottom - viewY + Math.abs(epicenterX - viewX);
      } 
      return viewX - left + Math.abs(epicenterY - viewY);
    } 
    return right - viewX + Math.abs(epicenterY - viewY);
  }
  
  /**
   * Width for the four horizontal values and height for all others, so the divisor matches the
   * axis measured.
   */
  private int getMaxDimension(ViewGroup sceneRoot) {
    int side = this.gravity;
    if (side != Gravity.LEFT && side != Gravity.RIGHT && side != Gravity.START && side != Gravity.END)
      return sceneRoot.getHeight(); 
    return sceneRoot.getWidth();
  }
}
