/*
 * Lists crop-ratio choices as icon-and-label cells, one of which is highlighted, starting with the
 * first. Each holder sets its click listener once. A click records the position, notifies the
 * CropRatioListener and then rebinds all rows so the accent colour moves to the new cell. bind
 * decodes the icon from assets on every call and tints both icon and text according to whether the
 * row is selected.
 */
package com.fast.libpic.snappic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;

public class CropRatioAdapter extends RecyclerView.Adapter<CropRatioAdapter.CropRatioHolder> {

    private Context context;
    private List<ResItem> items;

    /**
     * Starts at 0, so the first ratio is highlighted before any click.
     */
    private int selectedPosition = 0;

    private CropRatioListener listener;

    public CropRatioAdapter(Context context, List<ResItem> list) {

        this.context = context;
        this.items = list;

    }

    @Override
    public CropRatioHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        return new CropRatioHolder(LayoutInflater.from(context).inflate(R.layout.view_crop_ratio_recycler_adapter_item, parent, false));

    }

    @Override
    public void onBindViewHolder(final CropRatioHolder holder, final int position) {

        holder.bind(items, position);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface CropRatioListener {

        void onClick(int pos, ResItem item, boolean fromUser);

    }

    public void setListener(CropRatioListener listener) {
        this.listener = listener;
    }

    class CropRatioHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView nameView;

        public CropRatioHolder(View view) {
            super(view);

            iconView = (ImageView) view.findViewById(R.id.img_main);
            nameView = (TextView) view.findViewById(R.id.text_name);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Ignores clicks while the holder has no valid adapter position (-1) or points
                    // past the end of the list.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    // The listener is told before the rows are redrawn; fromUser is false even
                    // though this comes from a tap.
                    selectedPosition = position;
                    if (listener != null) {
                        listener.onClick(position, items.get(position), false);
                    }

                    notifyDataSetChanged();

                }
            });
            // Each cell is 1/7 of the screen width, so seven cells fill a row; a 1080-pixel screen
            // gives (int) 154.28 = 154 pixels.
            view.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth(context) / 7.0F);

        }

        public void bind(List<ResItem> items, int position) {
            ResItem item = items.get(position);
            // The asset is decoded again each time a row is bound; nothing is cached between
            // binds.
            iconView.setImageBitmap(
                    BitmapUtils.decodeAsset(
                            context.getResources(),
                            item.getIconFileName()
                    )
            );
            nameView.setText(item.getShowText());
            if (position == selectedPosition) {
                nameView.setTextColor(context.getResources().getColor(R.color.colorAccent));
                iconView.setColorFilter(context.getResources().getColor(R.color.colorAccent));
            } else {
                iconView.setColorFilter(context.getResources().getColor(R.color.normal_tint));
                nameView.setTextColor(context.getResources().getColor(R.color.normal_tint));
            }
        }
    }

}
