/*
 * Binds MosaicBottomBaseView's fields to views in source by id and sends eraser clicks to
 * onEraserClick. The Utils lookups throw when a required view is absent or of the wrong type,
 * naming the field in the message.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MosaicBottomBaseView_ViewBinding implements Unbinder {
    private View eraserView;

    public MosaicBottomBaseView_ViewBinding(final MosaicBottomBaseView target, View source) {
        target.paintWeight = Utils.findRequiredViewAsType(source, R.id.paintWeight, "field 'paintWeight'", RadioGroup.class);
        target.paintWeightSeekBar = Utils.findRequiredViewAsType(source, R.id.paintWeightSeekBar, "field 'paintWeightSeekBar'", SeekBar.class);
        View view;
        target.eraser = Utils.findRequiredView(source, R.id.eraser, "field 'eraser' and method 'onEraserClick'");
        view = target.eraser;
        eraserView = view;
        // DebouncingOnClickListener ignores clicks that arrive right after one it has just passed
        // on, so a quick double tap does not toggle the eraser twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onEraserClick(clickedView);
            }
        });
    }

    @Override
    public void unbind() {

    }
}
