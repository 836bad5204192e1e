/*
 * Shows a square grid of numbered icons that belong to one EffectInfo pack, with one highlighted
 * cell. The cell count is parsed once, in the constructor, from the pack's getDataNumber. Each
 * cell's icon path is derived from the pack's image URL and its position. Glide loads that path
 * into the cell, with the pack URL's last segment as the cache signature. A tap reports the
 * position to the listener, then moves the highlight and rebinds every cell.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;

import java.text.DecimalFormat;

/**
 * Grid of the icons packed with one EffectInfo. Cells are read from files next to the pack, not
 * from a list.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    private Context context;
    private EffectInfo data;
    private DownloadAdapter.OnDownloadItemClickListener listener;
    private int selectedPosition = 0;
    /**
     * Fixed at construction, so later changes to the pack's number do not change the grid size.
     */
    private int itemCount = 0;

    public DownloadAdapter(Context context, EffectInfo data) {
        this.context = context;
        this.data = data;
        // Integer.valueOf throws NumberFormatException unless the string is a plain integer, so a
        // malformed count fails construction. For example, "12" gives twelve cells.
        this.itemCount = Integer.valueOf(data.getDataNumber());
    }

    public void setOnDownloadItemClickListener(DownloadAdapter.OnDownloadItemClickListener listener) {
        this.listener = listener;
    }


    class DownloadViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView name;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_main);
            name = (TextView) itemView.findViewById(R.id.text_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(getLayoutPosition());
                    }
                    outerAdapter().selectedPosition = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });
            int width = ScreenUtils.getScreenWidth(context);
            // Cells are squares a quarter of the screen width wide. On a 1080-pixel screen each
            // cell is 270 pixels, and a width / 16 margin of 67 pixels on every side leaves a
            // 136-pixel icon.
            itemView.getLayoutParams().height = itemView.getLayoutParams().width = width / 4;

            // The cast requires the icon's parent in the item layout to be a FrameLayout; with any
            // other parent a ClassCastException is thrown here.
            FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
            int padding = width / 16;
            iconParams.setMargins(padding, padding, padding, padding);
        }


        public void bind(EffectInfo data, int position) {

            String url = data.getImageUrl();
            String onlinestorePath = "";
            // Rebuilds the URL's directory by joining every segment except the last, each followed
            // by a slash. "a/b/pack.zip" gives "a/b/", and a URL without a slash gives an empty
            // prefix.
            String[] segments = url.split("/");
            if (segments.length > 0) {
                for (int i = 0; i < segments.length - 1; i++) {
                    onlinestorePath = onlinestorePath + segments[i] + "/";
                }
            }

            DecimalFormat decimalFormat = new DecimalFormat("000");
            // Icons sit beside the pack file: <dir>/icon/<name>/<n>.data
            onlinestorePath = onlinestorePath + "icon" + "/" + data.getName() + "/" + (position + 1) + ".data";
            String fileName = url;
            if (segments != null && segments.length > 0) {
                fileName = segments[segments.length - 1];
            }
            RequestBuilder<Drawable> req = Glide.with(context).load(onlinestorePath);
            // The signature adds the pack file name to Glide's cache key, so a cached icon is not
            // reused once that name changes. override decodes at most 100 by 100 pixels.
            req.apply(new RequestOptions().signature(new ObjectKey(fileName)).override(100, 100));
            req.into(icon);

            // The highlight colour is opaque and the normal background is fully transparent, as in
            // the bottom bar.
            if (position == selectedPosition) {
                name.setBackgroundColor(0xff00df84);
            } else {
                name.setBackgroundColor(0x00ffffff);
            }
        }

        final DownloadAdapter outerAdapter() {
            return DownloadAdapter.this;
        }
    }


    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownloadViewHolder(LayoutInflater.from(context).inflate(R.layout.view_onlinestore_download_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(DownloadViewHolder holder, int position) {
        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }


    public static interface OnDownloadItemClickListener {
        public void onItemClick(int position);
    }

}
