/*
 * Shows media items in a configurable grid and forwards each click, with the clicked item, to an
 * ItemClickListener. Column count and spacing can be set before or after the view exists: while a
 * GridView is present they are applied directly, otherwise onCreateView applies the stored values.
 * setImages replaces the ImageGridAdapter each time, pausing the old one's views first, and
 * onCreateView reuses whichever adapter exists or creates an empty one. Cell width is derived from
 * the screen width, the column count and the horizontal spacing at each of its three uses.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import java.util.List;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private boolean singleMode = false;
    /**
     * Read from the "thumbPicWidth" argument in onCreate.
     */
    private int thumbWidth = 0;
    private int columnCount = 4;
    private int horizontalSpacing = 0;
    private int verticalSpacing = 0;
    private GridView gridView;
    private PhotoGridFragment.ItemClickListener itemClickListener;
    private ImageGridAdapter adapter;
    private Context context;
    private List<StarImageMediaItem> items;

    public static PhotoGridFragment newInstance(int thumbWidth) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putInt("thumbPicWidth", thumbWidth);
        fragment.setArguments(args);
        return fragment;
    }

    public void setSingleMode(boolean value) {
        this.singleMode = value;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
        if(this.gridView != null) {
            this.gridView.setNumColumns(columnCount);
            if(this.adapter != null) {
                // Item size is recomputed only when both grid and adapter exist; otherwise the
                // count waits for setImages or onCreateView. With a 1080 px screen, spacing 10 and
                // 4 columns, widthPx = (1080 - 10 * 5) / 4 = 257 by integer division, and a 1920
                // px height gives heightPx = (1920 / 257 + 2) * 4 + 3 = 39. A column count of 0,
                // or spacing that leaves widthPx at 0, makes the division throw
                // ArithmeticException.
                int widthPx = (ScreenUtils.getScreenWidth(this.context) - this.horizontalSpacing * (this.columnCount + 1)) / this.columnCount;
                int heightPx = (ScreenUtils.getScreenHeight(this.context) / widthPx + 2) * this.columnCount + 3;
                this.adapter.setItemSize(widthPx, heightPx);
            }
        }

    }

    public void setSpacing(int hSpacing, int vSpacing) {
        // Horizontal spacing also feeds the cell width formula, which is applied on the next
        // setColumnCount, setImages or onCreateView.
        this.horizontalSpacing = hSpacing;
        this.verticalSpacing = vSpacing;
        if(this.gridView != null) {
            this.gridView.setVerticalSpacing(this.verticalSpacing);
            this.gridView.setHorizontalSpacing(this.horizontalSpacing);
        }

    }

    public void setItemClickListener(PhotoGridFragment.ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImages(List<StarImageMediaItem> images, boolean async) {
        pauseViews();
        this.items = images;
        this.adapter = new ImageGridAdapter(this.context);
        // Before onCreateView the grid is null, so the new adapter is only stored; onCreateView
        // later binds it to the grid and sizes its cells.
        this.adapter.setGridView(this.gridView);
        // Each new adapter gets its own observer, whose callbacks are both empty.
        this.adapter.registerDataSetObserver(new PhotoGridFragment.AdapterDataObserver());
        this.adapter.setItems(this.items);
        if(this.gridView != null) {
            this.gridView.setAdapter(this.adapter);
            this.gridView.setNumColumns(this.columnCount);
            this.gridView.setVerticalSpacing(this.verticalSpacing);
            this.gridView.setHorizontalSpacing(this.horizontalSpacing);
            int widthPx = (ScreenUtils.getScreenWidth(this.context) - this.horizontalSpacing * (this.columnCount + 1)) / this.columnCount;
            int heightPx = (ScreenUtils.getScreenHeight(this.context) / widthPx + 2) * this.columnCount + 3;
            this.adapter.setItemSize(widthPx, heightPx);
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(false);
        try {
            // A missing arguments Bundle makes getArguments return null; the exception is caught
            // and thumbWidth stays 0.
            this.thumbWidth = this.getArguments().getInt("thumbPicWidth");
        } catch (Exception e) {
            e.printStackTrace();
        }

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
        this.pauseViews();
        super.onDestroy();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(this.context == null) {
            // Falls back to the activity itself, not its application context, when setContext was
            // not called.
            this.context = this.getActivity();
        }

        View rootView;
        if(this.singleMode) {
            rootView = inflater.inflate(R.layout.bm_single_image_grid_fragment, container, false);
        } else {
            rootView = inflater.inflate(R.layout.bm_mult_image_grid_fragment, container, false);
        }

        this.gridView = (GridView)rootView.findViewById(R.id.gridView);
        this.gridView.setNumColumns(this.columnCount);
        this.gridView.setVerticalSpacing(this.verticalSpacing);
        this.gridView.setHorizontalSpacing(this.horizontalSpacing);
        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(PhotoGridFragment.this.itemClickListener != null) {
                    // Reads the adapter field at click time, so after setImages the position
                    // resolves against the newest list.
                    StarImageMediaItem item = (StarImageMediaItem)PhotoGridFragment.this.adapter.getItem(position);
                    PhotoGridFragment.this.itemClickListener.onImageClick(item, v);
                }

            }
        });
        // Runs only when setImages has not supplied an adapter; an existing one is kept with its
        // items and rebound to the new grid below.
        if(this.adapter == null) {
            this.adapter = new ImageGridAdapter(this.getActivity());
            this.adapter.registerDataSetObserver(new PhotoGridFragment.AdapterDataObserver());
        }

        this.adapter.setGridView(this.gridView);
        int widthPx = (ScreenUtils.getScreenWidth(this.context) - this.horizontalSpacing * (this.columnCount + 1)) / this.columnCount;
        int heightPx = (ScreenUtils.getScreenHeight(this.context) / widthPx + 2) * this.columnCount + 3;
        this.adapter.setItemSize(widthPx, heightPx);
        this.gridView.setAdapter(this.adapter);
        return rootView;
    }

    /**
     * Pauses the adapter's views through pauseAll, as resumeViews resumes them through resumeAll;
     * both do nothing before an adapter exists. setImages and onDestroy call this one.
     */
    public void pauseViews() {
        if(this.adapter != null) {
            this.adapter.pauseAll();
        }

    }

    public void resumeViews() {
        if(this.adapter != null) {
            this.adapter.resumeAll();
        }

    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    public interface ItemClickListener {
        void onImageClick(StarImageMediaItem item, View view);
    }

    class AdapterDataObserver extends DataSetObserver {
        public void onChanged() {
        }

        public void onInvalidated() {
        }
    }
}
