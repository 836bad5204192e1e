/*
 * Binds a ShapeBlurActivity to views found under a source view: each required view is looked up by
 * id, cast to its type and stored in the target's fields. The back and next frames also route taps
 * to the target's single onViewClicked through a debouncing listener. The binding keeps those two
 * views so that unbind can detach their listeners; unbind nulls them, so a second call would
 * throw.
 */
package blur.background.squareblur.blurphoto.activity;

import android.view.View;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.view.EffectSplashShapeView;
import blur.background.squareblur.blurphoto.view.bottom.ShapeBlurBottomBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShapeBlurActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can clear this view's click listener.
   */
  private View backView;

  private View nextView;

  public ShapeBlurActivity_ViewBinding(final ShapeBlurActivity target, View source) {
    View view;
    // The description string goes into the error that is raised when source has no view with this
    // id.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'onViewClicked'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", FrameLayout.class);
    backView = view;
    // The debouncing listener lets a rapid run of taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.actionRootView = Utils.findRequiredViewAsType(source, R.id.actionRootView, "field 'actionRootView'", ShapeBlurBottomBar.class);
    target.ly_bottom_pop_view = Utils.findRequiredViewAsType(source, R.id.ly_bottom_pop_view, "field 'ly_bottom_pop_view'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.ly_next, "field 'lyNext' and method 'onViewClicked'");
    target.lyNext = Utils.castView(view, R.id.ly_next, "field 'lyNext'", FrameLayout.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lyBlurrenderview = Utils.findRequiredViewAsType(source, R.id.ly_blurrenderview, "field 'lyBlurrenderview'", FrameLayout.class);
    target.bottomViewRoot = Utils.findRequiredViewAsType(source, R.id.bottomViewRoot, "field 'bottomViewRoot'", FrameLayout.class);
    target.splashShapeview = Utils.findRequiredViewAsType(source, R.id.splash_shapeview, "field 'splashShapeview'", EffectSplashShapeView.class);
  }

  /**
   * Only the two click listeners are cleared; the target's view fields keep their references.
   */
  @Override
  public void unbind() {
    backView.setOnClickListener(null);
    backView = null;
    nextView.setOnClickListener(null);
    nextView = null;
  }
}
