/*
 * Builds a shape-blur panel with a strength slider, a horizontal shape list taken from
 * ShapeCatalog, a border on/off icon and a color list. All input goes to the BlurShapeListener
 * passed to the constructor. A shape's isSelected flag decides whether the color list is shown,
 * and each change of that state is reported through onBorderStateChanged. initViews applies the
 * same rule to the first shape, so the listener gets a border-state call during construction. The
 * suppressed flag mutes live strength updates but not the final value sent when a drag stops.
 */
package blur.background.squareblur.blurphoto.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.MaskRes;

import blur.background.squareblur.blurphoto.adapter.BlurShapeAdapter;
import model.catalog.ShapeCatalog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BlurShapeView extends FrameLayout {

	private Context context;

	/**
	 * While true, drag updates are not forwarded, but onStrengthStopped still fires.
	 */
	private boolean suppressed = false;

	/**
	 * Starts on. Only the border icon's click flips it, and the icon's selected state mirrors it.
	 */
	private boolean borderOn = true;

	private OneWaySeekBar seekBar;

	private RecyclerView shapeList;

	private RecyclerView colorList;

	private ImageView borderSwitch;

	private BlurShapeListener listener;

	public interface BlurShapeListener {

		void onStrengthChanged(int progress);

		void onStrengthStopped(int progress);

		void onBorderStateChanged(boolean shouldShowMenu);

		void onShapeSelected(MaskRes maskRes);

		void onBorderSwitched(boolean on);

		void onColorSelected(String color);
	}

	/**
	 * Never changes, so the first color and the first shape are the initial selection.
	 */
	private int selectedIndex = 0;

	private CopyOnWriteArrayList<String> colors;

	/**
	 * The listener hears about the new state before the color list changes visibility. If
	 * colorList is not bound yet, neither happens.
	 */
	private void updateBorderVisibility(boolean showMenu) {
		if (colorList != null) {
			listener.onBorderStateChanged(showMenu);

			if (showMenu) {
				colorList.setVisibility(VISIBLE);
			} else {
				colorList.setVisibility(GONE);
			}
		}
	}

	public BlurShapeView(Context context, CopyOnWriteArrayList<String> colors, BlurShapeListener listener) {
		super(context);

		this.context = context;
		this.colors = colors;
		// The listener has to be assigned before initViews, because initViews ends by calling
		// updateBorderVisibility, which calls the listener.
		this.listener = listener;
		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_border_open);
		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_border_close);
		BitmapFactory.decodeResource(this.context.getResources(), R.drawable.ic_border_unable);

		initViews();
	}

	protected void initViews() {
		View v = FrameLayout.inflate(context, R.layout.ly_blurshapeview, this);

		seekBar = (OneWaySeekBar) v.findViewById(R.id.seekbar_strength);
		seekBar.setProgress(50.0);
		seekBar.setOnSeekBarChangeListener(new OneWaySeekBar.OnSeekListener() {
            @Override
            public void onProgressChanged(OneWaySeekBar bar, int progress) {
                if (!suppressed) {
                    listener.onStrengthChanged(progress);
                }
            }

            @Override
            public void onStartTracking() {

            }

            @Override
            public void onStopTracking(OneWaySeekBar bar, int pos) {
                // Reports the value read back from the bar, not the pos argument.
                listener.onStrengthStopped(bar.getProgress());
            }
		});

		shapeList = (RecyclerView) v.findViewById(R.id.shape_list);
		shapeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		List<MaskRes> maskList = ShapeCatalog.getShapes();
		final BlurShapeAdapter adapter = new BlurShapeAdapter(context, maskList);
		adapter.setOnItemClickListener(new BlurShapeAdapter.OnShapeClickListener() {
            @Override
            public void onClick(MaskRes data) {
                // Re-applies the current border state to the icon each time a shape is clicked.
                borderSwitch.setSelected(borderOn);
				// The clicked shape's isSelected flag decides whether the color list is shown or
				// hidden.
				if (data.isSelected()) {
					updateBorderVisibility(true);
				} else {
					updateBorderVisibility(false);
				}
                listener.onShapeSelected(data);
            }
		});
		// Every shape item, including the first, gets a 10 dp gap on its left.
		final int spacing = ScreenUtils.dp2px(context, 10);
		shapeList.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.left = spacing;
			}
		});
		shapeList.setAdapter(adapter);

		TextView text_border = (TextView) findViewById(R.id.text_border);

		borderSwitch = (ImageView) findViewById(R.id.img_border_switch);
		borderSwitch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the state, tells the listener, then updates the icon to match.
                borderOn = !borderOn;
                listener.onBorderSwitched(borderOn);
                borderSwitch.setSelected(borderOn);
            }
		});

		colorList = (RecyclerView) v.findViewById(R.id.color_list);
		colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
		ColorSelectorAdapter colorSelectorAdapter = new ColorSelectorAdapter(context, colors);
		colorSelectorAdapter.setColorListener(new ColorSelectorAdapter.ColorPickListener() {
            @Override
            public void onColorPicked(String colorName, int pos) {
                listener.onColorSelected(colorName);
            }
		});
		colorList.setAdapter(colorSelectorAdapter);
		// Starts the color list on index 0, the same index used for the initial shape below.
		colorSelectorAdapter.setSelectedPosition(selectedIndex);

		// ShapeCatalog.getShapes() must return at least one shape, or this get throws.
		MaskRes maskRes = maskList.get(selectedIndex);
		borderSwitch.setSelected(borderOn);

		// Sets the initial color-list visibility from the first shape, in the same way as a shape
		// click.
		if (maskRes.isSelected()) {
			updateBorderVisibility(true);
		} else {
			updateBorderVisibility(false);
		}
	}

	public void setSuppressed(boolean flag) {
		suppressed = flag;
	}

	public void setProgress(int progress) {
		if (seekBar != null) {
			seekBar.setProgress(progress);
		}
	}
}
