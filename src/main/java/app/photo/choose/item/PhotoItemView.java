/*
 * Square grid cell that shows one photo loaded by Glide, with an overlay and a numbered corner
 * badge for selection. PhotoGridAdapter calls bind for each item and then one of the two
 * selection-style methods. recycleBitmap and clearCache release images when the grid is torn down.
 * onMeasure makes the cell as tall as it is wide.
 */
package app.photo.choose.item;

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

public class PhotoItemView extends FrameLayout {
    private Bitmap bitmap;
    private FrameLayout cornerLayout;
    private GridView gridView;
    private ImageView imageView;
    private TextView numberText;
    private ImageView previousImage;
    private TextView previousNumberText;
    private FrameLayout selectedCover;

    public PhotoItemView(Context context) {
        super(context);
        this.gridView = null;
        initViews();
    }

    /**
     * Clears the process-wide ImageCacheManager, so it affects every cell, not only this one.
     */
    public static void clearCache() {
        ImageCacheManager.getInstance().clear();
    }

    private void initViews() {
        ViewGroup root = (ViewGroup) inflate(getContext(), R.layout.cs_photoselect_photo_item, this);
        this.selectedCover = (FrameLayout) root.findViewById(R.id.ly_selected_cover);
        this.cornerLayout = (FrameLayout) root.findViewById(R.id.ly_corner);
        this.numberText = (TextView) root.findViewById(R.id.txt_select_number);
        // imageView has not been assigned yet here, so previousImage is null; previousNumberText
        // refers to the same view as numberText.
        this.previousImage = this.imageView;
        this.imageView = (ImageView) root.findViewById(R.id.photoitem_imgView);
        this.previousNumberText = this.numberText;
    }

    private void resetViews() {
        // With previousImage null, this only clears the number text.
        if (this.previousImage != null) {
            this.previousImage.setImageBitmap(null);
        }
        if (this.previousNumberText != null) {
            this.previousNumberText.setText("");
        }
    }

    public void recycleBitmap() {
        // The image is detached before recycling, so the view never draws a recycled bitmap.
        this.imageView.setImageBitmap(null);
        if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    public void bind(StarImageMediaItem starImageMediaItem, int w, int h) {
        // A null item leaves the previous image and number in place.
        if (starImageMediaItem != null) {
            recycleBitmap();
            resetViews();
            // Glide loads the file path asynchronously into imageView, replacing what
            // recycleBitmap cleared.
            Glide.with(getContext()).load(starImageMediaItem.getPath()).into(imageView);
        }
    }

    /**
     * View.INVISIBLE keeps layout space. The number is written even while hidden.
     */
    public void setSelectedStyleWithNumber(boolean selected, int number) {
        if (selected) {
            this.selectedCover.setVisibility(View.VISIBLE);
            this.cornerLayout.setVisibility(View.VISIBLE);
            this.numberText.setText(String.valueOf(number));
            return;
        }
        this.selectedCover.setVisibility(View.INVISIBLE);
        this.cornerLayout.setVisibility(View.INVISIBLE);
        this.numberText.setText(String.valueOf(number));
    }

    /**
     * The number is ignored, and the corner badge stays hidden in both states.
     */
    public void setSelectedStyle(boolean selected, int number) {
        if (selected) {
            this.selectedCover.setVisibility(View.VISIBLE);
            this.cornerLayout.setVisibility(View.INVISIBLE);
            return;
        }
        this.selectedCover.setVisibility(View.INVISIBLE);
        this.cornerLayout.setVisibility(View.INVISIBLE);
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Children are measured with the width for both sides, so a 360 px wide cell lays them out at
     * 360 x 360.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize gives the spec size for AT_MOST and EXACTLY and 0 for UNSPECIFIED;
        // super.onMeasure then sets the measured size again, so the cell itself also ends up
        // square.
        setMeasuredDimension(FrameLayout.getDefaultSize(0, widthMeasureSpec), FrameLayout.getDefaultSize(0, heightMeasureSpec));
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int exactWidthSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        super.onMeasure(exactWidthSpec, exactWidthSpec);
    }

    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }
}
