/*
 * A panel for brush settings. It inflates a layout holding a size slider, a distance slider and
 * four style buttons, each style with its own selection mark. Slider moves update a percentage
 * label and are forwarded to a BrushListener. A style tap hides all marks, shows the tapped one,
 * and reports the matching BrushStyle. The callbacks call the listener directly, so
 * setOnBlurBrushViewEvent must be called before the user can touch the controls.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;

public class BlurBrushView extends BaseView {

    /**
     * One constant per style button, in the same order as the four click handlers in initViews.
     */
    public enum BrushStyle {
        STYLE1, STYLE2, STYLE3, STYLE4
    }


    private OneWaySeekBar sizeSeekBar;

    private OneWaySeekBar distanceSeekBar;

    private ImageView style1Mark;
    private ImageView style2Mark;
    private ImageView style3Mark;
    private ImageView style4Mark;

    private BlurBrushView.BrushListener listener;

    /**
     * Shows the size slider's value as a percentage. It is updated on every progress change.
     */
    TextView sizeValueText;

    /**
     * Shows the distance slider's value as a percentage.
     */
    TextView distanceValueText;

    /**
     * Clearing all four marks before one is shown keeps the selection exclusive, so at most one
     * mark is visible after any tap.
     */
    private void hideStyleMarks() {
        style1Mark.setVisibility(GONE);
        style2Mark.setVisibility(GONE);
        style3Mark.setVisibility(GONE);
        style4Mark.setVisibility(GONE);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The layout is attached to this view as its children, so lookups through rootView and
        // through this view find the same widgets.
        View rootView = FrameLayout.inflate(context, R.layout.ly_blurbrushview, this);

        sizeValueText = findViewById(R.id.text_size_value);
        distanceValueText = findViewById(R.id.text_distance_value);

        sizeSeekBar = rootView.findViewById(R.id.seekbar_size);
        sizeSeekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar view, int progress) {
                Log.i("devtime", "seekbar_size  progress:" + progress);
                // The listener is told first, then the label is updated; a progress of 40 shows
                // "40%". Every intermediate value is reported while the user drags.
                listener.onSizeChanged(progress);
                sizeValueText.setText(progress + "%");
            }

            @Override
            public void onStartTracking() {

            }

            // Releasing the slider does nothing more, because each value was already delivered in
            // onProgressChanged.
            @Override
            public void onStopTracking(OneWaySeekBar view, int progress) {
            }
        });


        distanceSeekBar = rootView.findViewById(R.id.seekbar_distance);
        distanceSeekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar view, int progress) {
                // The distance slider follows the same pattern as the size slider. Each change
                // goes to the listener and then to its label.
                listener.onDistanceChanged(progress);
                distanceValueText.setText(progress + "%");
            }

            @Override
            public void onStartTracking() {

            }

            @Override
            public void onStopTracking(OneWaySeekBar view, int progress) {
            }
        });


        style1Mark = rootView.findViewById(R.id.img_brush_style1_selected);
        rootView.findViewById(R.id.img_brush_style1).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marks are hidden, then this one is shown, then the selection is reported.
                // Tapping an already-selected style reports it again.
                hideStyleMarks();
                style1Mark.setVisibility(VISIBLE);
                listener.onStyleSelected(BrushStyle.STYLE1);
            }
        });

        style2Mark = rootView.findViewById(R.id.img_brush_style2_selected);
        rootView.findViewById(R.id.img_brush_style2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStyleMarks();
                style2Mark.setVisibility(VISIBLE);
                listener.onStyleSelected(BrushStyle.STYLE2);
            }
        });

        style3Mark = rootView.findViewById(R.id.img_brush_style3_selected);
        rootView.findViewById(R.id.img_brush_style3).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStyleMarks();
                style3Mark.setVisibility(VISIBLE);
                listener.onStyleSelected(BrushStyle.STYLE3);
            }
        });

        style4Mark = rootView.findViewById(R.id.img_brush_style4_selected);
        rootView.findViewById(R.id.img_brush_style4).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStyleMarks();
                style4Mark.setVisibility(VISIBLE);
                listener.onStyleSelected(BrushStyle.STYLE4);
            }
        });


    }

    public BlurBrushView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurBrushView(Context context) {
        super(context);
    }

    public interface BrushListener {
        void onStyleSelected(BrushStyle style);

        void onSizeChanged(int size);

        void onDistanceChanged(int distance);

    }

    /**
     * Stores the receiver for all slider and style callbacks. A later call replaces the earlier
     * listener.
     */
    public void setOnBlurBrushViewEvent(BlurBrushView.BrushListener listener) {
        this.listener = listener;
    }

}
