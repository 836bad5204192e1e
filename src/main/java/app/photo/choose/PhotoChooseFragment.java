/*
 * Shows one album's photos in a three-column grid and reports taps to an ItemSelectListener.
 * onCreateView builds the PhotoGridAdapter lazily and sizes cells from the screen width, and
 * setItems passes the list to that adapter in a posted task. A tap selects the photo and raises
 * its UsageCounter count while the counter is below its limit; otherwise it asks for a preview.
 * Destroying the fragment recycles the cell bitmaps through the adapter.
 */
package app.photo.choose;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import model.catalog.UsageCounter;
import app.photo.choose.adapter.PhotoGridAdapter;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.util.List;

public class PhotoChooseFragment extends Fragment {
    private PhotoGridAdapter adapter;
    private Context app;
    private GridView gridView;
    private int selectMode = 1;
    private ItemSelectListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Falls back to the activity's application context when setAppContext was not called
        // first.
        if (app == null) {
            app = getActivity().getApplicationContext();
        }
        View root = inflater.inflate(R.layout.star_photochoose_image_grid_fragment, container, false);
        this.gridView = (GridView) root.findViewById(R.id.gridView);
        if (this.adapter == null) {
            this.adapter = new PhotoGridAdapter(this.app, this.selectMode);
        }
        // Cells are a third of the screen width; a 1080x1920 screen gives 360, and the second
        // argument becomes ((1920 / 360) + 2) * 3 + 3 = (5 + 2) * 3 + 3 = 24.
        int itemSize = (ScreenUtils.getScreenWidth(this.app) - 0) / 3;
        this.adapter.setItemSize(itemSize, ((ScreenUtils.getScreenHeight(this.app) / itemSize) + 2) * 3 + 3);
        this.adapter.setGridView(this.gridView);
        this.gridView.setAdapter(this.adapter);
        bindItemClick();
        return root;
    }

    private void bindItemClick() {
        this.gridView.setOnItemClickListener((parent, view, position, id) -> PhotoChooseFragment.this.onItemClick(parent, view, position, id));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.listener != null) {
            // At the limit, the item is neither selected nor counted, and onPreview is called
            // instead.
            if (UsageCounter.getInstance().isBelowLimit()) {
                StarImageMediaItem starImageMediaItem = (StarImageMediaItem) this.adapter.getItem(position);
                this.listener.onSelected(starImageMediaItem, view);
                UsageCounter.getInstance().increment(starImageMediaItem.getId());
                // Redraws the grid so the new count appears in the tapped cell's badge.
                this.adapter.notifyDataSetChanged();
                return;
            }
            this.listener.onPreview();
        }
    }

    @Override
    public void onDestroy() {
        // Releases cell bitmaps and the shared image cache before the fragment goes away.
        releaseAdapter();
        super.onDestroy();
    }

    private void releaseAdapter() {
        if (this.adapter != null) {
            this.adapter.clearSelections();
        }
    }

    public static PhotoChooseFragment newInstance(String tag) {
        PhotoChooseFragment fragment = new PhotoChooseFragment();
        Bundle bundle = new Bundle();
        // Arguments are kept by the framework, so the tag survives fragment recreation.
        bundle.putString("tag", tag);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setAppContext(Context context) {
        this.app = context;
    }

    public void setItems(final List<StarImageMediaItem> list, boolean z) {
        releaseAdapter();
        // The list reaches the adapter in a task posted to the calling thread's looper, after the
        // old cell bitmaps have already been released.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                PhotoChooseFragment.this.adapter.setItems(list);
                PhotoChooseFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelectMode(int mode) {
        this.selectMode = mode;
    }

    public void setItemListener(ItemSelectListener itemSelectListener) {
        this.listener = itemSelectListener;
    }

    public interface ItemSelectListener {
        void onPreview();

        void onSelected(StarImageMediaItem starImageMediaItem, View view);
    }
}
