package blur.background.squareblur.blurphoto.single.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.b.b;
import butterknife.b.c_2;

/**
 * Binds the weight group, the size bar and the eraser by id, and sends eraser clicks to
 * onEraserClick.
 */
public class MosaicBottomBaseView_ViewBinding implements Unbinder {
    private View eraserView;

    public MosaicBottomBaseView_ViewBinding(final MosaicBottomBaseView target, View source) {
        target.paintWeight = c_2.c(source, R.id.paintWeight, "field 'paintWeight'", RadioGroup.class);
        target.paintWeightSeekBar = c_2.c(source, R.id.paintWeightSeekBar, "field 'paintWeightSeekBar'", SeekBar.class);
        View view;
        // The message names both the field and the click method tied to this id.
        target.eraser = c_2.b(source, R.id.eraser, "field 'eraser' and method 'onEraserClick'");
        view = target.eraser;
        eraserView = view;
        view.setOnClickListener(new b() {
            @Override
            public void a(View clickedView) {
                target.onEraserClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
