/*
 * Shows a horizontal RecyclerView of filter thumbnails built once from the fixed FILTERS array.
 * Every item shares one sample bitmap decoded from assets, and each renders its own icon
 * asynchronously. An optional leading "none" item shifts every filter one position to the right,
 * so the bind and click code map adapter positions back to list indexes through showNoneFilter. A
 * click records the adapter position as the selection, redraws the whole list to move the
 * highlight, and then notifies the listener if one is set.
 */
package blur.background.squareblur.blurphoto.single.filterbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.blur.render.FilterIconGenerator;
import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.filter.gpu.GPUFilterType;
import blur.background.squareblur.blurphoto.filter.listener.OnIconBitmapListener;
import blur.background.squareblur.blurphoto.filter.res.GPUFilterRes;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter bar's list: a row of filter items (GPUFilterRes: name, GPUFilterType, and an icon
 * rendered through the item's filter over a small sample image), led by a "none" item unless
 * setShowNoneFilter(false). A tap selects the item and reports it with the list's type and its
 * position; the none item reports a cancel instead.
 */
public class SquareUILidowFilterView extends FrameLayout {

    /** The listed filters, in order: each has a case in FilterFactory and its data in assets. */
    public static final GPUFilterType[] FILTERS = {
            GPUFilterType.F1, GPUFilterType.F2, GPUFilterType.F3, GPUFilterType.F52,
            GPUFilterType.AMARO, GPUFilterType.MAYFAIR, GPUFilterType.LOFI, GPUFilterType.DAT_LOMO,
            GPUFilterType.DAT_ZIRAN, GPUFilterType.RIXI, GPUFilterType.SIP_LIGHT, GPUFilterType.SCENE_MS,
            GPUFilterType.LEMO_JD, GPUFilterType.SCENE_W_SUNSET, GPUFilterType.FILM_A4, GPUFilterType.FILM_T1,
            GPUFilterType.HALO2, GPUFilterType.LOMO1, GPUFilterType.LOMO11, GPUFilterType.LOMO17,
            GPUFilterType.SEASON_SPRING_BLOSSOM, GPUFilterType.SEASON_WINTER_ICED, GPUFilterType.SWEET_MAGENTA,
            GPUFilterType.FADE_EVERYDAY, GPUFilterType.RETRO_FLASH_BACK, GPUFilterType.RETRO_VINTAGE,
            GPUFilterType.FILM_PAPRIKA, GPUFilterType.FOOD_CALI, GPUFilterType.LS_LOVE};

    /**
     * Positions passed to onFilterChanged are adapter positions, so they include the none item
     * when it is shown.
     */
    public interface OnSquareUiFilterToolBarViewListener {
        void onFilterChanged(ResItem item, int type, int position, String filterName);

        void onFilterCanceled();
    }

    /**
     * An opaque caller value, stored at construction and returned unchanged in every
     * onFilterChanged.
     */
    private final int type;
    /**
     * Decoded once and shared: it is every item's icon source and also the none item's own icon.
     */
    private final Bitmap sample;
    private final List<GPUFilterRes> items = new ArrayList<>();
    private final FilterAdapter adapter = new FilterAdapter();
    private boolean showNoneFilter = true;
    /**
     * -1 means no row is highlighted. Any other value is an adapter position compared in
     * onBindViewHolder.
     */
    private int selected = -1;
    private OnSquareUiFilterToolBarViewListener listener;

    public SquareUILidowFilterView(Context context, int type) {
        super(context);
        this.type = type;
        sample = BitmapUtils.decodeAsset(context.getResources(), "filter/icon_source.png");
        for (GPUFilterType filterType : FILTERS) {
            // Each FilterIconGenerator goes into the GPUFilterRes list. Its name is the enum
            // constant's name, which is also the label shown and the filterName reported.
            FilterIconGenerator item = new FilterIconGenerator();
            item.setContext(context);
            item.setName(filterType.name());
            item.setFilterType(filterType);
            item.setSRC(sample);
            items.add(item);
        }
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowNoneFilter(boolean showNoneFilter) {
        this.showNoneFilter = showNoneFilter;
        // Toggling the none item shifts every position by one, so the old selection index would
        // highlight the wrong row; it is cleared instead.
        selected = -1;
        adapter.notifyDataSetChanged();
    }

    public void setOnSquareUiFilterToolBarViewListener(OnSquareUiFilterToolBarViewListener listener) {
        this.listener = listener;
    }

    private class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_filter_item, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final ImageView icon = holder.itemView.findViewById(R.id.filter_item_icon);
            TextView name = holder.itemView.findViewById(R.id.filter_item_name);
            // With the none item, position 0 maps to null and position n to items[n-1]; e.g.
            // position 3 is F3, the third entry of FILTERS. Without it, position n is items[n].
            final GPUFilterRes item = showNoneFilter ? (position == 0 ? null : items.get(position - 1)) : items.get(position);
            // The tag records which item this recycled view currently shows, so the async icon
            // callback can detect a stale result.
            holder.itemView.setTag(item);
            holder.itemView.setSelected(position == selected);
            if (item == null) {
                name.setText(R.string.filterbar_none);
                icon.setImageBitmap(sample);
            } else {
                name.setText(item.getName());
                // Clears the icon left from a previous binding of this recycled view until the new
                // icon arrives.
                icon.setImageBitmap(null);
                item.getAsyncIconBitmap(new OnIconBitmapListener() {
                    @Override
                    public void onIconBitmapLoaded(Bitmap bitmap) {
                        // The holder may show another item by the time the icon is ready.
                        if (holder.itemView.getTag() == item) {
                            icon.setImageBitmap(bitmap);
                        }
                    }
                });
            }
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, not the bound position, so it
                    // stays correct if rows moved after binding.
                    int position = holder.getAdapterPosition();
                    selected = position;
                    // A full refresh rebinds every row, so the old row drops its selected state
                    // and the new row gains it.
                    notifyDataSetChanged();
                    // The selection and highlight update even when no listener is set.
                    if (listener == null) {
                        return;
                    }
                    if (item == null) {
                        listener.onFilterCanceled();
                    } else {
                        listener.onFilterChanged(item, type, position, item.getName());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // 29 filters, plus 1 for the none item, gives 30 rows.
            return items.size() + (showNoneFilter ? 1 : 0);
        }
    }
}
