/*
 * Binds a list of EffectItem rows into three kinds of RecyclerView cells: a full-width big image,
 * a title and a half-width square thumbnail. getItemViewType maps each item's type to a view-type
 * number, onCreateViewHolder inflates and sizes the matching layout, and onBindViewHolder hands
 * the list and position to that holder's bind. Both image holders load the item's icon file name
 * through Glide at different decode sizes, and no holder sets a click listener.
 */
package com.fast.libpic.libfuncview.effect.onlinestore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectItem;

import java.util.List;

public class Style2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<EffectItem> items;
    /**
     * Distinct view-type numbers compared in onCreateViewHolder to choose a layout.
     */
    private int viewTypeBigImage = 0;
    private int viewTypeTitle = 1;
    private int viewTypeThumbnail = 2;

    public Style2Adapter(Context context, List<EffectItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        EffectItem item = items.get(position);
        // BIGIMAGE maps to viewTypeBigImage, which creates BigImageViewHolder; any other non-title
        // type maps to viewTypeThumbnail, which creates ImageViewHolder.
        if (item.getType() == EffectItem.ItemType.BIGIMAGE) {
            return viewTypeBigImage;
        } else if (item.getType() == EffectItem.ItemType.TITLE) {
            return viewTypeTitle;
        } else {
            return viewTypeThumbnail;
        }
    }

    // 主要的viewType用于展示大图
    // 次级的viewType用于展示标题
    // 其余的viewType用于展示下面的缩略图
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Logs each bind at info level with its position, one line per cell bound while scrolling.
        Log.i("quill", " onCreateViewHolder position:" + position);
        // Dispatch is by holder class, so a holder of any other class is left unbound.
        if (holder instanceof BigImageViewHolder) {
            ((BigImageViewHolder) holder).bind(items, position);
        } else if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).bind(items, position);
        } else  if (holder instanceof ImageViewHolder) {
            ((ImageViewHolder) holder).bind(items, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeBigImage) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style2_vh1, parent, false);
            return new BigImageViewHolder(view);
        } else if (viewType == viewTypeTitle) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style2_vh2, parent, false);
            return new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.view_adapter_item_ols_style2_vh3, parent, false);
            return new ImageViewHolder(view);
        }
    }
    
    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        public ImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_main);
            // Width and height are both half the screen width, a square cell; a 1080 px wide
            // screen gives 540 x 540 px.
            view.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(context) / 2.0f);
            view.getLayoutParams().height = (int) (ScreenUtils.getScreenWidth(context) / 2.0f);
        }
        
        public void bind(List<EffectItem> list, int position) {
            // EffectItem is used through ResItem, and the icon file name becomes the Glide load
            // source.
            ResItem resItem = list.get(position);
            String filename = resItem.getIconFileName();
            RequestBuilder<Drawable> request = Glide.with(context).load(filename);
            // The placeholder shows until the icon loads, and override makes Glide decode at 300 x
            // 300 px.
            request.apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_500).override(300, 300));
            request.into(imageView);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.txt_title);
            view.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
            // Title rows span the screen width and are 80 dp tall, converted to pixels by
            // ScreenUtils.
            view.getLayoutParams().height = ScreenUtils.dpToPx(context, 80.0f);
        }

        public void bind(List<EffectItem> list, int position) {
            ResItem resItem = list.get(position);
            String title = resItem.getShowText();
            // Removes every underscore from the show text, so "Blur_Pack" is shown as "BlurPack";
            // the show text must not be null.
            title = title.replace("_", "");
            titleView.setText(title);
        }
    }

    class BigImageViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BigImageViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.img_main);
            view.getLayoutParams().width = ScreenUtils.getScreenWidth(context);
            // Full screen width and 0.6944444 of it tall, the same proportion as the banner in
            // BannerStyleAdapter; roughly 750 px on a 1080 px wide screen.
            view.getLayoutParams().height = (int)((float)ScreenUtils.getScreenWidth(context) * 0.6944444f);
        }

        public void bind(List<EffectItem> list, int position) {
            ResItem resItem = list.get(position);
            String filename = resItem.getIconFileName();
            RequestBuilder<Drawable> request = Glide.with(context).load(filename);
            // Big images are decoded at 720 x 500 px instead of the 300 x 300 used for thumbnails.
            request.apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_500).override(720, 500));
            request.into(imageView);
        }
    }
	
}
