/*
 * Lists filter resources as icon-and-label rows and tracks one selected item by object identity. A
 * tap makes the tapped item the selection, redraws only the old and new rows, and then passes the
 * item to the listener. setSelected and clearSelected change the selection from code and redraw
 * every row. bind tints both the icon and the label with the accent colour for the selected item
 * and with the normal tint for all others.
 */
package blur.background.squareblur.blurphoto.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;

public class IconAdapter extends RecyclerView.Adapter<IconAdapter.IconViewHolder> {
    private IconCallback callback;
    private final Context context;
    private final List<FilterResource> items;
    private OnIconClickListener listener;
    /**
     * This is compared by reference, not with equals. null means no row is highlighted.
     */
    private FilterResource selected = null;

    public interface IconCallback {
    }

    public interface OnIconClickListener {
        void onClick(FilterResource bodyItem);
    }

    class IconViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView label;

        IconViewHolder(View view) {
            super(view);

            icon = view.findViewById(R.id.img_main);
            label = view.findViewById(R.id.name);
            view.setOnClickListener(clickedView -> onItemClicked(clickedView));
        }

        private void onItemClicked(View view) {
            FilterResource filterResource = items.get(getLayoutPosition());
            // Redraws happen only when the selection changes. Tapping the current item skips them
            // but still reaches the listener below.
            if (selected != filterResource) {
                // The old index must be found before selected is replaced. Otherwise the previous
                // row would not be redrawn and would keep its accent tint.
                int position = items.indexOf(selected);
                selected = filterResource;
                notifyItemChanged(position);
                notifyItemChanged(getAdapterPosition());
            }
            if (listener != null) {
                listener.onClick(filterResource);
            }
        }

        void bind(List<FilterResource> listItem, int position) {
            FilterResource filterResource = listItem.get(position);
            icon.setImageResource(filterResource.getIconID());
            label.setText(filterResource.getName());
            // The early return leaves unselected rows in the normal tint. Reaching the lines below
            // means this row is the selected one.
            if (selected != filterResource) {
                label.setTextColor(context.getResources().getColor(R.color.normal_tint));
                icon.setColorFilter(context.getResources().getColor(R.color.normal_tint));
                return;
            }
            label.setTextColor(context.getResources().getColor(R.color.colorAccent));
            icon.setColorFilter(context.getResources().getColor(R.color.colorAccent));
        }
    }

    public IconAdapter(Context context, List<FilterResource> items) {
        this.context = context;
        // The list is held, not copied, so when the owner changes it, a notify call is needed
        // before the rows update.
        this.items = items;
    }

    @Override
    public IconViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new IconViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cs_layout_adjust_bar_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(IconViewHolder holder, int position) {
        holder.bind(this.items, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setCallback(IconCallback callback) {
        this.callback = callback;
    }

    public void setListener(OnIconClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(FilterResource currentItem) {
        this.selected = currentItem;
        notifyDataSetChanged();
    }

    public void clearSelected() {
        this.selected = null;
        notifyDataSetChanged();
    }
}
