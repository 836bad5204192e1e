package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;

import java.util.List;

/**
 * List of effect groups, each shown by the banner of its first effect.
 */
public class StoreStyle3Adapter extends RecyclerView.Adapter {

    private Context context;
    private List<EffectGroup> stores;

    private OnStyleThreeItemClickListener listener;

    /** Interface for receiving item click call back */
    public interface OnStyleThreeItemClickListener {

        /**
         * Callback to be invoked when an item in this Adapter has been clicked
         *
         * @param store which has been clicked
         */
        void onItemClick(View view, int position, EffectGroup store);
    }

    /**
     * Public constructor for this class
     *
     * @param stores List of categories of effects
     */
    public StoreStyle3Adapter(Context context, List<EffectGroup> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((StyleThreeViewHolder) viewHolder, position);
    }

    public void setOnStyleThreeItemClickListener(OnStyleThreeItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public StyleThreeViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflate view for type corresponding to viewType
        return new StyleThreeViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_store_list_style3, parent, false));
    }

    public void bindViewHolder (StyleThreeViewHolder viewHolder, int position) {
        viewHolder.bind(stores, position);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    /** ViewHolder representing/caching view of an effect in effect list */
    class StyleThreeViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View bottomLine;

        /**
         * Public constructor for this ViewHolder class
         *
         * @param itemView View of this ViewHolder to be cached
         */
        public StyleThreeViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_main);// Effect image
            bottomLine = itemView.findViewById(R.id.bottom_line);
            // Set item view's size
            ViewGroup.LayoutParams itemViewParams = itemView.getLayoutParams();
            // Keeps a 2:1 aspect over the width minus 10 dp, plus 5 dp. For example, 1080 px at
            // density 3 gives (1080 − 30) × 0.5 + 15 = 540 px.
            itemViewParams.height = (int) ((ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 10.0f)) * 350.0f / 700.0f + ScreenUtils.dip2px(context, 5.0f));

            // Set click listener
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EffectGroup store = null;
                    // The listener gets a null group when the position is past the end of the
                    // list.
                    if (stores != null && getAdapterPosition() >= 0 && stores.size() > getAdapterPosition()) {
                        store = stores.get(getAdapterPosition());
                    }
                    if (listener != null) {
                        listener.onItemClick(itemView, getAdapterPosition(),store);
                    }
                }
            });
        }

        /**
         * Bind data and corresponding views in this view holder
         *
         * @param stores Store information
         * @param position Position of the item of this view holder in the data source
         */
        public void bind(final List<EffectGroup> stores, final int position) {
            if (stores == null || StoreStyle3Adapter.this.stores.size() <= 0) {
                return;
            }

            // The divider is hidden under the last group only.
            if (position == (StoreStyle3Adapter.this.stores.size() -1)) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            final EffectGroup store = stores.get(position);
            // A group with no effects, or a null first effect, shows the placeholder.
            final EffectInfo effect = (store == null || store.getEffects().size() <= 0) ? null : store.getEffects().get(0);
            if (effect == null) {
                Glide.with(context).clear(image);
                image.setImageResource(R.drawable.material_glide_load_default_350);
                return;
            }

            // Image path of the first effect in the group
            String imageUrl = effect.getImageUrl();

            // Load image from given path
            Glide.with(context).load(imageUrl)
                    .apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_350).override(700, 350))
                    .into(image);
        }
    }
}
