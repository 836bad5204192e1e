/*
 * A compound view that inflates a layout holding two seek bars and forwards each one's progress to
 * a single listener. seekbar1 reports through onPrimaryProgressChanged and seekbar2 through
 * onSecondaryProgressChanged. Both user drags and programmatic changes are forwarded, because
 * fromUser is ignored. Until a listener is set, changes are simply dropped.
 */
package blur.background.squareblur.blurphoto.single.blend2;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

public class AdjustSeekbarView extends BaseView {


    /**
     * This may be null; both seek bar callbacks check it before every call, so setting it is
     * optional and it can be replaced at any time.
     */
    private SeekbarChangeListener listener;

    public AdjustSeekbarView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout must hold views with ids seekbar1 and seekbar2, because both lookups below
        // are used without a null check.
        FrameLayout.inflate(getContext(), R.layout.cs_adjust_seekbar_view, this);

        final SeekBar seekBar1 = findViewById(R.id.seekbar1);
        seekBar1.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        // Every progress change, whether dragged or set in code, reaches the
                        // listener, since fromUser is not checked.
                        if (listener != null) {
                            listener.onPrimaryProgressChanged(seekBar, progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
        final SeekBar seekBar2 = findViewById(R.id.seekbar2);
        seekBar2.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (listener != null) {
                            listener.onSecondaryProgressChanged(seekBar, progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }
                }
        );
    }


    /**
     * Replaces any earlier listener. Passing null turns forwarding off for both bars.
     */
    public void setAdjustSeekbarListener(SeekbarChangeListener seekbarChangeListener) {
        this.listener = seekbarChangeListener;
    }

    /**
     * Each callback gets the SeekBar that changed, so one implementation can also read that bar's
     * max or its other state.
     */
    public interface SeekbarChangeListener {

        void onSecondaryProgressChanged(SeekBar seekBar, int progress);

        void onPrimaryProgressChanged(SeekBar seekBar, int progress);
    }

    public AdjustSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustSeekbarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
