/*
 * Binding class that ButterKnife.bind resolves for SingleBlurView. Its constructor finds the
 * required sk_blur SeekBar in the source view and assigns it to the target's field.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.view.View;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleBlurView_ViewBinding implements Unbinder {
    public SingleBlurView_ViewBinding(SingleBlurView target, View source) {
        // findRequiredViewAsType throws if the id is missing or the view is not a SeekBar. The
        // quoted string names the field in that error.
        target.sk_blur = Utils.findRequiredViewAsType(source, R.id.sk_blur, "field 'sk_blur'", SeekBar.class);
    }

    @Override
    public void unbind() {
    }
}
