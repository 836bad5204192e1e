/*
 * Shows one effect group as a grid of square cells, each half the screen width. The group's first
 * effect is skipped, so adapter position p shows effect p + 1. Binding loads the icon from an
 * asset, from a cached bitmap or through Glide, and marks the download state with the selected
 * flag. A click notifies the listener and then either starts a download with a progress ring, or
 * saves the content path and returns it to the hosting Activity, which it finishes. Download
 * callbacks check isBoundTo before touching views, because cells are recycled while downloads run.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.libads.PreferenceUtils;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.fast.libpic.libfuncview.onlinestore.download.Downloader.DownloadListener;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectGroup;
import com.fast.libpic.libfuncview.onlinestore.view.CircleProgressView;

import java.util.List;

public class StoreStyle2Adapter extends RecyclerView.Adapter {

    private Context context;
    private EffectGroup store;

    /**
     * Optional; with no listener set, a click still downloads or applies the effect.
     */
    private OnStyleTwoItemClickListener listener;

    /** Interface for receiving item click call back */
    public interface OnStyleTwoItemClickListener {

        /**
         * Callback to be invoked when an item in this Adapter has been clicked
         *
         * @param effect Effect which has been clicked
         */
        void onItemClick(View view, int position, EffectInfo effect);
    }

    /**
     * Public constructor for this class (Constructor of this adapter)
     *
     * @param store Group of effects
     */
    public StoreStyle2Adapter(Context context, EffectGroup store) {
        this.context = context;
        this.store = store;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((StyleTwoViewHolder) viewHolder, position);
    }

    public void setOnStyleTwoItemClickListener(OnStyleTwoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public StyleTwoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflate view for type corresponding to viewType
        return new StyleTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.view_adapter_item_store_list_style2, parent, false));
    }

    public void bindViewHolder (StyleTwoViewHolder viewHolder, int position) {
        viewHolder.bind(store, position);
    }

    @Override
    public int getItemCount() {
        // Index 0 is never shown, so 5 effects give 4 cells, while 1 or 0 effects give 0 through
        // the check below.
        int count = store.getEffects().size() - 1;
        if (count <= 0) return 0;
        return count;
    }

    /** ViewHolder representing/caching view of an effect in effect list */
    class StyleTwoViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        View      download;
        View      container;
        View      progress;
        CircleProgressView progressView;

        /**
         * Public constructor for this ViewHolder class
         *
         * @param itemView View of this ViewHolder to be cached
         */
        public StyleTwoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img_main);// Effect image
            container = itemView.findViewById(R.id.ly_download_container);
            download = itemView.findViewById(R.id.ly_download);
            progress = itemView.findViewById(R.id.download_progress);
            progressView = (CircleProgressView)itemView.findViewById(R.id.circleprogressview);

            // Set item view's size
            ViewGroup.LayoutParams itemViewParams = itemView.getLayoutParams();
            // Both sides use the screen width, so a 1080 px screen gives 540 × 540 cells; the
            // params exist because inflate was given the parent with attachToRoot false.
            itemViewParams.width  = (int)(ScreenUtils.getScreenWidth(context) / 2.0f);
            itemViewParams.height = (int)(ScreenUtils.getScreenWidth(context) / 2.0f);

            // Set click listener
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION means the item was removed or the data is changing, so the click
                    // is dropped.
                    int effectPosition = getAdapterPosition();
                    if (effectPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    EffectInfo effect = null;
                    if (store != null && store.getEffects() != null && store.getEffects().size() > getAdapterPosition()) {
                        // Same +1 offset as bind, so the clicked cell maps to the effect it
                        // displays.
                        effect = store.getEffects().get(effectPosition + 1);
                    }

                    // The listener is told before the download starts or the Activity finishes.
                    if (listener != null) {
                        listener.onItemClick(itemView, getAdapterPosition(),effect);
                    }

                    if (!effect.isDownloaded()){
                        startDownload(effect);
                    } else {
                        // When effects exists, directly apply it
                        PreferenceUtils.putString(context,"effect_ol_store_apply","contentfilepath", effect.getContentFilePath());

                        // Deliver the chosen effect to the calling activity
                        Intent intent = new Intent();
                        intent.putExtra("item_res", effect.getContentFilePath());
                        ((Activity) context).setResult(64, intent);
                        ((Activity) context).finish();
                    }
                }
            });
        }

        /**
         * Bind data and corresponding views in this view holder
         *
         * @param store Store information
         * @param position Position of the item of this view holder in the data source
         */
        public void bind(final EffectGroup store, int position) {
            // Nothing is bound for a missing or empty effect list, so a reused cell keeps its old
            // image.
            if (store == null || store.getEffects() == null
                    || StoreStyle2Adapter.this.store.getEffects().size() <= 0) {
                return;
            }

            final List<EffectInfo> effects = store.getEffects();
            if (effects == null || effects.size() <= position) {
                return;
            }

            // Position p reads effect p + 1, which matches the count from getItemCount.
            final EffectInfo effect = effects.get(position + 1);
            if (effect == null) {
                return;
            }

            // Load image from given path
            if (effect.getIconType() == ResItem.FontSource.ASSERT) {
                // Asset icons are decoded right away on the calling thread; every other icon comes
                // from the cached bitmap or from Glide.
                image.setImageBitmap(BitmapUtils.decodeAsset(context.getResources(), effect.getIconFileName()));
            } else {
                // Download file's name
                String imageUrl = effect.getImageUrl();
                String fileName = "";
                // The last path segment becomes the Glide signature, e.g. ".../icons/a1.png" gives
                // "a1.png". The array is empty only when the URL is made of slashes alone, and
                // then the raw URL is used.
                String[] fileNames = imageUrl.split("/");
                if (fileNames != null && fileNames.length > 0) {
                    fileName = fileNames[fileNames.length - 1];
                } else {
                    fileName = imageUrl;
                }

                // Load image from given path
                Bitmap itemImage = effect.getIconBitmap();
                // A recycled bitmap can't be drawn, so it falls back to Glide just like a missing
                // one; override fixes the decoded size at 300 × 300.
                if (itemImage == null ||
                        (itemImage != null && itemImage.isRecycled())) {
                    Glide.with(context).load(effect.getImageUrl())
                            .apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_300).signature(new ObjectKey(fileName)).override(300, 300))
                            .into(image);
                } else {
                    image.setImageBitmap(itemImage);
                }
            }

            // A recycled cell drops the ring of the download it showed before.
            progress.setVisibility(View.INVISIBLE);
            // Set download status of each effect item
            if (effect.isDownloaded()){
                // Both branches show the marker, and only the selected state tells a downloaded
                // effect from one not yet downloaded.
                download.setVisibility(View.VISIBLE);
                download.setSelected(true);
            } else {
                download.setVisibility(View.VISIBLE);
                download.setSelected(false);
            }
        }

        private void startDownload(final EffectInfo effect) {
            // The ring replaces the marker at once, before the first progress report arrives.
            progress.setVisibility(View.VISIBLE);
            download.setVisibility(View.INVISIBLE);

            if (!effect.isDownloaded()) {
                final EffectInfo item = effect;
                // Callbacks can arrive after this holder has been rebound to another effect, so
                // the captured item is compared in each one.
                effect.download(context, new DownloadListener() {
                    @Override
                    public void onProgress(Integer... progress) {
                        if (!isBoundTo(item)) {
                            return;
                        }
                        // Progressive update for downloading
                        progressView.setProgress(progress[0]);
                        download.setVisibility(View.INVISIBLE);
                        StyleTwoViewHolder.this.progress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onComplete(Object result) {
                        // Read once, so the view updates here and the reset in the catch block act
                        // on the same answer.
                        boolean bound = isBoundTo(item);
                        if (bound) {
                            StyleTwoViewHolder.this.progress.setVisibility(View.INVISIBLE);
                            download.setVisibility(View.VISIBLE);
                            // The marker ends up selected only when the download reports success.
                            download.setSelected((Boolean) result);
                        }
                        boolean success = (Boolean) result;
                        if (success &&
                                item != null) {
                            // Unpacking runs even when the holder has scrolled to another effect,
                            // because it does not depend on bound.
                            try {
                                // The archive is unpacked before cleanUp runs. A failed unpack
                                // clears its own folder; here it clears the selected mark.
                                item.unzip();

                                item.cleanUp();
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (bound) {
                                    download.setSelected(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // A cancel brings the marker back but leaves its selected state unchanged.
                        if (isBoundTo(item)) {
                            StyleTwoViewHolder.this.progress.setVisibility(View.INVISIBLE);
                            download.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        }

        /** True while this holder still shows the effect, which sits one past its position. */
        private boolean isBoundTo(EffectInfo effect) {
            int pos = getAdapterPosition();
            List<EffectInfo> effects = store != null ? store.getEffects() : null;
            // The comparison is by reference, so a holder at position 2 matches only the exact
            // object at effects[3]; it is false for NO_POSITION or a list too short.
            return pos != RecyclerView.NO_POSITION && effects != null && effects.size() > pos + 1
                    && effects.get(pos + 1) == effect;
        }
    }
}
