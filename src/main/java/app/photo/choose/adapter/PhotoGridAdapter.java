/*
 * Binds StarImageMediaItem photos to PhotoItemView cells and marks the ones counted in
 * UsageCounter. getView reuses or creates a cell, records it in viewMap, loads the image and
 * applies the selection style. releaseAll later walks viewMap to recycle each recorded cell's
 * bitmap and clear the shared image cache. Nothing shows until setItems is given a list and
 * notifyDataSetChanged is called by the owner.
 */
package app.photo.choose.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import model.catalog.UsageCounter;
import app.photo.choose.item.PhotoItemView;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
    private final Context context;
    private int columnWidth = 0;
    private List<StarImageMediaItem> items;
    private GridView gridView = null;
    private int columnHeight = 0;
    private int selectMode = 0;
    /**
     * Every cell handed out by getView, keyed by itself, so releaseAll can reach cells the grid
     * has recycled or detached.
     */
    private final HashMap<PhotoItemView, PhotoItemView> viewMap = new HashMap<>();

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // All positions use type 0, so any convertView can be reused for any row.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they stay tied to grid slots rather than to particular photos.
        return true;
    }

    private void releaseAll() {
        // The shared cache is cleared once, on the first cell; with no cells recorded it is not
        // cleared at all.
        Iterator<PhotoItemView> iterator = viewMap.keySet().iterator();
        boolean released = false;
        while (iterator.hasNext()) {
            released = releaseItem(iterator, released);
        }
    }

    private boolean releaseItem(Iterator<PhotoItemView> iterator, boolean released) {
        iterator.next().recycleBitmap();
        if (!released) {
            released = true;
            PhotoItemView.clearCache();
        }
        return released;
    }

    private void bindSelection(StarImageMediaItem starImageMediaItem, PhotoItemView photoItemView) {
        // Mode 1 shows the cover, the corner badge and the use count, so an item used twice shows
        // "2"; other modes show the cover only.
        if (this.selectMode == 1) {
            if (UsageCounter.getInstance().hasUsage(starImageMediaItem.getId())) {
                photoItemView.setSelectedStyleWithNumber(true, UsageCounter.getInstance().getCount(starImageMediaItem.getId()));
            } else {
                photoItemView.setSelectedStyleWithNumber(false, 0);
            }
        } else if (UsageCounter.getInstance().hasUsage(starImageMediaItem.getId())) {
            photoItemView.setSelectedStyle(true, UsageCounter.getInstance().getCount(starImageMediaItem.getId()));
        } else {
            photoItemView.setSelectedStyle(false, 0);
        }
    }

    public PhotoGridAdapter(Context context, int selectMode) {
        this.context = context;
        LayoutInflater from = LayoutInflater.from(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        this.selectMode = selectMode;
    }

    public void clearSelections() {
        releaseAll();
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public void setItems(List<StarImageMediaItem> list) {
        this.items = list;
    }

    public void setItemSize(int width, int height) {
        this.columnWidth = width;
        this.columnHeight = height;
    }

    @Override
    public int getCount() {
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The grid only asks for positions below getCount, which is 0 while no list is set.
        StarImageMediaItem starImageMediaItem = this.items.get(position);
        if (convertView == null) {
            convertView = new PhotoItemView(this.context);
        }
        PhotoItemView photoItemView = (PhotoItemView) convertView;
        // Each cell is recorded once, the first time it is seen.
        if (this.viewMap.get(photoItemView) == null) {
            this.viewMap.put(photoItemView, photoItemView);
        }
        if (this.gridView != null) {
            // Cells get the grid reference only after setGridView has been called.
            photoItemView.setGridView(this.gridView);
        }
        photoItemView.bind(starImageMediaItem, this.columnWidth, this.columnHeight);
        bindSelection(starImageMediaItem, photoItemView);
        return convertView;
    }
}
