/*
 * Shows one store entry and drives its download from the get button. The button applies an entry
 * that is already on disk; otherwise it calls effect.download and shows the percentage in its own
 * label. When the download completes it unzips the entry and reports to the listener. The button's
 * enabled flag is the only thing that stops a second download from starting, and showState
 * rebuilds the label from isDownloaded after every outcome.
 */
package com.fast.libpic.libfuncview.onlinestore.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.bumptech.glide.Glide;
import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;
import com.fast.libpic.libfuncview.onlinestore.download.Downloader;

/**
 * Overlay for one store item: its image and name, a close button and a get button. Get downloads
 * and unpacks the item only when the listener's isDownloadAllowed() says yes, and a paid item only
 * when the overlay was built with allowPurchase; a downloaded item is applied instead. The listener
 * must be set before the buttons are used.
 */
public class OnlineStoreDownLoadView extends FrameLayout {

    private EffectInfo effect;
    private boolean allowPurchase;
    private DownLoadItemListener listener;
    private TextView downloadButton;

    public OnlineStoreDownLoadView(Context context, EffectInfo effect, boolean allowPurchase) {
        super(context);
        this.effect = effect;
        this.allowPurchase = allowPurchase;
        LayoutInflater.from(context).inflate(R.layout.view_onlinestore_download, this, true);
        Glide.with(context).load(effect.getImageUrl()).into((ImageView) findViewById(R.id.img_main));
        ((TextView) findViewById(R.id.txt_title)).setText(effect.getName());
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        downloadButton = (TextView) findViewById(R.id.txt_download);
        // The label is set before the click handler is attached, so an entry that is already
        // downloaded opens showing the downloaded text.
        showState();
        downloadButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onGet();
            }
        });
    }

    public void setOnDownLoadViewItemClickListener(DownLoadItemListener listener) {
        this.listener = listener;
    }

    private void showState() {
        downloadButton.setText(effect.isDownloaded() ? R.string.stickerbar_store_downloaded : R.string.stickerbar_store_downloadget);
    }

    private void onGet() {
        if (effect.isDownloaded()) {
            listener.onResourceApplied(effect.getContentFilePath(), effect);
            return;
        }
        // A disabled button means a download is running, so repeated taps start nothing;
        // isDownloadAllowed is still asked on each of those taps.
        if (!listener.isDownloadAllowed() || (effect.isPaid() && !allowPurchase) || !downloadButton.isEnabled()) {
            return;
        }
        // The button stays disabled until onComplete or onCancel enables it again.
        downloadButton.setEnabled(false);
        effect.download(getContext(), new Downloader.DownloadListener() {
            @Override
            public void onProgress(Integer... progress) {
                // The label shows the percentage, for example "42%", until showState puts the get
                // or downloaded text back.
                downloadButton.setText(progress[0] + "%");
            }

            @Override
            public void onComplete(Object result) {
                try {
                    // An unzip failure is only logged; cleanUp and the button reset still run
                    // after it.
                    effect.unzip();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                effect.cleanUp();
                downloadButton.setEnabled(true);
                showState();
                // This is checked after unzipping, so a failed unpack leaves the label reading get
                // and notifies no one.
                if (effect.isDownloaded()) {
                    listener.onResourceDownloaded(effect.getContentFilePath(), effect);
                }
            }

            @Override
            public void onCancel() {
                // Cancelling re-enables the button and restores the label without telling the
                // listener.
                downloadButton.setEnabled(true);
                showState();
            }
        });
    }

    /**
     * onResourceDownloaded follows a fresh download and onResourceApplied is for an entry already
     * on disk; both receive the content path and the entry as a ResItem.
     */
    public interface DownLoadItemListener {
        void onResourceDownloaded(String path, ResItem item);

        void onClose();

        boolean isDownloadAllowed();

        void onResourceApplied(String path, ResItem item);
    }
}
