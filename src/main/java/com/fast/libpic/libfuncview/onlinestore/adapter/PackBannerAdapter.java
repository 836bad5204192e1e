/*
 * Lists StoreGroup packs as banners, each previewing the path of its group's first StoreItem
 * through Glide. Banner height is derived from the screen width, and the bottom divider is hidden
 * on the last row only. A tap looks the group up by adapter position and passes the view, position
 * and group to the OnBannerClickListener; the group is null when the position is stale. The
 * adapter holds no selection state and reads the packs list it was given on each call.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.fast.libpic.libfuncview.onlinestore.model.StoreGroup;
import com.fast.libpic.libfuncview.onlinestore.model.StoreItem;

import java.util.List;

public class PackBannerAdapter extends RecyclerView.Adapter<PackBannerAdapter.PackBannerViewHolder> {
    private List<StoreGroup> packs;
    private OnBannerClickListener listener;
    private Context context;

    public PackBannerAdapter(Context context, List<StoreGroup> packs){
        this.context = context;
        this.packs = packs;
    }


    class PackBannerViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        View bottomLine;

        public PackBannerViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_main);
            bottomLine = itemView.findViewById(R.id.bottom_line);
            // Height follows a 700:350 image ratio over the screen width minus 10 dp, plus 5 dp.
            // On a 1080-pixel screen where 10 dp and 5 dp come to 30 and 15 pixels, that is (1080
            // - 30) * 350 / 700 + 15 = 540 pixels.
            itemView.getLayoutParams().height = (int)(
                    (float)(ScreenUtils.getScreenWidth(context)
                    - ScreenUtils.dpToPx(context, 10.0F)) * 350 / 700
                    + ScreenUtils.dpToPx(context, 5.0F));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreGroup group = null;
                    // getAdapterPosition returns NO_POSITION (-1) while the item is being removed
                    // or the data has changed. The group then stays null, but the listener is
                    // still called.
                    if (packs != null && getAdapterPosition() >= 0 && packs.size() > getAdapterPosition()) {
                        group = packs.get(getAdapterPosition());
                    }
                    if (listener != null) {
                        listener.onBannerClick(itemView, PackBannerViewHolder.this.getAdapterPosition(), group);
                    }
                }
            });
        }


        public void bind(List<StoreGroup> data, int position) {
            // Checks both the passed list and the adapter's own packs, so an empty packs list
            // binds nothing and the holder keeps its old image.
            if (data == null || packs.size() <= 0) {
                return;
            }
            StoreGroup group = data.get(position);
            // Empty groups have nothing to preview, so the image the holder showed before is cleared.
            if (group == null || group.getItems().size() <= 0) {
                Glide.with(context).clear(icon);
                // The divider rule still applies here, so an empty last group shows no divider
                // either.
                bottomLine.setVisibility(position == packs.size() - 1 ? View.INVISIBLE : View.VISIBLE);
                return;
            }

            // Only the first item's path is previewed. A null first item returns early, leaving
            // the previous image and divider state unchanged.
            final StoreItem item = group.getItems().get(0);

            if (item == null) {
                return;
            }

            String url = item.getPath();

            RequestBuilder<Drawable> req = Glide.with(context).load(url);
            // The placeholder shows until the load finishes. override requests a 700 by 350
            // decode, matching the ratio used for the banner height.
            req.apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_350).override(700, 350));
            req.into(icon);

            if(position == packs.size() - 1){
                bottomLine.setVisibility(View.INVISIBLE);
            }else{
                bottomLine.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    public PackBannerAdapter.PackBannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.view_adapter_item_store_list_style3, parent, false);
        return new PackBannerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PackBannerAdapter.PackBannerViewHolder holder, int position) {
        holder.bind(packs, position);
    }

    @Override
    public int getItemCount() {
        return packs.size();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener){
        this.listener = listener;
    }

    public static interface OnBannerClickListener {
        public void onBannerClick(View view, int position, StoreGroup group);
    }
}
