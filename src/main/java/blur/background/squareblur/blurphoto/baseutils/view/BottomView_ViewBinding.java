/*
 * Binds BottomView's annotated fields by finding each id in the source view and checking its type.
 * A view that is missing or of another type fails with an error naming the field. The close button
 * also gets a debounced click listener that calls close(), and that view is kept in a field.
 */
package blur.background.squareblur.blurphoto.baseutils.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class BottomView_ViewBinding implements Unbinder {
  private View closeButtonView;

  public BottomView_ViewBinding(BottomView target, View source) {
    target.bottomViewContain = Utils.findRequiredViewAsType(source, R.id.bottom_view_contain, "field 'bottomViewContain'", ScrollableViewpager.class);
    target.bottomViewAction = Utils.findRequiredViewAsType(source, R.id.bottom_view_action, "field 'bottomViewAction'", TabLayout.class);
    target.topLayout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'topLayout'", ViewGroup.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'close'", ImageView.class);
    View view;
    // The close button is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'close'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before close() is called, in
    // addition to close()'s own checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.close();
      }
    });
    target.startLayout = Utils.findRequiredViewAsType(source, R.id.start_layout, "field 'startLayout'", ViewGroup.class);
    target.endLayout = Utils.findRequiredViewAsType(source, R.id.end_layout, "field 'endLayout'", ViewGroup.class);
    target.seekBarLy = Utils.findRequiredView(source, R.id.seek_bar_ly, "field 'seekBarLy'");
    target.percentSeekBar = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'percentSeekBar'", SeekBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
  }
}
