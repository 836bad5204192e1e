/*
 * A BaseView subclass showing a strength slider with a percentage label. The initViews hook
 * inflates the layout and forwards slider moves to a StrengthListener while keeping the label in
 * sync. setProgress sets the slider and the label directly.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

public class SquareBlurAdjustView extends BaseView {

	TextView strengthText;


	private OneWaySeekBar seekBar;

	private StrengthListener listener;


	/**
	 * Must be set before the user drags the slider, because onProgressChanged calls the listener
	 * unchecked.
	 */
	public void setOnSquarePicBlurViewEvent(StrengthListener listener) {
		this.listener = listener;
	}

	public SquareBlurAdjustView(Context context) {
		super(context);
	}

	public SquareBlurAdjustView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareBlurAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// context is the field inherited from BaseView.
		View v = FrameLayout.inflate(context, R.layout.ly_squareblurview, this);
		strengthText = (TextView) findViewById(R.id.text_strength_value);
		seekBar = (OneWaySeekBar) v.findViewById(R.id.seekbar_strength);

		// No starting value is applied here, so the initial position comes from the layout or a
		// later setProgress call.
		seekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar bar, int progress) {
                listener.onStrengthChanged(progress);
                strengthText.setText(progress + "%");
            }

            @Override
            public void onStartTracking() {

            }

            @Override
            public void onStopTracking(OneWaySeekBar bar, int progress) {

            }
		});
	}

	/**
	 * Writes the label itself, so the text is right even if the slider does not call back on a
	 * programmatic change.
	 */
	public void setProgress(int progress) {
		if (seekBar != null) {
			seekBar.setProgress(progress);
		}
		if (strengthText != null) {
			strengthText.setText(progress + "%");
		}
	}

	public interface StrengthListener {

		void onStrengthChanged(int progress);
	}
}
