/*
 * Bottom panel for mosaic painting that turns three controls into listener calls. A radio group
 * picks a paint weight from 1 to 5, a seek bar's progress becomes a size fraction, and a toggle
 * switches the eraser. Views come from the inflated layout and are bound by ButterKnife in
 * initViews. With no listener set, the controls change only their own state.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MosaicBottomBaseView extends BaseView {

    /**
     * The one receiver of all three kinds of change; it may be null, and then events are dropped.
     */
    private OnMosaicChangeListener listener;

    @BindView(R.id.paintWeight)
    RadioGroup paintWeight;
    @BindView(R.id.eraser)
    View eraser;
    @BindView(R.id.paintWeightSeekBar)
    SeekBar paintWeightSeekBar;

    public MosaicBottomBaseView(@NonNull Context context) {
        super(context);
    }

    public MosaicBottomBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicBottomBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Maps the checked button to a weight; any other id, including the -1 that RadioGroup reports
     * when cleared, falls back to 1.
     */
    private void onPaintWeightChecked(RadioGroup group, int checkedId) {
        int weight = 1;
        switch (checkedId) {
            case R.id.paint2:
                weight = 2;
                break;
            case R.id.paint3:
                weight = 3;
                break;
            case R.id.paint4:
                weight = 4;
                break;
            case R.id.paint5:
                weight = 5;
                break;
        }
        if (listener != null) {
            listener.onPaintWeightChanged(weight);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Inflation must come before binding, because ButterKnife looks the annotated views up
        // among this view's children and fails when one is missing.
        FrameLayout.inflate(getContext(), R.layout.view_mosaic_bottom_base, this);
        ButterKnife.bind(this);
        paintWeight.setOnCheckedChangeListener((group, checkedId) -> onPaintWeightChecked(group, checkedId));
        paintWeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    // Progress is divided by 100, so 50 gives 0.5; the range depends on the seek
                    // bar's max from the layout.
                    listener.onSizeChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @OnClick(R.id.eraser)
    void onEraserClick(View view) {
        // The selected state is flipped first, so the listener gets the new state: clicking an
        // unselected eraser reports true.
        view.setSelected(!view.isSelected());
        if (listener != null) {
            listener.onEraserToggled(view.isSelected());
        }
    }

    /**
     * Sets the state without calling the listener, unlike a click.
     */
    public void setEraserSelected(boolean selected) {
        eraser.setSelected(selected);
    }

    public void setOnMosaicChangeListener(OnMosaicChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Inverse of the value sent to onSizeChanged: 0.5 becomes progress 50, with the int cast
     * truncating any fraction. A changed value also makes the seek bar fire onProgressChanged,
     * which calls onSizeChanged.
     */
    public void setProgress(float size) {
        paintWeightSeekBar.setProgress((int) (size * 100));
    }

    public interface OnMosaicChangeListener {

        void onSizeChanged(float value);

        void onPaintWeightChanged(int value);

        void onEraserToggled(boolean erasing);
    }

}
