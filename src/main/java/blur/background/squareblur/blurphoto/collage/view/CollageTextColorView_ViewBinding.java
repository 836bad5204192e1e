/*
 * Assigns CollageTextColorView's four bound views from the inflated layout; a lookup fails with
 * the quoted description when an id is missing or the view has another type. No listeners are
 * attached here, so unbind has nothing to detach and is empty.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CollageTextColorView_ViewBinding implements Unbinder {
    public CollageTextColorView_ViewBinding(CollageTextColorView target, View
            source) {
        target.colorSelector = Utils.findRequiredViewAsType(source, R.id.color_selector, "field 'colorSelector'", RecyclerView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'tvProgress'", TextView.class);
        target.colorTitle = Utils.findRequiredViewAsType(source, R.id.colorTitle, "field 'colorTitle'", TextView.class);
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'sbProgress'", SeekBar.class);
    }

    @Override
    public void unbind() {
    }
}
