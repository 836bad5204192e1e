/*
 * Shows aspect-ratio choices as image buttons and can swap in a selected icon for the chosen item.
 * A tap updates the selection by reference and redraws the old and new rows straight away. The
 * listener call, by contrast, is posted as a task to AppExecutor's handler. setSelected changes
 * the highlight from code, redraws every row, and does not notify the listener.
 */
package blur.background.squareblur.blurphoto.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.util.AppExecutor;
import blur.background.squareblur.blurphoto.model.res.BasicItem;

import java.util.List;

public class RatioAdapter extends RecyclerView.Adapter<RatioAdapter.RatioViewHolder> {
    private RatioCallback callback;
    private final Context context;
    private final List<BasicItem> items;
    private OnRatioClickListener listener;
    /**
     * This is compared by reference. null leaves every row showing its normal icon.
     */
    private BasicItem selected = null;

    public interface RatioCallback {
    }

    public interface OnRatioClickListener {
        void onClick(BasicItem bodyItem);
    }

    class RatioViewHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        RatioViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img_main);
            view.setOnClickListener(clickedView -> onItemClicked(clickedView));
        }

        private void onItemClicked(View view) {
            BasicItem basicItem = items.get(getLayoutPosition());
            if (selected != basicItem) {
                // The previous selection's index is read before it is overwritten, so that row can
                // be redrawn with its normal icon.
                int position = items.indexOf(selected);
                selected = basicItem;
                notifyItemChanged(position);
                notifyItemChanged(getAdapterPosition());
            }
            if (listener != null) {
                // The listener is notified in a later pass rather than during the click
                AppExecutor.getInstance().getHandler().post(() -> select(basicItem));
            }
        }

        private void select(BasicItem basicItem) {
            // This runs from the posted task and reads the listener field at that moment, not the
            // one that was checked when the tap happened.
            listener.onClick(basicItem);
        }

        void bind(List<BasicItem> listItem, int position) {
            BasicItem basicItem = listItem.get(position);
            if (basicItem == selected) {
                // The selected-state icon is used only when the item lacks an icon type or an
                // image type. An item with both keeps its normal icon even while selected.
                if (basicItem.getIconType() == null || basicItem.getImageType() == null) {
                    image.setImageResource(basicItem.getIconSelectedID());
                } else {
                    image.setImageResource(basicItem.getIconID());
                }
            } else {
                image.setImageResource(basicItem.getIconID());
            }
        }
    }

    public RatioAdapter(Context context, List<BasicItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RatioViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RatioViewHolder(LayoutInflater.from(this.context).inflate(R.layout.single_layout_ratio_bar_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RatioViewHolder holder, int position) {
        holder.bind(this.items, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void setCallback(RatioCallback callback) {
        this.callback = callback;
    }

    public void setListener(OnRatioClickListener listener) {
        this.listener = listener;
    }

    public void setSelected(BasicItem currentItem) {
        this.selected = currentItem;
        // Every row is rebound because the position of the previous selection is not known here.
        notifyDataSetChanged();
    }
}
