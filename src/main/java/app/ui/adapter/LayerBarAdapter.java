/*
 * Shows BlendItem entries as image rows with a download badge and a selection overlay. Group
 * entries (GroupRes2) expand or collapse by splicing their children into this same list, directly
 * after the group. A tap first goes to the optional AdapterView click listener. It then either
 * toggles a group, or moves the reference-compared selection and notifies the layer listener. The
 * list starts empty and grows through addItems. getItems hands out the live list, so changes made
 * through it send no change notifications.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.GroupRes2;
import blur.background.squareblur.blurphoto.model.res.ResItem;
import blur.background.squareblur.blurphoto.single.blend.BlendItem;

import java.util.ArrayList;
import java.util.List;

public class LayerBarAdapter extends RecyclerView.Adapter<LayerBarAdapter.LayerItemViewHolder> {
    private final Context context;
    private OnLayerSelectListener listener;
    private OnGroupExpandListener expandListener;
    private AdapterView.OnItemClickListener itemClickListener;
    private FilterResource selectedItem = null;
    /**
     * Owned by the adapter; expanding and collapsing groups insert and remove entries here in
     * place.
     */
    private List<BlendItem> items = new ArrayList();

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public LayerBarAdapter(Context context, List<BlendItem> items) {
        this.context = context;
    }

    public void addItems(List<BlendItem> sources) {
        // Appends to the end and rebinds every row.
        this.items.addAll(sources);
        notifyDataSetChanged();
    }

    public List<BlendItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(LayerItemViewHolder viewHolder, int position) {
        viewHolder.bind(this.items, position);
    }

    @Override
    public LayerItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LayerItemViewHolder(LayoutInflater.from(this.context)
                .inflate(R.layout.scroll_bar_select_item, viewGroup, false));
    }

    public void setOnLayerSelectListener(OnLayerSelectListener layerSelectListener) {
        this.listener = layerSelectListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void onItemChanged(int position) {
    }

    public interface OnGroupExpandListener {
        void onGroupExpanded(int position);
    }

    public interface OnLayerSelectListener {
        void onItemSelected(FilterResource resItem);
    }

    class LayerItemViewHolder extends RecyclerView.ViewHolder {
        final View selectedOverlay;
        final ImageView selectedIcon;
        public ImageView itemImage;
        public ImageView downloadIcon;

        LayerItemViewHolder(View view) {
            super(view);
            this.selectedOverlay = view.findViewById(R.id.ly_selected);
            this.selectedIcon = view.findViewById(R.id.selected_icon);
            TextView nameText = view.findViewById(R.id.layer_item_text);
            this.itemImage = view.findViewById(R.id.layer_item_image);
            this.downloadIcon = view.findViewById(R.id.layer_item_download);
            view.setOnClickListener(v -> handleClick(v));
        }

        // Removes the group's children listed right after the group item.
        private void collapseGroup(GroupRes2 groupItem) {
            groupItem.setEnabled(false);
            // Taken before the removal; the children sit right after the group, so they start one
            // past its index.
            int startPosition = items.indexOf(groupItem) + 1;
            // Removes every entry contained in the group's item list. The range notified below
            // assumes they were contiguous and numbered getCount, e.g. a group at index 3 with 4
            // children clears positions 4 to 7.
            items.removeAll(groupItem.getGroup().getItems());
            notifyItemRangeRemoved(startPosition, groupItem.getGroup().getCount());
        }

        private void handleClick(View view) {
            if (LayerBarAdapter.this.itemClickListener != null) {
                // The listener gets a null parent view and an id of 0; only the view and the
                // layout position carry information.
                LayerBarAdapter.this.itemClickListener.onItemClick(null, view, getLayoutPosition(), 0L);
            }
            // Every entry is cast to FilterResource; an entry of another type throws
            // ClassCastException here.
            FilterResource resItem = (FilterResource) items.get(getLayoutPosition());
            // Group taps only toggle the group; they never change the selection or reach the layer
            // listener.
            if (resItem instanceof GroupRes2) {
                GroupRes2 groupRes = (GroupRes2) resItem;
                // The enabled flag doubles as the group's expanded state and is flipped by
                // collapseGroup and expandGroup.
                if (groupRes.isEnabled()) {
                    collapseGroup(groupRes);
                    return;
                } else {
                    expandGroup(groupRes);
                    return;
                }
            }
            // Same selection move as a plain tap: rebind the old and new rows, and call the
            // listener even when the row was already selected.
            if (LayerBarAdapter.this.selectedItem != resItem) {
                int oldIndex = items.indexOf(LayerBarAdapter.this.selectedItem);
                LayerBarAdapter.this.selectedItem = resItem;
                LayerBarAdapter.this.notifyItemChanged(oldIndex);
                LayerBarAdapter.this.notifyItemChanged(getAdapterPosition());
            }
            if (LayerBarAdapter.this.listener != null) {
                LayerBarAdapter.this.listener.onItemSelected(resItem);
            }
        }

        // Inserts the group's children right after the group item.
        private void expandGroup(GroupRes2 groupItem) {
            groupItem.setEnabled(true);
            int startPosition = items.indexOf(groupItem) + 1;
            // Children go in right after the group, e.g. a group at index 2 with 3 children fills
            // indices 3 to 5 and notifies the range (3, 3).
            items.addAll(startPosition, groupItem.getGroup().getItems());
            notifyItemRangeInserted(startPosition, groupItem.getGroup().getCount());
            if (LayerBarAdapter.this.expandListener != null) {
                // startPosition - 1 is the group's own index.
                LayerBarAdapter.this.expandListener.onGroupExpanded(startPosition - 1);
            }
        }

        void bind(List<BlendItem> list, int position) {
            FilterResource resItem = (FilterResource) list.get(position);
            this.itemImage.setImageBitmap(resItem.getIconBitmap());
            if (items != null) {
                // Reads the same element as the line above, because onBindViewHolder passes
                // this.items as the list.
                BlendItem item = items.get(position);
                // The download badge shows only for ONLINE items not yet downloaded.
                if (item.getImageType() != ResItem.FontSource.ONLINE || item.isDownloaded()) {
                    this.downloadIcon.setVisibility(View.GONE);
                } else {
                    this.downloadIcon.setVisibility(View.VISIBLE);
                }
                if (resItem == LayerBarAdapter.this.selectedItem) {
                    this.selectedOverlay.setVisibility(View.VISIBLE);
                    // The selected icon is set again on each bind, because view holders are reused
                    // across rows.
                    this.selectedIcon.setImageResource(R.drawable.img_collage_selected);
                } else {
                    // INVISIBLE keeps the overlay's space, so row sizes stay equal.
                    this.selectedOverlay.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
