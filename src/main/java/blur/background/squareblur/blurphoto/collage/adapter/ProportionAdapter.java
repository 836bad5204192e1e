/*
 * Shows entries as icon-only cells and tracks one selected position, which bind turns into the
 * ImageView's selected state. A row click reports the clicked index to the listener, then stores
 * it as the selection and rebinds every row. selectPosition does the same without calling the
 * listener.
 */
package blur.background.squareblur.blurphoto.collage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;

public class ProportionAdapter extends RecyclerView.Adapter<ProportionAdapter.ProportionViewHolder> {
    /**
     * -1 means nothing is selected until a click or selectPosition sets an index.
     */
    private int selectedPosition = -1;

    private final Context context;

    private OnProportionClickListener itemClickListener;

    private final List<FilterResource> items;

    public ProportionAdapter(Context context, List<FilterResource> filters) {
        this.context = context;
        this.items = filters;

    }


    @Override
    public ProportionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layoutView = inflater.inflate(R.layout.cs_layout_layout_proportion_bar_item, parent, false);
        return new ProportionViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(ProportionViewHolder viewHolder, int position) {
        viewHolder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnProportionClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * position is not range-checked; an out-of-range value leaves nothing selected.
     */
    public void selectPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    class ProportionViewHolder extends RecyclerView.ViewHolder {

        final ImageView imageView;

        ProportionViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_main);
            itemView.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {

            if (itemClickListener != null) {
                // Reports the index, not the entry; the listener is called before the stored
                // selection changes.
                itemClickListener.onClick(getLayoutPosition());
            }

            selectedPosition = getLayoutPosition();

            // A full rebind clears the selected state on whichever row held it before.
            notifyDataSetChanged();
        }

        void bind(List<FilterResource> items, final int position) {
            FilterResource item = items.get(position);
            // Only the entry's icon resource id is used here; its name and bitmap are not shown.
            imageView.setImageResource(item.getIconID());
            if (position == selectedPosition) {
                imageView.setSelected(true);
            } else {
                imageView.setSelected(false);
            }
        }
    }

    public interface OnProportionClickListener {
        void onClick(int position);
    }
}
