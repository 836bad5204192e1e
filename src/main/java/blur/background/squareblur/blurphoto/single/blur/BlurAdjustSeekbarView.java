/*
 * Wraps two SeekBars from the cs_bluradjust_seekbar_view layout and forwards their progress
 * changes and end-of-drag events to one AdjustSeekbarListener. The first and second bar are told
 * apart by method name. The fromUser flag is dropped, so a value changed in code through
 * setProgresses reaches the listener the same way as a drag.
 */
package blur.background.squareblur.blurphoto.single.blur;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

public class BlurAdjustSeekbarView extends BaseView {
    SeekBar firstSeekBar;
    SeekBar secondSeekBar;
    /**
     * Optional; with none set, moving either bar changes only the bar itself.
     */
    private  AdjustSeekbarListener adjustListener;
    public BlurAdjustSeekbarView(Context context) {
        super(context);
    }

    public BlurAdjustSeekbarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurAdjustSeekbarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.cs_bluradjust_seekbar_view, this);
        firstSeekBar = findViewById(R.id.seekbar1);
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if(adjustListener != null)
                    adjustListener.onFirstStopTracking(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(adjustListener != null)
                    adjustListener.onFirstProgressChanged(seekBar,progress);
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
                    adjustListener.onSecondStopTracking(seekBar);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(adjustListener != null)
                    adjustListener.onSecondProgressChanged(seekBar,progress);
            }
        });
    }

    /**
     * initViews must have run first, because both bars are looked up there. The first bar is set
     * before the second, so the listener gets the first change before the second.
     */
    public void setProgresses(int first, int second){
        firstSeekBar.setProgress(first);
        secondSeekBar.setProgress(second);
    }

    /**
     * The stop-tracking methods fire once when the finger lifts, while the progress methods fire
     * on every step of a drag.
     */
    public interface AdjustSeekbarListener{

        void onFirstProgressChanged(SeekBar seekBar, int progress);
        void onFirstStopTracking(SeekBar seekBar);
        void onSecondProgressChanged(SeekBar seekBar, int progress);
        void onSecondStopTracking(SeekBar seekBar);

    }

    public void setAdjustSeekbarListener(AdjustSeekbarListener listener){
        this.adjustListener = listener;
    }
}
