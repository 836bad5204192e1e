/*
 * Shows one photo thumbnail in a picker grid as a square cell with a selection cover and a corner
 * number badge. The constructor inflates the layout and caches its children before anything else
 * runs, since every other method reaches into those views. bindItem clears the old image and
 * starts a Glide load of the item's content URI into the image view. cancelLoading, pauseLoading
 * and resumeLoading then act on the request Glide keeps for that same view.
 */
package blur.background.squareblur.blurphoto.photochoose.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.baseutils.task.ImageCacheManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

public class PhotoChooseItemView extends FrameLayout {
    private FrameLayout selectedCover;
    private TextView selectNumberText;
    private FrameLayout cornerLayout;
    private Bitmap bitmap;
    private ImageView imageView, previousImageView;
    private TextView previousNumberText;
    private GridView gridView = null;
    public PhotoChooseItemView(Context context) {
        super(context);initViews();
    }

    private void initViews() {
        ViewGroup group = (ViewGroup) View.inflate(getContext(), R.layout.cs_photoselect_photo_item, this);
        this.selectedCover = (FrameLayout) group.findViewById(R.id.ly_selected_cover);
        this.cornerLayout = (FrameLayout) group.findViewById(R.id.ly_corner);
        this.selectNumberText = (TextView) group.findViewById(R.id.txt_select_number);
        previousImageView = imageView;
        imageView = (ImageView) group.findViewById(R.id.photoitem_imgView);
         previousNumberText = selectNumberText;
    }
    /**
     * Shows the cover only when selected; the corner badge stays hidden in both branches and
     * selectedNumber is not displayed.
     */
    public void setSelectedState(boolean hasSelected, int selectedNumber) {
        if (hasSelected) {
            this.selectedCover.setVisibility(View.VISIBLE);
            this.cornerLayout.setVisibility(View.INVISIBLE);
        } else {
            this.selectedCover.setVisibility(View.INVISIBLE);
            this.cornerLayout.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Unlike setSelectedState, this also shows the corner badge when selected, and it writes
     * selectedNumber as text in both branches, so 3 becomes "3".
     */
    public void updateSelection(boolean hasSelected, int selectedNumber) {
        if (hasSelected) {
            this.selectedCover.setVisibility(View.VISIBLE);
            this.cornerLayout.setVisibility(View.VISIBLE);
            this.selectNumberText.setText(String.valueOf(selectedNumber));
        } else {
            this.selectedCover.setVisibility(View.INVISIBLE);
            this.cornerLayout.setVisibility(View.INVISIBLE);
            this.selectNumberText.setText(String.valueOf(selectedNumber));
        }
    }
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }
    public GridView getGridView() {
        return gridView;
    }

    /**
     * The view lets go of the image before the bitmap is recycled, so it never draws a recycled
     * bitmap; recycling is skipped when the bitmap is null or already recycled.
     */
    public void clearImage() {
        imageView.setImageBitmap(null);
        if ((bitmap != null) && (!bitmap.isRecycled())) {
            bitmap.recycle();
        }
        bitmap = null;
    }

    // Measures the item as a square based on the available width.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        final int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        width = getMeasuredWidth();
        // The measured width is used for both sides, so a column 360 pixels wide gives a 360 by
        // 360 cell whatever height the parent offered.
        int squareMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        super.onMeasure(squareMeasureSpec, squareMeasureSpec);
    }
    /**
     * Static, so it empties the shared ImageCacheManager for every cell, not just this one.
     */
    public static void releaseBitmapCache() {
        ImageCacheManager.getInstance().clear();
    }
    public void bindItem(StarImageMediaItem imageItem, int position, int lastItemNumber) {
        // A null item leaves the cell showing whatever it had before.
        if (imageItem == null) {
            return;
        }
        // Clearing first keeps a reused cell from showing its previous photo while Glide loads the
        // new one.
        clearImage();
        resetPreviousViews();
        Glide.with(getContext()).load(imageItem.getContentUri()).into(imageView);
    }

    /**
     * Stops this cell's thumbnail request and drops its image; the next bindItem loads again.
     */
    public void cancelLoading() {
        Glide.with(getContext()).clear(imageView);
    }

    /**
     * Pauses this cell's thumbnail request if it is still running (after cancelLoading there is
     * none); resumeLoading starts it again. Other cells' requests go on.
     */
    public void pauseLoading() {
        // A new target reads the request Glide stored on imageView, so this finds the request that
        // bindItem started instead of making a new one.
        Request request = new DrawableImageViewTarget(imageView).getRequest();
        if (request != null && request.isRunning()) {
            request.pause();
        }
    }

    public void resumeLoading() {
        Request request = new DrawableImageViewTarget(imageView).getRequest();
        // Only a request that exists, is stopped and has not finished is restarted, so a completed
        // image is not fetched again.
        if (request != null && !request.isRunning() && !request.isComplete()) {
            request.begin();
        }
    }

    private void resetPreviousViews() {
        if (previousImageView != null)
            previousImageView.setImageBitmap(null);
        if (previousNumberText != null)
            previousNumberText.setText("");
    }


}
