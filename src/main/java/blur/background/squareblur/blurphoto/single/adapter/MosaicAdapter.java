/*
 * Shows mosaic pattern thumbnails loaded from the app's assets with Glide and highlights one
 * selected pattern. A tap or selectIndex passes the item to the listener first. It then updates
 * both the selected object and selectedIndex and redraws every row. reselect replays selectedIndex
 * to fire the listener again for the current pattern. The icon scale type is read as each holder
 * is built, so it has to be set before the list creates its rows.
 */
package blur.background.squareblur.blurphoto.single.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import com.bumptech.glide.Glide;

import java.util.List;

public class MosaicAdapter extends RecyclerView.Adapter<MosaicAdapter.MosaicViewHolder> {

    private final Context context;
    private final List<FilterResource> items;
    private OnMosaicClickListener listener;
    private FilterResource selected = null;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    /**
     * This starts at 0, so on a non-empty list, calling reselect before any choice reports the
     * first pattern.
     */
    private int selectedIndex;

    public interface OnMosaicClickListener {
        void onClick(FilterResource bodyItem);
    }

    class MosaicViewHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final ImageView selectedOverlay;

        public MosaicViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            selectedOverlay = view.findViewById(R.id.ly_selected);

            // scaleType is captured here. Holders that already exist when setScaleType is called
            // later keep the old value.
            icon.setScaleType(scaleType);
            if (scaleType == ImageView.ScaleType.CENTER_INSIDE) {
                // Only CENTER_INSIDE icons get a 10dp inset on every side.
                int padding = ScreenUtils.dp2px(context, 10.0F);
                icon.setPadding(padding, padding, padding, padding);
            }

            view.setOnClickListener(clickedView -> onItemClicked(clickedView));
        }

        private void onItemClicked(View view) {
            FilterResource typeMosaic = items.get(getLayoutPosition());
            if (listener != null) {
                listener.onClick(typeMosaic);
            }
            selected = typeMosaic;
            selectedIndex = getLayoutPosition();
            notifyDataSetChanged();
        }

        public void bind(List<FilterResource> listItem, int position) {
            FilterResource filterResource = listItem.get(position);
            Glide.with(context).load("file:///android_asset/" + filterResource.getIconFileName()).into(icon);
            // Identity comparison means only the exact object stored in selected gets the overlay;
            // every other row hides it with GONE.
            selectedOverlay.setVisibility(filterResource == selected ? View.VISIBLE : View.GONE);
        }
    }

    public MosaicAdapter(Context context, List<FilterResource> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public MosaicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MosaicViewHolder(LayoutInflater.from(this.context).inflate(R.layout.cs_layout_image_mosaic_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MosaicViewHolder holder, int position) {
        holder.bind(this.items, position);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public void selectIndex(int index) {
        // An out-of-range index, negative ones included, is ignored: the listener is not called
        // and the selection stays as it was.
        if (items != null && index >= 0 && index < items.size()) {
            if (listener != null) {
                listener.onClick(items.get(index));
            }
            selectedIndex = index;
            updateSelected(selectedIndex);
        }
    }

    public void reselect() {
        selectIndex(selectedIndex);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setListener(OnMosaicClickListener listener) {
        this.listener = listener;
    }

    public void updateSelected(int position) {
        // Any out-of-range position clears the highlight. For example, -1 sets selected to null
        // and leaves selectedIndex unchanged.
        if (position >= items.size() || position < 0) {
            selected = null;
        } else {
            selected = items.get(position);
        }
        notifyDataSetChanged();
    }
}
