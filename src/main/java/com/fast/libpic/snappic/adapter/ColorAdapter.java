/*
 * Feeds a list of colour swatches from the shared ColorProvider, painting each cell's background
 * with the resource's colour and showing a selection marker bitmap on the chosen position. Every
 * holder created is kept in a list, so recycle and setSelected can free the marker bitmaps of all
 * cells, not only the ones that are bound again. getView clears a holder's bitmap and background
 * before it repaints the holder, so a reused view never keeps the previous cell's marker. Position
 * 0 is selected at first.
 */
package com.fast.libpic.snappic.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ColorResource;

import com.fast.libpic.snappic.data.ColorProvider;

import java.util.ArrayList;
import java.util.List;

public class ColorAdapter extends BaseAdapter {

    private int selectedPosition = 0;
    private ColorProvider provider;
    /**
     * Every holder that getView has created; these are the cells whose bitmaps recycle and
     * setSelected free.
     */
    private List<ColorHolder> holders;

    private Context context;
    public ColorAdapter(Context context) {

        provider = ColorProvider.getInstance(context);
        holders = new ArrayList<>();
        this.context = context;

    }

    /**
     * Frees the marker bitmap and background of every holder and forgets the holders, so views
     * that are still shown lose their image until they are bound again.
     */
    public void recycle() {

        if (holders == null || holders.size() <= 0) {
            return;
        }

        for (int i = 0; i < holders.size(); ++i) {
            holders.get(i).recycle();
        }
        holders.clear();

    }

    @Override
    public int getCount() {
        // Without a provider the list is empty, and getItem returns null.
        if (provider != null) {
            return provider.getCount();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (provider != null) {
            return provider.getRes(position);
        }
        return null;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        // convertView is a row returned earlier and now offered for reuse; only a fresh inflate
        // creates and registers a holder, so the list grows by one for each distinct row view.
        View view = convertView;
        ColorHolder holder;

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.common_collage_background_color_item, parent, false);
            holder = new ColorHolder();
            holder.image = (ImageView) view.findViewById(R.id.img_color);
            holder.colorView = view.findViewById(R.id.ly_color);
            view.setTag(holder);
            holders.add(holder);
        } else {
            holder = (ColorHolder) view.getTag();
        }

        if (holder == null) {
            return null;
        }

        // Recycles the old marker bitmap and clears the background before this position's colour
        // is applied.
        holder.recycle();
        if (provider != null) {
            holder.colorView.setBackgroundColor(
                    ((ColorResource) provider.getRes(position)).getColor2()
            );
        }

        // The marker is decoded anew on every bind of the selected cell, because the recycle above
        // has released the previous bitmap.
        if (position == selectedPosition) {
            holder.image.setVisibility(View.VISIBLE);
            holder.image.setImageBitmap(
                    BitmapUtils.readBitmap(
                            this.context.getResources(),
                            R.drawable.common_collage_bottombar_color_select
                    )
            );
        } else {
            holder.image.setVisibility(View.INVISIBLE);
        }

        return view;

    }

    /**
     * Frees the bitmaps of all holders first, then asks the list to redraw, so the old marker
     * disappears and getView decodes a new one for pos.
     */
    public void setSelected(int pos) {
        selectedPosition = pos;
        for (int i = 0; i < holders.size(); ++i) {
            holders.get(i).recycle();
        }
        notifyDataSetChanged();
    }

    private static class ColorHolder {

        public ImageView image;
        public View colorView;

        /**
         * The view's image is set to null before the bitmap is recycled, so the view never draws a
         * recycled bitmap; clearing the callback stops the drawable from referring back to the
         * view.
         */
        private void recycleImage(ImageView imageView) {
            if (imageView != null) {
                Drawable d = imageView.getDrawable();
                imageView.setImageBitmap(null);

                if (d != null) {
                    BitmapDrawable bd = (BitmapDrawable) d;
                    bd.setCallback(null);
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }

            }
        }

        public void recycle() {
            recycleImage(image);
            colorView.setBackgroundColor(Color.TRANSPARENT);
        }

    }

}
