/*
 * Horizontal scrolling row of square photo thumbnails, one for each chosen item, where each
 * thumbnail view carries its item as its tag. The children of the single inner LinearLayout are
 * the record of what is chosen. The item list, the URI list and the count are all read from them
 * in on-screen order. Tapping a thumbnail removes it and reports its item through the callback.
 */
package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarPhotoChooseScrollView extends HorizontalScrollView {
    private Map<Integer, StarImageMediaItem> allMediaItemMap = new HashMap();
    private Map<Integer, Boolean> allStatusMap = new HashMap();
    private LinearLayout itemContainer;
    private ScrollCallback callback;

    public StarPhotoChooseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        itemContainer = new LinearLayout(getContext());
        // Content width lets the row grow past the visible width, so it can scroll sideways. A
        // HorizontalScrollView hosts this one child.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        itemContainer.setLayoutParams(params);
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The 10 dp left padding matches the 10 dp right margin each thumbnail gets.
        itemContainer.setPadding(ScreenUtils.dip2px(getContext(), 10.0f), 0, 0, 0);
        addView(itemContainer);
    }

    public List<StarImageMediaItem> getChosenMediaItems() {
        List<StarImageMediaItem> mediaItems = new ArrayList();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);
            // The cast relies on every child having been added by addItem, which tags it with its
            // item.
            StarImageMediaItem mediaItem = (StarImageMediaItem) view.getTag();
            mediaItems.add(mediaItem);
        }
        return mediaItems;
    }

    public List<Uri> getChoosedUris() {
        List<Uri> uris = new ArrayList();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            View view = itemContainer.getChildAt(i);
            StarImageMediaItem mediaItem = (StarImageMediaItem) view.getTag();
            // URIs line up index for index with getChosenMediaItems.
            uris.add(mediaItem.getContentUri());
        }
        return uris;
    }

    public int getCount() {
        return itemContainer.getChildCount();
    }

    public void setCallback(ScrollCallback callback) {
        this.callback = callback;
    }

    /**
     * Appends a thumbnail of the item, tagged with it; tapping the thumbnail takes it out of the
     * row and tells the callback.
     */
    public void addItem(final StarImageMediaItem item) {
        // A 56 dp square is converted to pixels for the screen density, so thumbnails keep the
        // same physical size on every device.
        int size = ScreenUtils.dip2px(getContext(), 56.0f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        params.rightMargin = ScreenUtils.dip2px(getContext(), 10.0f);
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setTag(item);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by the clicked view takes out exactly the tapped thumbnail, even after
                // earlier ones have been removed and the rest have shifted.
                itemContainer.removeView(v);
                if (callback != null) {
                    callback.onItemRemoved(item);
                }
            }
        });
        itemContainer.addView(view, params);
        // The image loads after the view is already in the row, so the thumbnail slot appears at
        // once and fills in when loaded.
        Glide.with(getContext()).load(item.getContentUri()).into(view);
    }

    public void release() {
        // The callback is cleared before the views are removed, so no tap can report a removal
        // once release has begun.
        callback = null;
        itemContainer.removeAllViews();
    }
}
