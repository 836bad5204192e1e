/*
 * Binds a list of StarImageMediaItem objects to a GridView through PhotoChooseItemView cells.
 * Every cell it hands out is recorded in viewCache so that pauseAll and resumeAll can reach all
 * cells at once. Call setItems, setItemSize and setGridView before the grid draws. getView passes
 * the stored size and grid to each cell, and it reads items without a null check.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.photochoose.view.PhotoChooseItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows each StarImageMediaItem as a PhotoChooseItemView. A cell's selection mark depends on whether its
 * path is in selectedPaths.
 */
public class ImageGridAdapter extends BaseAdapter {

    private final Context context;
    List<StarImageMediaItem> items;
    private GridView gridView = null;
    private int itemWidth = 0, itemHeight = 0;
    /**
     * Maps each cell to itself, so it works as an identity set of the cells created. Entries are
     * never removed, so it grows to the number of views the grid has inflated.
     */
    HashMap<PhotoChooseItemView, PhotoChooseItemView> viewCache = new HashMap<>();
    private List<String> selectedPaths = new ArrayList<>();

    public ImageGridAdapter(Context context) {
        this.context = context;
        LayoutInflater.from(context);
        new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
    }

    /**
     * Calls cancelLoading on every cached cell but calls pauseLoading on only one of them. That
     * cell is the first the HashMap iteration yields, so which cell it is has no defined order.
     */
    public void pauseAll() {
        boolean pausedOne = false;
        for (PhotoChooseItemView pc : viewCache.keySet()) {
            pc.cancelLoading();
            if (!pausedOne) {
                pausedOne = true;
                pc.pauseLoading();
            }
        }
    }

    /**
     * Mirrors pauseAll: resumeLoading goes to one cell only, chosen by the same HashMap iteration
     * order.
     */
    public void resumeAll() {
        boolean resumedOne = false;
        for (PhotoChooseItemView pc : viewCache.keySet()) {
            if (!resumedOne) {
                resumedOne = true;
                pc.resumeLoading();
            }
        }
        // pauseAll cleared every cell's request; rebinding the shown cells loads them again.
        notifyDataSetChanged();
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setItems(List<StarImageMediaItem> items) {
        this.items = items;
    }

    public void setItemSize(int itemWidth, int itemHeight) {
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types are declared, but getItemViewType returns 0 for every position, so all
        // cells share one recycle pool.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are the positions, so an id follows the position rather than the item when the list
        // is replaced.
        return true;
    }

    @Override
    public int getCount() {
        // Returns 0 before setItems, so the grid requests no views; getItem and getView assume the
        // list is non-null.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoChooseItemView pc;
        StarImageMediaItem item = items.get(position);

        // A recycled view is cast back to PhotoChooseItemView, the only view type this adapter returns.
        if (convertView == null) {
            pc = new PhotoChooseItemView(context);
        } else {
            pc = (PhotoChooseItemView) convertView;
        }

        // A cell is added only the first time it is seen, so a view recycled across many positions
        // stays a single entry.
        if (viewCache.get(pc) == null) {
            viewCache.put(pc, pc);
        }

        if (gridView != null) {
            pc.setGridView(gridView);
        }

        pc.bindItem(item, itemWidth, itemHeight);

        // contains on a List compares paths one by one, so this check costs time in proportion to
        // the number of selected paths.
        if (selectedPaths.contains(item.getPath())) {
            pc.findViewById(R.id.imgSelectView).setVisibility(View.VISIBLE);
        } else {
            pc.findViewById(R.id.imgSelectView).setVisibility(View.INVISIBLE);
        }

        ImageView imageView = (ImageView) pc.findViewById(R.id.imgView);
        // Fixed image for select from camera
        if (position == 0 && imageView != null) {
            // This runs after bindItem, so the camera drawable is the last image this method
            // applies to position 0.
            if (item.isCameraItem()) {
                imageView.setImageResource(R.drawable.bm_img_camera);
            }
        }

        return pc;
    }
}
