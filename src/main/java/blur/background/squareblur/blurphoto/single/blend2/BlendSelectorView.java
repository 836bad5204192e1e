/*
 * Shows the blend catalog as a horizontal strip and, when an entry is chosen, loads that entry's
 * full image and reports it. initViews inflates the layout and sets up the RecyclerView. refresh
 * then builds a fresh BlendCatalog and a new LayerBarAdapter over it, so a listener set through
 * setOnBarViewItemClikListener reaches the adapter only if it is set before refresh. A tap or a
 * selectItem call ends in onBlendSelected, which asks the item for its bitmap. The load events go
 * to the BlendOperationListener, and to the MainViewInterface for the loading indicator.
 */
package blur.background.squareblur.blurphoto.single.blend2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.single.blend.BlendItem;

import app.ui.adapter.LayerBarAdapter;
import app.ui.main.MainViewInterface;

import java.util.List;

public class BlendSelectorView extends BaseView {
	/**
	 * Last chosen adapter position; selectItem falls back to it when asked for a position outside
	 * the list.
	 */
	private int selectedIndex = 0;
	private BlendEffectBarOld.BlendOperationListener blendOperationListener;
	private RecyclerView blendRecyclerView;
	private List<BlendItem> blendList;
	private MainViewInterface mainViewInterface;
	LayerBarAdapter adapter;
	private LayerBarAdapter.OnLayerSelectListener barItemClickListener;
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
			onBlendSelected(position);
		}
	};

	public BlendSelectorView(Context context) {
		super(context);
	}

	public BlendSelectorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BlendSelectorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}


	@Override
	protected void initViews() {
		super.initViews();
		inflate(getContext(), R.layout.cs_blend_view, this);
		blendRecyclerView = findViewById(R.id.recycleView);
		blendRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
	}

	@Override
	public void refresh() {
		super.refresh();
		// Does nothing until initViews has found the RecyclerView; after that, each pass builds a
		// new catalog and a new adapter.
		if (blendRecyclerView != null) {
			blendList = new BlendCatalog(context).getBlends();
			adapter = new LayerBarAdapter(getContext(), blendList);
			adapter.setOnItemClickListener(itemClickListener);
			adapter.addItems(blendList);
			adapter.setOnLayerSelectListener(barItemClickListener);
			blendRecyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}


	/**
	 * Falls back instead of clamping. With 26 items and selectedIndex 2, selectItem(30) or
	 * selectItem(-1) reloads position 2, while selectItem(4) stores 4 and loads it.
	 */
	public void selectItem(int position) {
		if (position < 0 || adapter == null || position >= adapter.getItemCount()) {
			position = selectedIndex;
		} else {
			selectedIndex = position;
		}
		onBlendSelected(position);
	}

	/**
	 * The item is cast to FilterResource, so every adapter item must be one. The highlight moves
	 * and the adapter redraws right after the load starts, without waiting for the callback, and
	 * it redraws again when the load succeeds or fails.
	 */
	private void onBlendSelected(final int position) {
		selectedIndex = position;
		if (blendOperationListener != null) {
			blendOperationListener.onLoadStarted();
		}
		((FilterResource) adapter.getItems().get(position)).getImageBitmap(context, new FilterResource.ImageLoadCallback() {
			public void onLoaded(Bitmap bitmap) {

				if (blendOperationListener != null) {
					blendOperationListener.onBitmapReady(bitmap, position);
				}
				adapter.notifyDataSetChanged();
			}

			public void onLoadFailed() {
				if (blendOperationListener != null) {
					// The toast and the listener call happen only when a BlendOperationListener is
					// set; with none, a failed load shows nothing beyond the redraw.
					Toast.makeText(context, "picture load failed", Toast.LENGTH_SHORT).show();
					blendOperationListener.onLoadFailed();
				}
				adapter.notifyDataSetChanged();
			}

			public void onLoadStarted() {
				if (BlendSelectorView.this.mainViewInterface != null) {
					mainViewInterface.showLoading();
				}
			}

			public void onLoadFinished() {
				if (BlendSelectorView.this.mainViewInterface != null) {
					mainViewInterface.hideLoading();
				}
			}
		});
		adapter.onItemChanged(position);
		adapter.notifyDataSetChanged();
	}

	public void setBlendOperationListener(BlendEffectBarOld.BlendOperationListener blendOperationListener) {
		this.blendOperationListener = blendOperationListener;
	}

	public void setMainViewInterface(MainViewInterface mainViewInterface) {
		this.mainViewInterface = mainViewInterface;
	}

	public void setOnBarViewItemClikListener(LayerBarAdapter.OnLayerSelectListener listener) {
		this.barItemClickListener = listener;
	}

	public void setOnProportionClickListener(ProportionClickListener listener) {

	}

	public interface ProportionClickListener {

	}

	public void setSelectedPos(int pos) {

	}

	public void setImg_icon(Bitmap bitmap) {

	}
}
