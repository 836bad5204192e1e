/*
 * Shows a list of FilterResource entries as icon-and-name rows and highlights at most one of them.
 * The highlighted entry is held in `selected` and compared by reference. A tap moves the
 * highlight, rebinds only the old and new rows, then tells the listener. setSelectedItem and
 * clearSelection change the highlight from outside and rebind every row. The list given to the
 * constructor is kept as it is, so it is the same list the rows read from.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;

public class AdjustBarAdapter extends RecyclerView.Adapter<AdjustBarAdapter.ItemViewHolder> {
    private final List<FilterResource> items;
    private final Context context;
    /**
     * Compared with list elements by reference, never by equals; null means no row uses the accent
     * color.
     */
    private FilterResource selected = null;
    private OnItemSelectListener listener;

    public AdjustBarAdapter(Context context, List<FilterResource> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder viewHolder, int position) {
        viewHolder.bind(this.items, position);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(this.context)
                .inflate(R.layout.cs_layout_adjust_bar_item, viewGroup, false));
    }

    public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
        this.listener = onItemSelectListener;
    }

    public void setSelectedItem(FilterResource resItem) {
        this.selected = resItem;
        // The previous selection's position is not looked up here, so every row is rebound to
        // clear the old highlight.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selected = null;
        notifyDataSetChanged();
    }

    public void setBarListener(BarListener barListener) {
    }

    public interface BarListener {
    }

    public interface OnItemSelectListener {
        void onItemSelected(FilterResource resItem);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView nameView;

        ItemViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_main);
            this.nameView = view.findViewById(R.id.name);
            view.setOnClickListener(v -> handleClick(v));
        }

        private void handleClick(View view) {
            // The tapped entry is read from the list at the holder's layout position.
            FilterResource resItem = items.get(getLayoutPosition());
            // Tapping the already selected row skips the rebind, but the listener below still
            // fires, so it is called once on every tap.
            if (AdjustBarAdapter.this.selected != resItem) {
                // Both the old and the new rows are rebound, e.g. a move from index 2 to index 5
                // refreshes just those two rows.
                int oldIndex = items.indexOf(AdjustBarAdapter.this.selected);
                AdjustBarAdapter.this.selected = resItem;
                AdjustBarAdapter.this.notifyItemChanged(oldIndex);
                AdjustBarAdapter.this.notifyItemChanged(getAdapterPosition());
            }
            if (AdjustBarAdapter.this.listener != null) {
                AdjustBarAdapter.this.listener.onItemSelected(resItem);
            }
        }

        void bind(List<FilterResource> list, int position) {
            // Only the icon, name and tint are used, so the entry is read through its ResItem
            // type.
            ResItem resItem = list.get(position);
            this.imageView.setImageResource(resItem.getIconID());
            this.nameView.setText(resItem.getName());
            // Unselected rows get the normal tint on both text and icon; the early return leaves
            // the accent colors below for the selected row alone.
            if (AdjustBarAdapter.this.selected != resItem) {
                this.nameView.setTextColor(AdjustBarAdapter.this.context.getResources().getColor(R.color.normal_tint));
                this.imageView.setColorFilter(AdjustBarAdapter.this.context.getResources().getColor(R.color.normal_tint));
                return;
            }
            this.nameView.setTextColor(AdjustBarAdapter.this.context.getResources().getColor(R.color.colorAccent));
            this.imageView.setColorFilter(AdjustBarAdapter.this.context.getResources().getColor(R.color.colorAccent));
        }
    }
}
