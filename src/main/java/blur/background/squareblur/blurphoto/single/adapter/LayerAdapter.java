/*
 * Shows blend layers as thumbnail rows; some rows are catalog entries that open and close a group
 * of child items inline. Each tap first goes to the optional AdapterView-style listener. Then a
 * catalog row toggles, inserting its children right after itself or removing them; any other row
 * becomes the selection and is passed to the layer listener. A catalog's enabled flag serves as
 * its expanded state. expand, collapse, addItems and getItems all work on one shared mutable list.
 * Rows show a download badge for online layers not yet downloaded and an overlay on the selected
 * layer.
 */
package blur.background.squareblur.blurphoto.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.CatalogItem;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResourceItem;
import blur.background.squareblur.blurphoto.single.blend.BlendItem;

import java.util.ArrayList;
import java.util.List;

public class LayerAdapter extends RecyclerView.Adapter<LayerAdapter.LayerViewHolder> {
    private final Context context;
    /**
     * This list grows and shrinks as catalogs open and close, so the positions of later rows shift
     * with each toggle.
     */
    private List<BlendItem> items;
    private OnLayerClickListener listener;
    private AdapterView.OnItemClickListener itemClickListener;
    private FilterResource selected = null;
    private int selectedPosition = -1;
    private OnExpandListener expandListener;

    public interface OnExpandListener {
        void onExpanded(int position);
    }

    public interface OnLayerClickListener {
        void onClick(FilterResource bodyItem);
    }

    class LayerViewHolder extends RecyclerView.ViewHolder {
        final View selectedLayer;
        final ImageView selectedIcon;
        public TextView itemText;
        public ImageView itemImage;
        public ImageView downloadIcon;

        LayerViewHolder(View view) {
            super(view);
            selectedLayer = view.findViewById(R.id.ly_selected);
            selectedIcon = view.findViewById(R.id.selected_icon);
            itemText = view.findViewById(R.id.layer_item_text);
            itemImage = view.findViewById(R.id.layer_item_image);
            downloadIcon = view.findViewById(R.id.layer_item_download);
            view.setOnClickListener(clickedView -> onItemClicked(clickedView));
        }

        private void onItemClicked(View view) {
            if (itemClickListener != null) {
                // Every tap reaches this listener, catalog rows included, with a null parent and
                // an id of 0.
                itemClickListener.onItemClick(null, view, getLayoutPosition(), 0);
            }

            FilterResource filterResource = items.get(getLayoutPosition());
            // Catalog entries show or hide their child items inline instead of being selected
            if (filterResource instanceof CatalogItem) {
                CatalogItem catalogItem = (CatalogItem) filterResource;
                // isEnabled is read as "expanded": an open catalog collapses and a closed one
                // expands.
                if (catalogItem.isEnabled()) {
                    collapse(catalogItem);
                } else {
                    expand(catalogItem);
                }
            } else {
                // Selection is by reference, as in the other adapters. When it changes, only the
                // old and new rows are redrawn.
                if (selected != filterResource) {
                    int position = items.indexOf(selected);
                    selected = filterResource;
                    notifyItemChanged(position);
                    notifyItemChanged(getAdapterPosition());
                }
                if (listener != null) {
                    listener.onClick(filterResource);
                }
            }
        }

        private void expand(CatalogItem catalogItem) {
            catalogItem.setEnabled(true);
            // The children go right after the catalog. For example, a catalog at index 2 with 3
            // children inserts them at 3 to 5, announces 3 items from index 3, and reports 2 to
            // the expand listener.
            int position = items.indexOf(catalogItem) + 1;
            items.addAll(position, catalogItem.getCatalog().getItems());
            notifyItemRangeInserted(position, catalogItem.getCatalog().getCount());
            if (expandListener != null) {
                expandListener.onExpanded(position - 1);
            }
        }

        private void collapse(CatalogItem catalogItem) {
            catalogItem.setEnabled(false);
            int position = items.indexOf(catalogItem) + 1;
            // Children are removed by equality wherever they are. The removal notice, however,
            // covers the contiguous range just after the catalog, where expand placed them.
            items.removeAll(catalogItem.getCatalog().getItems());
            notifyItemRangeRemoved(position, catalogItem.getCatalog().getCount());
        }

        void bind(List<BlendItem> listItem, int position) {
            FilterResource filterResource = listItem.get(position);
            itemImage.setImageBitmap(
            filterResource.getIconBitmap());
            if (items != null) {
                BlendItem blendItem = items.get(position);
                // The badge is shown only for online layers that are not downloaded yet; every
                // other row hides it with GONE.
                if (blendItem.getImageType() == ResourceItem.IconType.ONLINE && !blendItem.isDownloaded()) {
                    downloadIcon.setVisibility(View.VISIBLE);
                } else {
                    downloadIcon.setVisibility(View.GONE);
                }

                if (filterResource == selected) {
                    selectedLayer.setVisibility(View.VISIBLE);
                    selectedIcon.setImageResource(R.drawable.img_collage_selected);
                } else {
                    selectedLayer.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public LayerAdapter(Context context, List<BlendItem> items) {
        // The list starts empty, and rows arrive through addItems.
        this.items = new ArrayList();
        this.context = context;
    }

    @Override
    public LayerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new LayerViewHolder(LayoutInflater.from(context).inflate(R.layout.scroll_bar_select_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(LayerViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setListener(OnLayerClickListener listener) {
        this.listener = listener;
    }

    /**
     * This returns the live list. Changes made through it are not announced to the RecyclerView
     * unless the caller notifies it.
     */
    public List<BlendItem> getItems() {
        return items;
    }

    public void addItems(List<BlendItem> listBlend) {
        items.addAll(listBlend);
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }
}
