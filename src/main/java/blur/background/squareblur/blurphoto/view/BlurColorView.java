/*
 * Builds a panel with a strength slider, a percentage label and a horizontal color list, and sends
 * both kinds of input to one BlurColorListener. The constructor stores the context and the color
 * list, then inflates the layout and wires the children in initViews. Slider changes call the
 * listener and then rewrite the label. Color picks pass the color string and its position straight
 * through. setOnBlurColorViewEvent must be called before the user touches the slider or the list,
 * because both callbacks call the listener without checking it.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;

import java.util.concurrent.CopyOnWriteArrayList;

public class BlurColorView extends FrameLayout {

    private Context context;

    private OneWaySeekBar seekBar;

    private RecyclerView colorList;

    private TextView strengthText;

    private BlurColorListener listener;

    private CopyOnWriteArrayList<String> colors;

    public void setOnBlurColorViewEvent(BlurColorListener listener) {
        this.listener = listener;
    }

    public BlurColorView(Context context, CopyOnWriteArrayList<String> colorList) {
        super(context);

        this.context = context;
        // The same list object is handed to ColorSelectorAdapter in initViews, so the list shows
        // whatever this collection holds.
        this.colors = colorList;

        initViews();
    }

    protected void initViews() {

        View v = FrameLayout.inflate(context, R.layout.ly_blurcolorview, this);

        strengthText = (TextView) v.findViewById(R.id.text_strength_value);

        seekBar = (OneWaySeekBar) v.findViewById(R.id.seekbar_strength);
        // The slider starts at the midpoint. The label is not set here; it gets text only once
        // onProgressChanged runs.
        seekBar.setProgress(50.0);
        seekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar bar, int progress) {
                // The listener is told first and the label second. For example, progress 30
                // becomes the text "30%".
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

        colorList = (RecyclerView) v.findViewById(R.id.color_list);
        colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        ColorSelectorAdapter colorSelectorAdapter = new ColorSelectorAdapter(context, colors);
        colorSelectorAdapter.setColorListener(new ColorSelectorAdapter.ColorPickListener() {
            @Override
            public void onColorPicked(String color, int position) {
                listener.onColorSelected(color, position);
            }
        });
        colorList.setAdapter(colorSelectorAdapter);
        // Marks the first color as selected when the panel opens.
        colorSelectorAdapter.setSelectedPosition(0);
    }

    /**
     * Moves only the slider. The label changes only if the slider reports the new value through
     * onProgressChanged.
     */
    public void setProgress(int progress) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    public interface BlurColorListener {

        void onStrengthChanged(int progress);

        void onColorSelected(String color, int pos);
    }
}
