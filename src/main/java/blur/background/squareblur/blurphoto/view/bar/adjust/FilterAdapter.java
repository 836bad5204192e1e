/*
 * Shows a flat, mutable list of filter resources in a RecyclerView, where catalog entries act as
 * collapsible group headers. The adapter keeps the caller's list reference and edits it in place:
 * clicking a header inserts its children right after it or removes them again, with matching
 * change notifications. Clicking any other entry moves the selection to it and reports it to the
 * item click listener. Opening a group also reports the header's position to the group listener.
 */
package blur.background.squareblur.blurphoto.view.bar.adjust;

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

public class FilterAdapter extends RecyclerView.Adapter {

    private final Context context;
    private final List<FilterResource> items;
    private ItemClickListener clickListener;
    /**
     * The chosen non-catalog entry, compared by reference; null until a leaf is clicked or
     * setSelectedItem is called.
     */
    private FilterResource selectedRes = null;
    private GroupOpenListener groupOpenListener;

    public FilterAdapter(Context context, List<FilterResource> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return createItemHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((ItemViewHolder) holder, position);
    }

    public ItemViewHolder createItemHolder(ViewGroup parent, int type) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.cs_layout_adjust_bar_item, parent, false));
    }

    public void bindItemHolder(ItemViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnGroupOpenListener(GroupOpenListener groupOpenListener) {
        this.groupOpenListener = groupOpenListener;
    }

    public void setOnItemClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedItem(FilterResource item) {
        selectedRes = item;
        // A full refresh is used because the previous selection's position is not looked up here.
        notifyDataSetChanged();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView nameText;
        final ImageView icon;

        ItemViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.img_main);
            nameText = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View v) {

            // The row's layout position indexes the shared list directly, so inserted children
            // shift the positions of later rows.
            FilterResource res = items.get(getLayoutPosition());
            if (res instanceof CatalogItem) {
                CatalogItem catalogItem = (CatalogItem) res;
                // A catalog item's enabled flag doubles as its expanded state: true means its
                // children are currently in the list, so each click toggles it.
                if (catalogItem.isEnabled()) {

                    collapseGroup(catalogItem);
                } else {
                    expandGroup(catalogItem);
                }
            } else {
                // Re-clicking the selected entry skips the redraw but still reports the click to
                // the listener.
                if (selectedRes != res) {
                    int oldSelection = items.indexOf(selectedRes);
                    selectedRes = res;
                    notifyItemChanged(oldSelection);
                    notifyItemChanged(getAdapterPosition());
                }
                if (clickListener != null) {
                    clickListener.onClick(res);
                }
            }
        }

        private void expandGroup(CatalogItem catalogItem) {
            catalogItem.setEnabled(true);
            int position = items.indexOf(catalogItem);
            List<FilterResource> childs = catalogItem.getCatalog().getItems();

            // Children go directly after the header; for example, a header at index 3 with 4
            // children fills indexes 4 to 7. The count passed to the notification comes from
            // getCount and must equal this list's size for RecyclerView to stay consistent.
            items.addAll(position + 1, childs);

            notifyItemRangeInserted(position + 1, catalogItem.getCatalog().getCount());

            if (groupOpenListener != null) {
                groupOpenListener.onGroupOpen(position);
            }
        }

        private void collapseGroup(CatalogItem catalogItem) {
            catalogItem.setEnabled(false);
            int position = items.indexOf(catalogItem);
            List<FilterResource> childs = catalogItem.getCatalog().getItems();

            // removeAll drops every element equal to any child, wherever it sits. The notified
            // range assumes the children were the contiguous block right after the header.
            items.removeAll(childs);

            notifyItemRangeRemoved(position + 1, catalogItem.getCatalog().getCount());
        }

        void bind(List<FilterResource> res, int index) {
            FilterResource item = res.get(index);

            // A row shows only the icon and name.
            icon.setImageResource(item.getIconID());
            nameText.setText(item.getName());
        }
    }

    public interface ItemClickListener {
        void onClick(FilterResource res);
    }

    public interface GroupOpenListener {
        void onGroupOpen(int pos);
    }
}
