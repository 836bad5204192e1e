/*
 * Panel holding one SeekBar, inflated from cs_singleblur_view and bound by ButterKnife. Every
 * progress change is passed as an int to the BlurValueChangeListener if one is set, and
 * setBlurValue moves the bar.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SingleBlurView extends BaseView {
    public interface BlurValueChangeListener {
        void onBlurChanged(int value);
    }

    private BlurValueChangeListener listener;

    @BindView(R.id.sk_blur)
    SeekBar sk_blur;


    public SingleBlurView(Context context) {
        super(context);
    }

    public SingleBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        FrameLayout.inflate(getContext(), R.layout.cs_singleblur_view, this);
        // Binding must follow the inflate. It looks up sk_blur among the children just added and
        // fails if that view is absent.
        ButterKnife.bind(this);
        sk_blur.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is ignored. A programmatic setProgress that changes the value also
                // reaches the listener, just as a drag does.
                if (listener != null) {
                    listener.onBlurChanged(progress);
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

    public void setBlurValueChangeListener(BlurValueChangeListener listener) {
        this.listener = listener;
    }
    public void setBlurValue(int value){
        // Requires initViews to have bound sk_blur first.
        sk_blur.setProgress(value);
    }
}
