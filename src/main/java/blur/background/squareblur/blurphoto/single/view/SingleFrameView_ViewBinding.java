/*
 * Assigns the six frame containers of SingleFrameView by looking up their ids in the source view.
 * It writes directly into the target's package-visible fields. Utils.findRequiredViewAsType throws
 * if a view is missing or has another type, so the binding fails at once rather than leaving a
 * null field.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.view.View;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SingleFrameView_ViewBinding implements Unbinder {
    @Override
    public void unbind() {

    }

    public SingleFrameView_ViewBinding(SingleFrameView target, View source) {
        // The quoted text names the field in the exception message when the lookup fails.
        target.frame0 = Utils.findRequiredViewAsType(source , R.id.frame0, "field 'frame0'", FrameLayout.class);
        target.frame1 = Utils.findRequiredViewAsType(source , R.id.frame1, "field 'frame1'", FrameLayout.class);
        target.frame2 = Utils.findRequiredViewAsType(source , R.id.frame2, "field 'frame2'", FrameLayout.class);
        target.frame3 = Utils.findRequiredViewAsType(source , R.id.frame3, "field 'frame3'", FrameLayout.class);
        target.frame4 = Utils.findRequiredViewAsType(source , R.id.frame4, "field 'frame4'", FrameLayout.class);
        target.frame5 = Utils.findRequiredViewAsType(source , R.id.frame5, "field 'frame5'", FrameLayout.class);
    }

}
