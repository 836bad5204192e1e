/*
 * Shows a list of MaskRes entries as 61 dp tiles with an asset icon, an optional name and a
 * selection marker, and tracks a single selected entry by reference. bind sets a default selection
 * the first time it runs and draws each row's marker by comparing with that entry. A tap swaps the
 * selection, refreshes the previously and newly selected rows, and forwards the tapped entry to
 * the listener.
 */
package blur.background.squareblur.blurphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.MaskRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

public class BlurShapeAdapter extends RecyclerView.Adapter<BlurShapeAdapter.ShapeViewHolder> {
    private final List<MaskRes> items;
    /**
     * Set lazily by bind and replaced on tap; identity, not equals, decides which row shows the
     * marker.
     */
    private MaskRes selectedItem = null;
    private final Context context;
    private OnShapeClickListener clickListener;
    /**
     * Guards onItemClicked: when true, taps are dropped before the selection or the listener is
     * touched.
     */
    private boolean selectionLocked = false;
    /**
     * Entry chosen as selected when nothing has been picked yet.
     */
    private int defaultPosition = 0;

    public BlurShapeAdapter(Context context, List<MaskRes> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public ShapeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShapeViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_blurshapeview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShapeViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnShapeClickListener listener) {
        clickListener = listener;
    }

    class ShapeViewHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final View selectedIndicator;
        final TextView nameLabel;

        ShapeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Forces a square tile regardless of the size in the inflated layout.
            itemView.getLayoutParams().width = ScreenUtils.dp2px(context, 61);
            itemView.getLayoutParams().height = ScreenUtils.dp2px(context, 61);
            this.thumbnail = itemView.findViewById(R.id.img_main);
            this.selectedIndicator = itemView.findViewById(R.id.ly_selected);
            this.nameLabel = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this::onItemClicked);
        }

        private void onItemClicked(View view) {
            if (!selectionLocked) {
                MaskRes item = items.get(getLayoutPosition());
                if (selectedItem != item) {
                    // For example, with entry 0 selected and entry 3 tapped: the old index 0 and
                    // the new position 3 are each notified, so only those two rows redraw.
                    int lastSelectedItemPosition = items.indexOf(selectedItem);
                    selectedItem = item;
                    notifyItemChanged(lastSelectedItemPosition);
                    notifyItemChanged(getAdapterPosition());
                }

                // Called after the selection is updated, and also for a repeated tap on the
                // current entry.
                if (clickListener != null) {
                    clickListener.onClick(item);
                }
            }
        }

        void bind(@NonNull List<MaskRes> items, int position) {
            MaskRes shapeRes = items.get(position);
            // The asset icon is center-cropped and then given rounded corners with a 5 dp radius.
            Glide.with(context)
                    .load("file:///android_asset/" + shapeRes.getIconFileName())
                    .apply(RequestOptions.bitmapTransform(new MultiTransformation<>(new com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                            new com.bumptech.glide.load.resource.bitmap.RoundedCorners(ScreenUtils.dp2px(context, 5)))))
                    .into(this.thumbnail);

            // An entry without a name hides its label entirely, so the tile shows only the icon.
            if (shapeRes.getName() != null)
                this.nameLabel.setText(shapeRes.getName());
            else
                this.nameLabel.setVisibility(View.GONE);

            // The first bound row fills in the default, so a marker appears before any tap.
            if (selectedItem == null)
                selectedItem = items.get(defaultPosition);
            if (shapeRes == selectedItem)
                this.selectedIndicator.setVisibility(View.VISIBLE);
            else
                this.selectedIndicator.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Receives the entry that was tapped, after the adapter has updated its selection.
     */
    public interface OnShapeClickListener {
        void onClick(MaskRes shapeRes);
    }
}
