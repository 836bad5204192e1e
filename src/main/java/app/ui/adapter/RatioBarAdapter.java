/*
 * Shows PlainRes ratio options as icons and keeps one reference-compared selection, held in
 * `selected`. A tap moves the selection and rebinds the old and new rows. The listener callback is
 * then posted through MainHandler's handler, so it runs after the click handling returns.
 * setSelectedRatio sets the selection from outside and rebinds every row. Binding picks between
 * the entry's normal and selected icon IDs.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.MainHandler;
import blur.background.squareblur.blurphoto.model.res.PlainRes;

import java.util.List;

public class RatioBarAdapter extends RecyclerView.Adapter<RatioBarAdapter.RatioItemViewHolder> {
    private List<PlainRes> items;
    private Context context;
    /**
     * Null until a tap or setSelectedRatio; null means every row shows its normal icon.
     */
    private PlainRes selected;
    private OnRatioSelectListener listener;

    public RatioBarAdapter(Context context, List<PlainRes> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnRatioSelectListener(OnRatioSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RatioItemViewHolder viewHolder, int position) {
        viewHolder.bind(this.items, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RatioItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RatioItemViewHolder(LayoutInflater.from(this.context)
                .inflate(R.layout.single_layout_ratio_bar_item, viewGroup, false));
    }

    public void setSelectedRatio(PlainRes ratioRes) {
        this.selected = ratioRes;
        // The previous selection's position is not tracked here, so every row is rebound.
        notifyDataSetChanged();
    }

    public interface OnRatioSelectListener {
        void onRatioSelected(PlainRes ratioRes);
    }

    class RatioItemViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        RatioItemViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.img_main);
            view.setOnClickListener(v -> handleClick(v));
        }

        private void handleClick(View view) {
            PlainRes ratioRes = items.get(getLayoutPosition());
            // Re-tapping the current ratio skips the rebind, but still posts the callback below.
            if (RatioBarAdapter.this.selected != ratioRes) {
                int oldIndex = items.indexOf(RatioBarAdapter.this.selected);
                RatioBarAdapter.this.selected = ratioRes;
                RatioBarAdapter.this.notifyItemChanged(oldIndex);
                RatioBarAdapter.this.notifyItemChanged(getAdapterPosition());
            }
            if (RatioBarAdapter.this.listener != null) {
                // The null check happens now, but notifyListener reads the listener field again
                // when the posted task runs.
                MainHandler.getInstance().getHandler().post(() -> notifyListener(ratioRes));
            }
        }

        private void notifyListener(PlainRes ratioRes) {
            RatioBarAdapter.this.listener.onRatioSelected(ratioRes);
        }

        void bind(List<PlainRes> list, int position) {
            PlainRes ratioRes = list.get(position);
            if (ratioRes == RatioBarAdapter.this.selected) {
                // The selected icon is used only when the icon type or the image type is null;
                // when both are set, a selected row shows the same icon as an unselected one.
                if (ratioRes.getIconType() == null || ratioRes.getImageType() == null) {
                    this.imageView.setImageResource(ratioRes.getIconSelectedID());
                } else {
                    this.imageView.setImageResource(ratioRes.getIconID());
                }
            } else {
                this.imageView.setImageResource(ratioRes.getIconID());
            }
        }
    }
}
