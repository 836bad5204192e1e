/*
 * Slider panel for filter strength with a progress label. setProgress maps a fractional strength
 * to seek bar units by multiplying it by 100. Both views are bound after initViews inflates the
 * layout.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CollageFilterAdjustView extends BaseView {
    public interface OnAdjustValueChangeListener {
        
    }
    /**
     * Filled by ButterKnife.bind in initViews; null before that.
     */
    @BindView(R.id.progress)
    TextView tv_progress;
    @BindView(R.id.sb_filter)
    SeekBar seekBar;
    
    public CollageFilterAdjustView(Context context) {
        super(context);
    }

    public CollageFilterAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageFilterAdjustView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    public void setOnAdjustValueChangeListener(OnAdjustValueChangeListener listener) {
        
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.cs_filter_adjust_view, this);
        ButterKnife.bind(this);
    }

    /**
     * Truncates rather than rounds: 0.456 becomes 45, not 46. Before binding the seek bar is null
     * and the call does nothing.
     */
    public void setProgress(float progress) {
        if (seekBar != null) {
            seekBar.setProgress((int)(progress * 100));
        }
    }
}
