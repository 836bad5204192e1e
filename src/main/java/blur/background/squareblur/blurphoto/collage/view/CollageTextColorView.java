/*
 * Color panel for collage text: a horizontal list of color swatches plus a percentage seek bar,
 * each reported through one ColorListener. A tapped swatch's color string is parsed into an int
 * color before onColorChanged. The seek bar value is treated as transparency and turned into an
 * alpha before onAlphaChanged. initViews must run before setProgress or setSelectedPos, since they
 * use the bound seek bar and the adapter that initViews creates.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.single.adapter.ColorAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

public class CollageTextColorView extends BaseView {

    @BindView(R.id.color_selector) RecyclerView colorSelector;
    @BindView(R.id.progress) TextView tvProgress;
    @BindView(R.id.colorTitle) TextView colorTitle;
    @BindView(R.id.sb_progress) SeekBar sbProgress;
    private ColorAdapter colorAdapter;
    private ColorListener colorListener;

    public CollageTextColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageTextColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
     * adapter's strings must be in a form it accepts, such as #RRGGBB.
     */
    private void onColorSelected(String color) {
        if (colorListener != null) {
            colorListener.onColorChanged(Color.parseColor(color));
        }
    }

    @Override protected void initDefaults() {
        super.initDefaults();
    }

    @Override protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.collage_text_color_view, this);
        ButterKnife.bind(this);

        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress, which is transparency in percent, while the
                // listener gets the opposite: progress 75 yields alpha 1 - 0.75 = 0.25. SeekBar
                // also calls this for programmatic changes whenever the value actually changes. So
                // setProgress updates the label and passes a value back to the listener.
                tvProgress.setText(progress + "%");
                if (colorListener != null) {
                    colorListener.onAlphaChanged(1 - seekBar.getProgress() / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        colorSelector.setLayoutManager(layoutManager);

        colorAdapter = new ColorAdapter(this.getContext());
        // Swatch taps arrive as strings and go through onColorSelected to be parsed.
        colorAdapter.setListener(
                (color) -> onColorSelected(color));
        colorSelector.setAdapter(colorAdapter);

        // 设置间距
        final int margin = ScreenUtils.dpToPx(getContext(), 13.0F);
        // Every swatch gets a 13 dp left gap except the one at adapter position 0, so the first
        // swatch starts flush with the list's edge.
        colorSelector.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                    RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.left = margin;

                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = 0;
                }
            }
        });
    }

    public void setColorListener(ColorListener colorListener) {
        this.colorListener = colorListener;
    }

    /**
     * Inverse of the seek bar mapping: alpha 0.25 sets progress (int)(100 * 0.75) = 75. The cast
     * truncates, and an alpha outside 0..1 gives a value that SeekBar clamps to its own range.
     */
    public void setProgress(float alpha) {
        this.sbProgress.setProgress((int) (100 * (1 - alpha)));
    }

    /**
     * Forwards to the adapter created in initViews; ColorAdapter decides what the index selects.
     */
    public void setSelectedPos(int index) {
        colorAdapter.setSelectedPosition(index);
    }

    public interface ColorListener {
        void onColorChanged(int color);

        void onAlphaChanged(float alpha);
    }
}
