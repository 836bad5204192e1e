/*
 * Sets TemplateView's dragSnapView field to the drag_snap_view child found under the source view,
 * which must exist. ButterKnife.bind in TemplateView.init triggers this after inflation.
 */
package blur.background.squareblur.blurphoto.collage;

import android.view.View;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fast.libpic.snappic.snap.BestDragSnapView;

public class TemplateView_ViewBinding implements Unbinder {
  public TemplateView_ViewBinding(TemplateView target, View source) {
    target.dragSnapView = Utils.findRequiredViewAsType(source, R.id.drag_snap_view, "field 'dragSnapView'", BestDragSnapView.class);
  }

  @Override
  public void unbind() {
    // nothing is released here
  }
}
