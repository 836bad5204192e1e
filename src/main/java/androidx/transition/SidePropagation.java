package androidx.transition;

import android.graphics.Rect;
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
   * Side used for distance. 3, 5, 48 and 80 are used directly, 8388611 and 8388613 resolve to 3 or
   * 5 by layout direction, and any other value gives distance 0 and so delay 0.
   */
  private int gravity = 80;
  
  public void setGravity(int paramInt) {
    this.gravity = paramInt;
  }
  
  @Override
  public long getStartDelay(ViewGroup paramViewGroup, Transition paramTransition, TransitionValues paramTransitionValues1, TransitionValues paramTransitionValues2) {
    if (paramTransitionValues1 == null && paramTransitionValues2 == null)
      return 0L; 
    Rect rect = paramTransition.getEpicenter();
    int i;
    // With no end values, or a start view at visibility 0, the start position is used and the
    // delay is negated. Otherwise the end position is used.
    if (paramTransitionValues2 == null || getViewVisibility(paramTransitionValues1) == 0) {
      i = -1;
    } else {
      paramTransitionValues1 = paramTransitionValues2;
      i = 1;
    } 
    int k = getViewX(paramTransitionValues1);
    int m = getViewY(paramTransitionValues1);
    int[] arrayOfInt = new int[2];
    paramViewGroup.getLocationOnScreen(arrayOfInt);
    // Container bounds include its translation, so a translated container is measured where it is
    // drawn.
    int n = arrayOfInt[0] + Math.round(paramViewGroup.getTranslationX());
    int i1 = arrayOfInt[1] + Math.round(paramViewGroup.getTranslationY());
    int i2 = n + paramViewGroup.getWidth();
    int i3 = i1 + paramViewGroup.getHeight();
    int i4;
    int i5;
    // Without an epicenter, the container's center is used.
    if (rect != null) {
      i5 = rect.centerX();
      i4 = rect.centerY();
    } else {
      i5 = (n + i2) / 2;
      i4 = (i1 + i3) / 2;
    } 
    float f1 = (float) calculateDistance(paramViewGroup, k, m, i5, i4, n, i1, i2, i3) / getMaxDimension(paramViewGroup);
    long l = paramTransition.getDuration();
    // A negative duration is replaced by 300 ms.
    if (l < 0L)
      l = 300L; 
    float f2 = this.propagationSpeed;
    return Math.round((i * l / f2 * f1));
  }
  
  /**
   * Distance from the container edge opposite the side, plus the offset from the epicenter along
   * the other axis. For 80 with top 100, view y 500, view x 200 and epicenter x 300, the result is
   * 400 + 100 = 500.
   */
  private int calculateDistance(View paramView, int paramInt1, int paramInt2, int paramInt3, int paramInt4, int paramInt5, int paramInt6, int paramInt7, int paramInt8) {
    int b;
    // Layout direction 1 swaps the mapping: 8388611 becomes 5 and 8388613 becomes 3.
    if (this.gravity == 8388611) {
      boolean bool;
      if (ViewCompat.getLayoutDirection(paramView) == 1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        b = 5;
      } else {
        b = 3;
      } 
    } else if (this.gravity == 8388613) {
      boolean bool;
      if (ViewCompat.getLayoutDirection(paramView) == 1) {
        bool = true;
      } else {
        bool = false;
      } 
      if (bool) {
        b = 3;
      } else {
        b = 5;
      } 
    } else {
      b = this.gravity;
    } 
    if (b != 3) {
      if (b != 5) {
        if (b != 48)
          return (b != 80) ? 0 : (paramInt2 - paramInt6 + Math.abs(paramInt3 - paramInt1)); 
        return paramInt8 - paramInt2 + Math.abs(paramInt3 - paramInt1);
      } 
      return paramInt1 - paramInt5 + Math.abs(paramInt4 - paramInt2);
    } 
    return paramInt7 - paramInt1 + Math.abs(paramInt4 - paramInt2);
  }
  
  /**
   * Width for the four horizontal values and height for all others, so the divisor matches the
   * axis measured.
   */
  private int getMaxDimension(ViewGroup paramViewGroup) {
    int i = this.gravity;
    if (i != 3 && i != 5 && i != 8388611 && i != 8388613)
      return paramViewGroup.getHeight(); 
    return paramViewGroup.getWidth();
  }
}
