/*
 * Shows the items of one StoreGroup as half-screen square tiles, skipping the group's first item.
 * Adapter position p shows item p + 1, and the count is the item count minus one, floored at zero.
 * Tapping a tile's download area starts a download. For an item already downloaded, it instead
 * logs an event, returns the item's file path to the hosting Activity with result code 64 and
 * finishes that Activity. Download progress touches the views only while the recycled holder still
 * shows the same item. A finished download is unzipped, then marked downloaded.
 */
package com.fast.libpic.libfuncview.onlinestore.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.EventLogger;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.task.BitmapUtils;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.fast.libpic.libfuncview.onlinestore.download.listener.ProgressCallback;
import com.fast.libpic.libfuncview.onlinestore.model.IconCache;
import com.fast.libpic.libfuncview.onlinestore.model.StoreGroup;
import com.fast.libpic.libfuncview.onlinestore.model.StoreItem;
import com.fast.libpic.libfuncview.onlinestore.view.CircleProgressView;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.zip.ZipException;

public class StoreDownloadAdapter extends RecyclerView.Adapter<StoreDownloadAdapter.StoreDownloadViewHolder> {
    private StoreGroup data;
    private SimpleTarget<Bitmap> imageTarget;
    private OnStoreDownloadClickListener listener;
    private Context context;

    public StoreDownloadAdapter(Context context, StoreGroup data) {
        this.context = context;
        this.data = data;
    }


    class StoreDownloadViewHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        View downloadContainer;
        View downloadLayout;
        View downloadProgress;
        CircleProgressView progressView;

        public StoreDownloadViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_main);
            downloadContainer = itemView.findViewById(R.id.ly_download_container);
            downloadLayout = itemView.findViewById(R.id.ly_download);
            downloadProgress = itemView.findViewById(R.id.download_progress);
            progressView = (CircleProgressView) itemView.findViewById(R.id.circleprogressview);
            // Both sides are half the screen width, so two tiles span the screen.
            itemView.getLayoutParams().width = (int) ((float) ScreenUtils.getScreenWidth(context) / 2);
            itemView.getLayoutParams().height = (int) ((float) ScreenUtils.getScreenWidth(context) / 2);
            // Only the download area reacts to taps, not the whole tile.
            downloadContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoreItem item = null;
                    int pos = getAdapterPosition();
                    // NO_POSITION means the holder is detached or its position is pending a
                    // layout, so the tap is dropped.
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The first item of the group is not listed, so positions map to index + 1
                    if (data != null && data.getItems() != null && data.getItems().size() > getAdapterPosition()) {
                        item = data.getItems().get(pos  +1);
                    }
                    // The listener is told before the download starts or the Activity finishes.
                    if (listener != null) {
                        listener.onItemClick(itemView, StoreDownloadViewHolder.this.getAdapterPosition(), item);
                    }

                    if (!item.isDownloaded()) {
                        startDownload(item);
                    } else {
                        // The file path goes back in the "item_res" extra with result code 64, and
                        // finish closes the screen. The context must be an Activity for these
                        // casts to succeed.
                        EventLogger.logEvent(context, "effect_ol_store_apply", "contentfilepath", item.getFilePath());
                        Intent intent = new Intent();
                        intent.putExtra("item_res", item.getFilePath());
                        ((Activity)context).setResult(64, intent);
                        ((Activity)context).finish();
                    }

                }
            });

        }

        private void startDownload(final StoreItem item){
            // The progress view replaces the download button at once, before any callback arrives.
            downloadProgress.setVisibility(View.VISIBLE);
            downloadLayout.setVisibility(View.INVISIBLE);
            // This check means an item that is already downloaded is never fetched again.
            if(!item.isDownloaded()) {
                item.download(context, new ProgressCallback() {
                    @Override
                    public void onProgressUpdate(Integer... progress){
                        // Recycling can rebind this holder to another item while the download
                        // runs. The check keeps one item's progress from being drawn on another
                        // item's tile.
                        if (!isBoundTo(item)) {
                            return;
                        }
                        // Only the first value of the progress varargs is shown.
                        progressView.setProgress(progress[0]);
                        downloadLayout.setVisibility(View.INVISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                    }
                    @Override
                    public void onStart() {
                        if (isBoundTo(item)) {
                            downloadProgress.setVisibility(View.INVISIBLE);
                        }
                    }
                    @Override
                    public void onComplete(Object result){
                        // Binding is read once, so both the view reset and the later selected
                        // state use the same answer.
                        boolean bound = isBoundTo(item);
                        if (bound) {
                            downloadProgress.setVisibility(View.INVISIBLE);
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                        // The result is unboxed as a Boolean, and true means the download
                        // succeeded. Only then is the archive unzipped and the item marked, in
                        // that order, so an exception from unzip leaves the item not marked.
                        if((boolean) result== true){
                            if(item != null){
                                try {
                                    item.unzip();
                                    item.markDownloaded();
                                    // The selected state is set only if the tile still shows this
                                    // item; otherwise the next bind derives it from isDownloaded.
                                    if (bound) {
                                        downloadLayout.setSelected(true);
                                    }
                                } catch (ZipException e) {

                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
            }
        }

        /**
         * Compares by identity with the item at position + 1, the same offset bind uses. A stale
         * position, a missing list or an index past the end all count as not bound.
         */
        private boolean isBoundTo(StoreItem item) {
            int pos = getAdapterPosition();
            List<StoreItem> items = data != null ? data.getItems() : null;
            return pos != RecyclerView.NO_POSITION && items != null && items.size() > pos + 1 && items.get(pos + 1) == item;
        }

        public void bind(StoreGroup data, int position) {
            // Returns without touching the views when the group or its items are missing, so a
            // recycled holder keeps its previous image.
            if (data == null || data.getItems() == null || StoreDownloadAdapter.this.data.getItems().size() <= 0) {
                return;
            }
            List<StoreItem> list = data.getItems();
            if (list == null || list.size() <= position) {
                return;
            }
            // Skips the group's first item, so position 0 shows index 1. getItemCount subtracts
            // one, which keeps position + 1 within the list.
            final StoreItem item = list.get(position +1 );
            if (item == null) {
                return;
            }

            imageTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    synchronized (icon) {
                        icon.setImageBitmap(resource);
                        IconCache.saveIcon(resource, item.getIconFileName());
                    }
                }
            };
            // Asset icons are decoded synchronously from assets. Other icons use a bitmap the item
            // already holds if it has not been recycled, and otherwise a Glide load.
            if (item.getIconType() == ResItem.FontSource.ASSERT) {
                Bitmap bitmap = BitmapUtils.decodeAsset(context.getResources(), item.getIconFileName());
                icon.setImageBitmap(bitmap);

            }else{
                String fileName = item.getPath();
                // The last path segment becomes Glide's signature, so for "x/y/icon.png" the cache
                // key carries "icon.png".
                String[] arr = fileName.split("/");
                if (arr != null && arr.length > 0) {
                    fileName = arr[arr.length - 1];
                }
                ImageView imageView = new WeakReference<ImageView>(icon).get();

                Bitmap bitmap = item.getIconBitmap();
                if (bitmap != null && (bitmap == null || !bitmap.isRecycled())) {
                    icon.setImageBitmap(bitmap);
                } else {
                    RequestBuilder<Drawable> req = Glide.with(context).load(item.getPath());
                    // Requests a 300 by 300 decode, with a placeholder shown while loading.
                    req.apply(new RequestOptions().placeholder(R.drawable.material_glide_load_default_300).signature(new ObjectKey(fileName)).override(300, 300));
                    req.into(imageView);
                }
            }

            // After bind the download button is always visible and the progress view hidden, which
            // also resets a recycled holder that was mid-download. The selected state marks a
            // downloaded item.
            downloadProgress.setVisibility(View.INVISIBLE);
            if (item.isDownloaded() ) {
                downloadLayout.setVisibility(View.VISIBLE);
                downloadLayout.setSelected(true);
            } else {
                downloadLayout.setVisibility(View.VISIBLE);
                downloadLayout.setSelected(false);
            }
        }

    }


    @Override
    public StoreDownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater;
        layoutInflater = LayoutInflater.from(context);
        View itemView = layoutInflater.inflate(R.layout.view_adapter_item_store_list_style2, parent, false);
        return new StoreDownloadViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(StoreDownloadViewHolder holder, int position) {
        holder.bind(data, position);
    }

    @Override
    public int getItemCount() {
        // Subtracts one because the first item is never listed. An empty or one-item group gives
        // zero instead of a negative count.
        int imageCount = data.getItems().size()  - 1;
        if(imageCount <=0 ){
            imageCount = 0;
        }
        return imageCount;
    }


    public void setOnItemClickListener(OnStoreDownloadClickListener listener) {
        this.listener = listener;
    }

    public static interface OnStoreDownloadClickListener {
        public void onItemClick(View view, int position, StoreItem item);
    }

}
