/*
 * Finds the progress label and the filter seek bar of CollageFilterAdjustView by id and assigns
 * them to its fields. It fails with an error naming the field when a view is missing or has the
 * wrong type.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollageFilterAdjustView_ViewBinding implements Unbinder {
  public CollageFilterAdjustView_ViewBinding(final CollageFilterAdjustView target, View source) {
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'tv_progress'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.sb_filter, "field 'seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
  }
}
