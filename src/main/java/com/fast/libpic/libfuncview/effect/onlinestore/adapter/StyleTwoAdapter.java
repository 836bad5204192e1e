/*
 * Fills a RecyclerView from a flat list of LayoutItem entries. Each entry's layout type picks a
 * full-width big image, a title row, or a square half-width image tile. Each holder sizes itself
 * in its constructor from the screen width, then in bind reads its own entry by position and loads
 * that entry's icon file name through Glide or sets its text. This adapter sets no click handling.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.screen.DisplayUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.LayoutItem;

import java.util.List;

public class StyleTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<LayoutItem> items;

    /**
     * View-type codes that getItemViewType returns and onCreateViewHolder matches to the three
     * layout resources.
     */
    private int TYPE_BIG = 0;
    private int TYPE_TITLE = 1;
    private int TYPE_SMALL = 2;

    public StyleTwoAdapter(Context context, List<LayoutItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BIG) {
            return new BigImageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style2_vh1, parent, false));
        } else if (viewType == TYPE_TITLE) {
            return new TextTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style2_vh2, parent, false));
        } else {
            return new SmallImageViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style2_vh3, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs the position of every bind at info level.
        Log.i("devuser", " onCreateViewHolder position:" + position);
        if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder vh = (BigImageViewHolder) holder;
            vh.bind(this.items, position);
        } else if (holder instanceof TextTitleViewHolder) {
            TextTitleViewHolder vh = (TextTitleViewHolder) holder;
            vh.bind(this.items, position);
        } else if (holder instanceof SmallImageViewHolder) {
            SmallImageViewHolder vh = (SmallImageViewHolder) holder;
            vh.bind(this.items, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        LayoutItem item = this.items.get(position);
        // Only BIGIMAGE and TITLE get their own kinds; any other layout type becomes a small tile.
        if (item.getLayoutType() == LayoutItem.LayoutType.BIGIMAGE) {
            return TYPE_BIG;
        } else if (item.getLayoutType() == LayoutItem.LayoutType.TITLE) {
            return TYPE_TITLE;
        }
        return TYPE_SMALL;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    class BigImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public BigImageViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.img_main);

            // Big-image rows use the same sizing as the banner in EffectAdapter: full screen
            // width, with height at 0.6944444 of the width, truncated.
            itemView.getLayoutParams().width = DisplayUtils.getScreenWidth(context);
            itemView.getLayoutParams().height = (int) ((float) DisplayUtils.getScreenWidth(context) * 0.6944444f);
        }

        public void bind(List<LayoutItem> items, int pos) {
            LayoutItem item = items.get(pos);
            // The icon file name is passed to Glide as the load source and decoded at 720x500,
            // with the 500 placeholder shown meanwhile.
            String imageUrl = item.getIconFileName();
            Glide.with(context).load(imageUrl).apply(new RequestOptions()
                    .placeholder(R.drawable.material_glide_load_default_500)
                    .override(720, 500)).into(this.image);

        }
    }

    class TextTitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TextTitleViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.txt_title);

            itemView.getLayoutParams().width = DisplayUtils.getScreenWidth(context);
            // Title rows here are 80 dp high, taller than the 50 dp title rows in EffectAdapter.
            itemView.getLayoutParams().height = DisplayUtils.dpToPx(context, 80.0f);
        }

        public void bind(List<LayoutItem> items, int pos) {
            LayoutItem item = items.get(pos);
            // Every underscore is removed from the display text, so "Art_Deco" shows as "ArtDeco".
            // A null display text would throw here.
            this.titleView.setText(item.getShowText().replace("_", ""));
        }
    }

    class SmallImageViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public SmallImageViewHolder(View itemView) {
            super(itemView);
            this.image = (ImageView) itemView.findViewById(R.id.img_main);

            // Small tiles are square at half the screen width; for example, 720 px gives 360x360.
            itemView.getLayoutParams().width = (int) ((float) DisplayUtils.getScreenWidth(context) / 2.0f);
            itemView.getLayoutParams().height = (int) ((float) DisplayUtils.getScreenWidth(context) / 2.0f);
        }

        public void bind(List<LayoutItem> items, int pos) {
            LayoutItem item = items.get(pos);
            String iconUrl = item.getIconFileName();
            // Small-tile icons are decoded at 300x300, whatever the tile's on-screen size.
            Glide.with(context).load(iconUrl).apply(new RequestOptions()
                    .placeholder(R.drawable.material_glide_load_default_500)
                    .override(300, 300)).into(this.image);

        }
    }
}
