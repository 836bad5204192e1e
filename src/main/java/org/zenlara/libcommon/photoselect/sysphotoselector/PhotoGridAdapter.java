/*
 * Supplies a GridView with PhotoItemView cells built from a list of BMImageMediaItem and marks
 * each cell with its selection state read from the SelectionManager singleton. Callers set the
 * items, cell size and optionally the grid before the grid asks for views. getView binds each item
 * and records every cell it hands out in viewMap, so updateAll can later reset all of them. The
 * mode given at construction picks how the selection state is drawn.
 */
package org.zenlara.libcommon.photoselect.sysphotoselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import blur.background.squareblur.blurphoto.R;

import java.util.HashMap;
import java.util.List;

import org.zenlara.libcommon.photoselect.service.BMImageMediaItem;
import org.zenlara.libcommon.photoselect.view.PhotoItemView;

public class PhotoGridAdapter extends BaseAdapter {

    private final Context context;
    private LayoutInflater inflater;

    List<BMImageMediaItem> items;

    private GridView gridView = null;

    private AbsListView.LayoutParams layoutParams;
    private int itemWidth = 0;
    private int itemHeight = 0;

    /**
     * Fixed at construction; 1 draws selection as an index, any other value as a check mark.
     */
    private int mode = 0;

    public PhotoGridAdapter(Context context, int mode) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        this.mode = mode;

    }

    /**
     * Only read in getView, so a new size reaches cells as they are next bound.
     */
    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setItems(List<BMImageMediaItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Lets the grid show nothing before setItems has been called.
        if (items == null)
            return 0;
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

    /**
     * Every cell this adapter has returned, with each key mapped to itself so the map works as a
     * set; repeated calls with a recycled cell add nothing new.
     */
    HashMap<PhotoItemView, PhotoItemView> viewMap = new HashMap<>();

    /**
     * Resets every recorded cell but calls refresh on just the first one that HashMap iteration
     * yields, so which cell that is has no fixed order.
     */
    public void updateAll() {
        boolean first = false;
        for (PhotoItemView v : viewMap.keySet()) {
            v.reset();
            if(!first){
                first = true;
                v.refresh();
            }
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Relies on items being set; getCount returns 0 while it is null, so the grid does not ask
        // for a view before then.
        final BMImageMediaItem data = items.get(position);

        // A recycled view is cast straight to PhotoItemView, since this is the only view type the
        // adapter creates.
        if (view == null) {
            view = new PhotoItemView(context);
        } else {
            PhotoItemView item = (PhotoItemView) view;
        }
        final PhotoItemView item = (PhotoItemView) view;
        if (this.viewMap.get(item) == null) {
            this.viewMap.put(item, item);
        }
        if (gridView != null) {
            // Ties the image view to this item through a tag made from a fixed prefix and the
            // image key.
            item.findViewById(R.id.imgView).setTag("GridViewImageView" + data.getImageKey());
            item.setGridView(gridView);
        }
        item.bind(data, itemWidth, itemHeight);

        // Mode 1 shows the selection index, other modes a check mark
        if (mode == 1) {
            // The number SelectionManager reports for this key is passed along with the selected
            // flag; unselected cells get 0.
            if (SelectionManager.getInstance().isSelected(data.getImageKey())) {
                int id = SelectionManager.getInstance().getSelectedCount(data.getImageKey());
                item.setIndexState(true, id);
            } else {
                item.setIndexState(false, 0);
            }
        } else {
            if (SelectionManager.getInstance().isSelected(data.getImageKey())) {
                int id = SelectionManager.getInstance().getSelectedCount(data.getImageKey());
                item.setCheckState(true, id);
            } else {
                item.setCheckState(false, 0);
            }
        }

        return view;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

}
