/*
 * Binds the four seek bars of CollageBorderView by looking up each id in the source view and
 * casting it to SeekBar. findRequiredViewAsType fails with an error that names the field when a
 * view is missing or has the wrong type.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.view.View;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollageBorderView_ViewBinding implements Unbinder {
  /**
   * Each quoted string only appears in that error message when a lookup fails.
   */
  public CollageBorderView_ViewBinding(final CollageBorderView target, View source) {
    target.sb_fillet = Utils.findRequiredViewAsType(source, R.id.sb_fillet, "field 'sb_fillet'", SeekBar.class);
    target.sb_in_border = Utils.findRequiredViewAsType(source, R.id.sb_in_border, "field 'sb_in_border'", SeekBar.class);
    target.sb_out_border = Utils.findRequiredViewAsType(source, R.id.sb_out_border, "field 'sb_out_border'", SeekBar.class);
    target.sb_border = Utils.findRequiredViewAsType(source, R.id.sb_border, "field 'sb_border'", SeekBar.class);
  }

  @Override
  public void unbind() {
  }
}
