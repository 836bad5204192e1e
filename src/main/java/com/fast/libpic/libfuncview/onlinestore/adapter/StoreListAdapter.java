/*
 * Rows are sized from the screen width to a 720:354 ratio and bound by position from the group's
 * effects list. A preview comes from assets, from a bitmap the EffectInfo already holds, or from
 * its image URL through Glide, in that order of preference. The button shows the downloaded text
 * and background for downloaded or asset items, and the get text and background otherwise. A tap
 * passes the view, position and effect to the OnStoreItemClickListener, or a null effect when the
 * position is stale.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.fast.libpic.snappic.loader.BitmapCache;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;

import java.util.List;

/**
 * One row per item of an EffectGroup, showing its preview image and a downloaded/get button.
 */
public class StoreListAdapter extends RecyclerView.Adapter<StoreListAdapter.StoreViewHolder> {
    private EffectGroup data;
    private SimpleTarget<Bitmap> imageTarget;
    private OnStoreItemClickListener listener;
    private Context context;

    public StoreListAdapter(Context context, EffectGroup data) {
        this.context = context;
        this.data = data;
    }


    class StoreViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        View bottomLine;
        TextView downloadButton;

        public StoreViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_main);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            downloadButton = (TextView) itemView.findViewById(R.id.txt_download);
            int width = ScreenUtils.getScreenWidth(context);
            // Row height keeps a 720:354 ratio to the screen width, so a 1080-pixel screen gives
            // 1080 * 354 / 720 = 531 pixels.
            itemView.getLayoutParams().height = (int) ((float) width * 354 / 720);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EffectInfo item = null;
                    // getAdapterPosition is negative during removal or a pending layout, and the
                    // listener then receives a null effect.
                    if (data != null && data.getEffects() != null && getAdapterPosition() >= 0 && data.getEffects().size() > getAdapterPosition()) {
                        item = data.getEffects().get(getAdapterPosition());
                    }
                    if (listener != null) {
                        listener.onItemClick(itemView, StoreViewHolder.this.getAdapterPosition(), item);
                    }
                }
            });
        }


        public void bind(EffectGroup data, int position) {
            // Checks both the passed group and the adapter's own, so an empty effects list binds
            // nothing and leaves the row as it was.
            if (data == null || data.getEffects() == null || StoreListAdapter.this.data.getEffects().size() <= 0) {
                return;
            }
            List<EffectInfo> list = data.getEffects();
            if (list == null || list.size() <= position) {
                return;
            }
            // Unlike the download grid, positions map straight to effect indexes with no offset.
            final EffectInfo item = list.get(position);
            if (item == null) {
                return;
            }

            imageTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    synchronized (icon) {
                        icon.setImageBitmap(resource);
                        BitmapCache.save(item.getIconFileName(), resource);
                    }
                }
            };
            if (item.getIconType() == ResItem.FontSource.ASSERT) {
                icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), item.getIconFileName()));

            } else {
                // Only the URL's last segment is used as Glide's signature; a URL without slashes
                // is used whole.
                String fileName = item.getImageUrl();
                String[] segments = fileName.split("/");
                if (segments != null && segments.length > 0) {
                    fileName = segments[segments.length - 1];
                }
                Bitmap bitmap = item.getIconBitmap();
                // A bitmap the effect already holds is reused when it has not been recycled,
                // skipping the Glide load.
                if (bitmap != null && (bitmap == null || !bitmap.isRecycled())) {
                    icon.setImageBitmap(bitmap);
                } else {
                    RequestBuilder<Drawable> req = Glide.with(context).load(item.getImageUrl());
                    // Decodes at 720 by 354 pixels, the same ratio as the row height.
                    req.apply(new RequestOptions().signature(new ObjectKey(fileName)).override(720, 354));
                    req.into(icon);
                }
            }



            // Asset-backed items show as downloaded whatever isDownloaded returns.
            if (item.isDownloaded() || item.getIconType() == ResItem.FontSource.ASSERT) {
                downloadButton.setText(context.getResources().getString(R.string.stickerbar_store_downloaded));
                downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_btn_stickerbar_added));
            } else {
                downloadButton.setText(context.getResources().getString(R.string.stickerbar_store_downloadget));
                downloadButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.xml_btn_stickerbar_setting_delete));
            }

            // The divider is hidden on the last row only, measured against the adapter's own
            // effects list.
            if(position == StoreListAdapter.this.data.getEffects().size() - 1){
                bottomLine.setVisibility(View.INVISIBLE);
            }else{
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_store_list, parent, false));
    }


    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {

        holder.bind(data, position);

    }

    @Override
    public int getItemCount() {
        // The row count is the current size of the group's effects list, read on every call.
        return data.getEffects().size();
    }

    public void setOnItemClickListener(OnStoreItemClickListener listener) {
        this.listener = listener;
    }

    public static interface OnStoreItemClickListener {
        public void onItemClick(View view, int position, EffectInfo item);
    }

}
