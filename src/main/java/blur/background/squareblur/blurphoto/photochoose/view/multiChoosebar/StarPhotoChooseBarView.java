package blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected.StarPhotoChooseScrollView;
import blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected.OnChooseClickListener;
import blur.background.squareblur.blurphoto.photochoose.view.multiChoosebar.slected.ScrollCallback;

import model.catalog.UsageCounter;

import java.util.ArrayList;
import java.util.List;

public class StarPhotoChooseBarView extends FrameLayout {
    private String label;
    private StarPhotoChooseScrollView scrollView;
    private OnChooseClickListener listener;
    /**
     * Read once when the view is built; later changes go through setMax.
     */
    private int maxCount = UsageCounter.getInstance().getLimit();

    public StarPhotoChooseBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the scroll view's id must exist in that layout or
        // getChoseMediaItem throws.
        inflater.inflate(R.layout.star_bar_choose_view, this, true);
        scrollView = (StarPhotoChooseScrollView) findViewById(R.id.photoChooseScrollView1);
        scrollView.setCallback(new ScrollCallback() {
            @Override
            public void onItemRemoved(StarImageMediaItem item) {
                if (listener != null) {
                    listener.onItemRemoved(item);
                }
            }
        });
    }

    public ArrayList<StarImageMediaItem> getChoseMediaItem() {
        if (scrollView == null) {
            throw new NullPointerException("PhotoChooseScrollView should not be null");
        }
        // The cast holds because getChosenMediaItems builds an ArrayList. Items come back in
        // on-screen order.
        return (ArrayList<StarImageMediaItem>) scrollView.getChosenMediaItems();
    }

    public int getItemCount() {
        return scrollView.getCount();
    }

    public int getMax() {
        return maxCount;
    }

    public void setMax(int max) {
        maxCount = max;
        // The label text is built but not shown anywhere
        String text = label + "\n0/" + String.valueOf(max);
    }

    public void setOnChooseClickListener(OnChooseClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the item at the end of the bar (the same photo may be added again), unless the bar
     * already holds maxCount items.
     */
    public void addItem(StarImageMediaItem item) {
        if (getItemCount() < maxCount) {
            scrollView.addItem(item);
        }
    }

    /**
     * Hands the chosen photos, in bar order, to the listener: their content URIs, then URIs and
     * items together.
     */
    public void confirm() {
        if (listener != null) {
            List<Uri> uris = scrollView.getChoosedUris();
            listener.onUrisChosen(uris);
            listener.onItemsChosen(uris, getChoseMediaItem());
        }
    }

    /**
     * Empties the bar and drops the listener.
     */
    public void release() {
        listener = null;
        scrollView.release();
    }
}
