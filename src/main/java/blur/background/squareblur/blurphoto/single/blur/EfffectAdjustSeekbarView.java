/*
 * Pairs a strength SeekBar and a rotation SeekBar from the cs_effectadjust_seekbar_view layout,
 * each with a text label that follows its value. Each progress change first rewrites the label and
 * then, if an EffectAdjustListener is set, forwards the value. End-of-drag events go only to the
 * listener. The labels update even when no listener is set.
 */
package blur.background.squareblur.blurphoto.single.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

public class EfffectAdjustSeekbarView extends BaseView {

	/**
	 * Both are filled in initViews; strength shows a percent sign and rotation a degree sign after
	 * the raw progress.
	 */
	private TextView strengthText, rotationText;
    SeekBar firstSeekBar;
    SeekBar secondSeekBar;
    private EfffectAdjustSeekbarView.EffectAdjustListener adjustListener;

    public EfffectAdjustSeekbarView(Context context) {
        super(context);
    }

    public EfffectAdjustSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EfffectAdjustSeekbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.cs_effectadjust_seekbar_view, this);
		this.rotationText = findViewById(R.id.text_rotation);
		this.strengthText = findViewById(R.id.text_strength);
        firstSeekBar = findViewById(R.id.seekbar1);
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(adjustListener != null)
                    adjustListener.onStrengthStopTracking(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is shown unchanged, so 45 reads 45%; any scaling to a real
                // strength is left to the listener.
                strengthText.setText(progress + "%");
                if(adjustListener != null)
                    adjustListener.onStrengthProgress(seekBar, progress);
            }
        });
        secondSeekBar = findViewById(R.id.seekbar2);
        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(adjustListener != null)
                    adjustListener.onRotationStopTracking(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the same raw value with a degree sign, so 90 reads 90°. The bar's maximum,
                // set by the layout, bounds the angle shown.
                rotationText.setText(progress + "\u00b0");
                if(adjustListener != null)
                    adjustListener.onRotationProgress(seekBar,progress);
            }
        });
    }

    public void setAdjustSeekbarListener(EffectAdjustListener listener){
        this.adjustListener = listener;
    }

    /**
     * The strength methods belong to the first bar and the rotation methods to the second. The
     * stop-tracking methods fire once per drag, and the progress methods fire on every step.
     */
    public interface EffectAdjustListener {

        void onStrengthProgress(SeekBar seekBar, int progress);
        void onStrengthStopTracking(SeekBar seekBar);
        void onRotationProgress(SeekBar seekBar, int progress);
        void onRotationStopTracking(SeekBar seekBar);

    }
}
