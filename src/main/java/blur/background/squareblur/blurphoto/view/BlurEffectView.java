/*
 * A panel for blur effects. It shows a horizontal list of effects taken from a catalog, a two-way
 * brightness slider and a one-way strength slider, and forwards choices and values to an
 * EffectListener. Strength works in two phases: values during a drag are sent as previews unless
 * setIgnoreStrengthChanges has suppressed them, and the value on release is always sent as a
 * commit. setIsRenderIng locks or unlocks the effect list's selection through its adapter.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.adapter.BlurEffectAdapter;
import model.catalog.BlurEffectCatalog;
import app.common.SpaceItemDecoration;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.EffectRes2;

import java.util.List;

public class BlurEffectView extends BaseView {

    public interface EffectListener {

        void onEffectSelected(EffectRes2 effect);

        void onBrightnessChanged(int brightness);

        void onStrengthPreview(int strength);

        void onStrengthCommitted(int strength);
    }

    private RecyclerView effectList;

    private TwoWaysSeekBar brightnessSeekBar;

    private OneWaySeekBar strengthSeekBar;

    private BlurEffectAdapter effectAdapter;

    private EffectListener listener;

    TextView brightnessValueText;

    TextView strengthValueText;

    // While set, strength progress changes are not shown or reported until tracking stops.
    private boolean ignoreStrengthChanges = false;

    /**
     * This method uses effectList, which initViews assigns, so it relies on initViews having
     * already run.
     */
    @Override
    protected void initDefaults() {
        super.initDefaults();
        List<EffectRes2> effects = BlurEffectCatalog.getEffects();
        effectAdapter = new BlurEffectAdapter(getContext(), effects);
        // A tapped effect is passed straight to the listener. Whether a tap is accepted while
        // locked is up to the adapter.
        effectAdapter.setOnItemClickListener(new BlurEffectAdapter.OnEffectClickListener() {
            @Override
            public void onClick(EffectRes2 effectRes) {
                listener.onEffectSelected(effectRes);
            }
        });
        effectList.setAdapter(effectAdapter);
        // Spacing of 10dp is converted to pixels for the current screen density before being used
        // as the item gap.
        effectList.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(context, 10.0F)));
    }


    @Override
    protected void initViews() {
        super.initViews();
        View rootView = FrameLayout.inflate(context, R.layout.ly_blureffectview, this);

        effectList = rootView.findViewById(R.id.list_blureffect);
        // The list scrolls horizontally and is not reversed, so the first catalog effect appears
        // at the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        effectList.setLayoutManager(layoutManager);

        brightnessValueText = findViewById(R.id.text_brightness_value);
        strengthValueText = findViewById(R.id.text_strength_value);

        brightnessSeekBar = rootView.findViewById(R.id.seekbar_brightness);
        brightnessSeekBar.setOnSeekBarChangeListener(new TwoWaysSeekBar.SeekBarListener() {
            @Override
            public void onPressed() {
            }

            @Override
            public void onProgressChanged(TwoWaysSeekBar seekBar, double progress) {
                Log.i("devtwoseek", "progress:" + progress);
                // The double progress is truncated toward zero for both the label and the
                // listener; 12.7 shows as "12%" and is reported as 12.
                brightnessValueText.setText((int)progress+"%");
                listener.onBrightnessChanged((int)progress);
            }

            @Override
            public void onReleased() {
            }
        });

        // View.post runs this later on the UI thread, after attachment if the view is not yet
        // attached, so the slider starts at 0.
        brightnessSeekBar.post(new Runnable() {
            @Override
            public void run() {
                brightnessSeekBar.setProgress(0.0);
            }
        });


        strengthSeekBar = rootView.findViewById(R.id.seekbar_strength);
        strengthSeekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onStartTracking() {
            }

            // A release always updates the label and commits the value, even while changes are
            // ignored. The final value is therefore shown and applied regardless of the flag.
            @Override
            public void onStopTracking(OneWaySeekBar seekBar, int progress) {
                Log.i("devbugseek", "onStopTrackingTouch  progress:" + progress);
                strengthValueText.setText(progress + "%");
                listener.onStrengthCommitted(progress);
            }

            @Override
            public void onProgressChanged(OneWaySeekBar seekBar, int progress) {
                // While the flag is set, drag values update neither the label nor the preview
                // callback. The label then catches up when tracking stops.
                if(!ignoreStrengthChanges){
                    strengthValueText.setText(progress + "%");
                    listener.onStrengthPreview(progress);
                }
            }
        });
    }

    /**
     * Controls only the preview path of the strength slider. The commit sent on release is
     * unaffected.
     */
    public void setIgnoreStrengthChanges(boolean ignore){
        this.ignoreStrengthChanges = ignore;
    }

    /**
     * Passes the rendering state to the adapter as a selection lock. Calls made before
     * initDefaults has built the adapter are ignored.
     */
    public void setIsRenderIng(boolean renderIng) {
        Log.i("devseek","setIsRenderIng renderIng:" + renderIng);
        if (effectAdapter != null) {
            effectAdapter.setSelectionLocked(renderIng);
        }
    }

    public BlurEffectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BlurEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlurEffectView(Context context) {
        super(context);
    }

    /**
     * Must be set before the user interacts, since the slider and list callbacks call the listener
     * without a null check.
     */
    public void setOnBlurEffectViewEvent(EffectListener listener) {
        this.listener = listener;
    }
}
