package app.photo.choose.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.bitmap.gallery.item.StarImageMediaItem;
import blur.background.squareblur.blurphoto.baseutils.task.ImageCacheManager;

import com.bumptech.glide.Glide;

/**
 * Square grid cell: thumbnail, selection cover and a corner badge with the usage number.
 */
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
     * Clears the cache shared by all cells, not just this view.
     */
    public static void clearCache() {
        ImageCacheManager.getInstance().clear();
    }

    private void initViews() {
        ViewGroup inflate = (ViewGroup) inflate(getContext(), R.layout.cs_photoselect_photo_item, this);
        this.selectedCover = (FrameLayout) inflate.findViewById(R.id.ly_selected_cover);
        this.cornerLayout = (FrameLayout) inflate.findViewById(R.id.ly_corner);
        this.numberText = (TextView) inflate.findViewById(R.id.txt_select_number);
        this.previousImage = this.imageView;
        this.imageView = (ImageView) inflate.findViewById(R.id.photoitem_imgView);
        this.previousNumberText = this.numberText;
    }

    /**
     * Blanks the number text and any earlier image before a new item is loaded.
     */
    private void resetViews() {
        ImageView imageView2 = this.previousImage;
        if (imageView2 != null) {
            imageView2.setImageBitmap(null);
        }
        TextView textView = this.previousNumberText;
        if (textView != null) {
            textView.setText("");
        }
    }

    /**
     * The bitmap is detached from the ImageView before recycling so a recycled bitmap is never
     * drawn. Repeat calls do nothing further.
     */
    public void recycleBitmap() {
        this.imageView.setImageBitmap(null);
        Bitmap bitmap2 = this.bitmap;
        if (bitmap2 != null && !bitmap2.isRecycled()) {
            this.bitmap.recycle();
        }
        this.bitmap = null;
    }

    /**
     * A null item leaves the cell showing what it had.
     */
    public void bind(StarImageMediaItem starImageMediaItem, int w, int h) {
        if (starImageMediaItem != null) {
            recycleBitmap();
            resetViews();
            Glide.with(getContext()).load(starImageMediaItem.getPath()).into(imageView);
        }
    }

    /**
     * 0 is View.VISIBLE and 4 is View.INVISIBLE, which keeps layout space. The number is written
     * even while hidden.
     */
    public void setSelectedStyleWithNumber(boolean z, int i) {
        if (z) {
            this.selectedCover.setVisibility(0);
            this.cornerLayout.setVisibility(0);
            this.numberText.setText(String.valueOf(i));
            return;
        }
        this.selectedCover.setVisibility(4);
        this.cornerLayout.setVisibility(4);
        this.numberText.setText(String.valueOf(i));
    }

    /**
     * The corner badge stays hidden in both branches, so the count is never shown in this mode.
     */
    public void setSelectedStyle(boolean z, int i) {
        if (z) {
            this.selectedCover.setVisibility(0);
            this.cornerLayout.setVisibility(4);
            return;
        }
        this.selectedCover.setVisibility(4);
        this.cornerLayout.setVisibility(4);
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * 1073741824 is MeasureSpec.EXACTLY. Children are measured with the width for both sides, so a
     * 360 px wide cell lays them out at 360 x 360.
     */
    @Override
    protected void onMeasure(int i, int i2) {
        setMeasuredDimension(FrameLayout.getDefaultSize(0, i), FrameLayout.getDefaultSize(0, i2));
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        int makeMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, 1073741824);
        super.onMeasure(makeMeasureSpec, makeMeasureSpec);
    }

    public void setGridView(GridView gridView2) {
        this.gridView = gridView2;
    }
}
