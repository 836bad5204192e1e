package blur.background.squareblur.blurphoto.single.view;

import android.view.View;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

public class SingleBlurView_ViewBinding implements Unbinder {
    /**
     * Assigns the seek bar found under R.id.sk_blur in source to the target's field.
     */
    public SingleBlurView_ViewBinding(SingleBlurView target, View source) {
        target.sk_blur = c_2.c(source, R.id.sk_blur, "field 'sk_blur'", SeekBar.class);
    }

    @Override
    public void unbind() {
    }
}
