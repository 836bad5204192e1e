/*
 * Panel of four seek bars that turn slider positions into border settings and push them to one
 * BorderValueChangeListener. Each progress is divided by 100, so a progress of 50 becomes 0.5. The
 * fillet bar drives the corner value, and the inner and outer bars drive their own edges. The
 * combined border bar sets inner and outer to the same value. The bars are bound only after
 * initViews inflates the layout.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CollageBorderView extends BaseView {
    /**
     * Each callback receives the slider progress divided by 100.
     */
    public interface BorderValueChangeListener {
        void onFilletChanged(float value);
        void onInBorderChanged(float value);
        void onOuterBorderChanged(float value);
    }

    /**
     * Null until set; slider changes made before then are not reported.
     */
    private BorderValueChangeListener borderListener;

    /**
     * Filled by ButterKnife.bind in initViews from the inflated layout; null before that.
     */
    @BindView(R.id.sb_fillet)
    SeekBar sb_fillet;
    @BindView(R.id.sb_in_border)
    SeekBar sb_in_border;
    @BindView(R.id.sb_out_border)
    SeekBar sb_out_border;
    @BindView(R.id.sb_border)
    SeekBar sb_border;

    /**
     * Can be called before or after initViews, because every slider callback reads this field at
     * the moment of change.
     */
    public void setBorderValueChangeListener(BorderValueChangeListener listener) {
        this.borderListener = listener;
    }

    public CollageBorderView(Context context) {
        super(context);
    }

    public CollageBorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageBorderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Inflation must come first, because ButterKnife.bind looks the seek bars up among this
        // view's children.
        inflate(getContext(), R.layout.cs_border_view, this);
        ButterKnife.bind(this);
        // Combined control: progress 30 calls onInBorderChanged(0.3f) and then
        // onOuterBorderChanged(0.3f).
        sb_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (borderListener != null) {
                    // Dividing by 100f keeps the fraction; an integer 100 would turn 30 into 0.
                    borderListener.onInBorderChanged(progress / 100f);
                    borderListener.onOuterBorderChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Corner control: progress 25 calls onFilletChanged(0.25f).
        sb_fillet.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (borderListener != null) {
                    borderListener.onFilletChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Changes only the inner edge; the combined bar is not moved to match.
        sb_in_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (borderListener != null) {
                    borderListener.onInBorderChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Changes only the outer edge; the combined bar is not moved to match.
        sb_out_border.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (borderListener != null) {
                    borderListener.onOuterBorderChanged(progress / 100f);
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
}
