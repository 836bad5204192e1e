/*
 * Shows media items in a grid where each click records the item's path in the shared
 * SelectionManager until its total limit is hit. onCreateView inflates the layout, builds the
 * PhotoGridAdapter once and sizes cells from the screen width; setImages later hands the list to
 * that adapter on the next Handler turn. A click either tells the SelectionListener about the item
 * and records it, or reports that the limit is reached.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.display.DisplayUtils;

import java.util.List;

import org.zenlara.libcommon.photoselect.service.BMImageMediaItem;

public class ImageGridFragment extends Fragment {
    private boolean singleImage = false;
    /**
     * Only read when onCreateView first builds the adapter, so set it before then.
     */
    private int maxCount = 1;
    private int columnCount = 3;
    private int spacing = 0;
    private int padding = 0;
    private ImageGridFragment.SelectionListener selectionListener;
    private GridView gridView;
    private PhotoGridAdapter adapter;
    private Context context;

    public static ImageGridFragment newInstance(String tag) {
        ImageGridFragment fragment = new ImageGridFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    public void setMaxCount(int value) {
        maxCount = value;
    }

    public void setSelectionListener(ImageGridFragment.SelectionListener listener) {
        selectionListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Needs onCreateView to have run, since the posted task uses the adapter without a null check.
     * The Handler binds to the calling thread's Looper, so the items are set on a later turn of
     * that thread, after recycle has run.
     */
    public void setImages(final List<BMImageMediaItem> images, boolean async) {
        recycle();
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                ImageGridFragment.this.adapter.setItems(images);
                ImageGridFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(false);
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroy() {
        this.recycle();
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without setContext, the application context serves the adapter and the screen
        // measurements.
        if (this.context == null) {
            this.context = this.getActivity().getApplicationContext();
        }

        View rootView;
        if (this.singleImage) {
            rootView = inflater.inflate(R.layout.bm_single_image_grid_fragment, container, false);
        } else {
            rootView = inflater.inflate(R.layout.bm_mult_image_grid_fragment, container, false);
        }

        this.gridView = (GridView)rootView.findViewById(R.id.gridView);
        // The adapter survives view recreation with its items and maxCount; only the grid it is
        // bound to changes.
        if (this.adapter == null) {
            this.adapter = new PhotoGridAdapter(this.context, this.maxCount);
        }

        // With a 1080 px screen, spacing 0 and 3 columns, widthPx = 1080 / 3 = 360; a 1920 px
        // height then gives heightPx = (1920 / 360 + 2) * 3 + 3 = (5 + 2) * 3 + 3 = 24 by integer
        // division.
        int widthPx = (DisplayUtils.getScreenWidth(this.context) - this.spacing * (this.columnCount + 1)) / this.columnCount;
        int heightPx = (DisplayUtils.getScreenHeight(this.context) / widthPx + 2) * this.columnCount + 3;
        this.adapter.setItemSize(widthPx, heightPx);
        this.adapter.setGridView(this.gridView);
        this.gridView.setAdapter(this.adapter);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Without a listener, clicks are ignored and nothing is recorded.
                if (ImageGridFragment.this.selectionListener != null) {
                    if (SelectionManager.getInstance().canSelectMore()) {
                        BMImageMediaItem item = (BMImageMediaItem) ImageGridFragment.this.adapter.getItem(position);
                        // The listener runs before addSelection, so the clicked path is not yet
                        // counted during the callback; repeated clicks on one item raise that
                        // path's count.
                        ImageGridFragment.this.selectionListener.onImageSelected(item, v);
                        SelectionManager.getInstance().addSelection(item.getPath());
                        ImageGridFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        ImageGridFragment.this.selectionListener.onLimitReached();
                    }
                }

            }
        });
        return rootView;
    }

    public void recycle() {
        if (this.adapter != null) {
            this.adapter.updateAll();
        }

    }

    public interface SelectionListener {
        void onLimitReached();

        void onImageSelected(BMImageMediaItem item, View view);
    }
}
