/*
 * Lists resource entries with a name, a bitmap icon and a selection indicator, where catalog
 * entries expand and collapse their children directly inside the shared backing list. A header
 * click toggles its group and reports the header's index when opening. Any other click first
 * reports the entry to the listener, then makes it the single selected item and rebinds every row.
 * Selection is kept as an object reference, so it stays on the same entry as groups shift rows.
 */
package blur.background.squareblur.blurphoto.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.CatalogItem;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;

public class ResourceGroupAdapter extends RecyclerView.Adapter<ResourceGroupAdapter.ItemViewHolder> {

    private final Context context;

    private OnGroupOpenListener groupOpenListener;
    private OnItemClickListener itemClickListener;

    /**
     * The caller's list, changed in place when groups open or close.
     */
    private final List<FilterResource> items;
    private FilterResource selectedItem = null;

    public ResourceGroupAdapter(Context context, List<FilterResource> filters) {
        this.context = context;
        this.items = filters;
    }


    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.cs_layout_background_bar_item, parent, false);
        return new ItemViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnGroupOpenListener(OnGroupOpenListener groupOpenListener) {
        this.groupOpenListener = groupOpenListener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void selectItem(int position) {
        // Resolves the index once; later group changes move rows, but the selection stays on this
        // entry. An index outside the list throws from List.get.
        selectedItem = items.get(position);
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final View selectedIndicator;
        final TextView nameView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.img_main);
            selectedIndicator = itemView.findViewById(R.id.ly_selected);
            nameView = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            FilterResource item = items.get(getLayoutPosition());
            if (item instanceof CatalogItem) {
                CatalogItem catalogItem = (CatalogItem) item;
                // The header's enabled flag tracks whether its children are currently inserted.
                if (catalogItem.isEnabled()) {
                    collapseGroup(catalogItem);
                } else {
                    expandGroup(catalogItem);
                }
            } else {
                // Unlike the filter list, the listener hears every click, even on the entry
                // already selected, and the whole list is rebound each time.
                if (itemClickListener != null) {
                    itemClickListener.onClick(item);
                }
                selectedItem = item;
                notifyDataSetChanged();
            }
        }


        private void expandGroup(CatalogItem catalogItem) {
            catalogItem.setEnabled(true);
            // Example: a header at 2 with 3 children puts them at 3, 4 and 5 and reports 2 to the
            // listener.
            int index = items.indexOf(catalogItem) + 1;
            items.addAll(index, catalogItem.getCatalog().getItems());
            notifyItemRangeInserted(index, catalogItem.getCatalog().getCount());
            if (groupOpenListener != null) {
                groupOpenListener.onGroupOpen(index - 1);
            }
        }

        private void collapseGroup(CatalogItem catalogItem) {
            catalogItem.setEnabled(false);
            int index = items.indexOf(catalogItem) + 1;
            // Matches children by equality; the removal is notified as getCount rows starting just
            // after the header.
            items.removeAll(catalogItem.getCatalog().getItems());
            notifyItemRangeRemoved(index, catalogItem.getCatalog().getCount());
        }

        public void bind(List<FilterResource> items, int position) {
            FilterResource item = items.get(position);
            // The icon comes straight from the entry's bitmap with no rendering, unlike the filter
            // list.
            icon.setImageBitmap(item.getIconBitmap());
            nameView.setText(item.getName());

            if (item == selectedItem) {
                selectedIndicator.setVisibility(View.VISIBLE);
            } else {
                selectedIndicator.setVisibility(View.INVISIBLE);
            }
        }
    }

    public interface OnGroupOpenListener {
        void onGroupOpen(int position);
    }

    public interface OnItemClickListener {
        void onClick(FilterResource filterResource);
    }
}
