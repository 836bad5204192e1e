/*
 * Supplies a bar of ResItem cells, each showing an icon decoded from assets and a caption, with
 * one highlighted position. The highlight lives in selectedPosition. A cell tap and
 * setSelectedPosition both change it and then rebind with notifyDataSetChanged, so every visible
 * cell recomputes its background. A tap reports the position to the OnBottomBarItemClickListener
 * first, and only then moves the highlight.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;

public class BottomBarAdapter extends RecyclerView.Adapter<BottomBarAdapter.BottomBarViewHolder> {
    private Context context;
    private List<ResItem> items;
    private BottomBarAdapter.OnBottomBarItemClickListener listener;
    /**
     * Index of the highlighted cell, starting at the first item. It is never checked against the
     * list size, so a value past the end highlights no cell.
     */
    private int selectedPosition = 0;

    public BottomBarAdapter(Context context, List<ResItem> items){
        this.context = context;
        this.items = items;
    }


    class BottomBarViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView name;

        public BottomBarViewHolder(View itemView){
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_main);
            name = (TextView) itemView.findViewById(R.id.text_name);
            // The listener sees the tapped position before the highlight moves. The full
            // notifyDataSetChanged rebinds every cell, so the old highlight is cleared as well as
            // the new one drawn.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onItemClick(getLayoutPosition());
                    }
                    outerAdapter().selectedPosition = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });

            // Each cell is a quarter of the screen width, so four cells span the screen, and the
            // height is fixed at 50 dp in pixels. The layout params exist here because the view
            // was inflated against its parent.
            itemView.getLayoutParams().width = ScreenUtils.getScreenWidth(context) / 4;
            itemView.getLayoutParams().height = ScreenUtils.dpToPx(context, 50.0F);
        }


        /**
         * Decodes the icon from assets synchronously on every bind. The caption gets an opaque
         * highlight colour when its position matches selectedPosition, and a fully transparent one
         * otherwise.
         */
        public void bind(List<ResItem> items, int position){
            ResItem item = items.get(position);
            icon.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), item.getIconFileName()));
            name.setText(item.getShowText());

            if(position == selectedPosition){
                name.setBackgroundColor(0xff00df84);
            }else{
                name.setBackgroundColor(0x00ffffff);
            }
        }

        final BottomBarAdapter outerAdapter(){
            return BottomBarAdapter.this;
        }
    }




    @Override
    public BottomBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BottomBarAdapter.BottomBarViewHolder(LayoutInflater.from(context).inflate(R.layout.view_onlinestore_bottombar_adapter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BottomBarViewHolder holder, int position) {
        holder.bind(items, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(BottomBarAdapter.OnBottomBarItemClickListener listener){
        this.listener = listener;
    }

    public static interface OnBottomBarItemClickListener{
        public void onItemClick(int position);
    }

    /**
     * Moves the highlight from outside the bar and rebinds all cells; unlike a tap, it does not
     * call the listener.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

}
