/*
 * Adjust panel that hides the inherited close controls and adds a cancel button at the start and a
 * confirm button at the end, both 60dp square. Either button first runs close(), which empties the
 * inherited filter group, and then notifies the optional listener. A confirm handler reading
 * getStrengthfilter() therefore finds the group already empty.
 */
package blur.background.squareblur.blurphoto.view.bar.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;

public class SingleAdjustBottomView extends BaseAdjustBottomView{

    private SingleAdjustClickListener clickListener;

    public SingleAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleAdjustBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * close() runs before the listener, so onCancel sees the panel already closed and its filters
     * cleared.
     */
    private void onCancelClicked(View view) {
        this.close();
        if(clickListener != null){
            clickListener.onCancel();
        }
    }

    /**
     * Same order as cancel: the group is cleared before onConfirm runs.
     */
    private void onOkClicked(View view) {
        this.close();
        if(clickListener != null){
            clickListener.onConfirm();
        }
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Both inherited close controls are hidden, so the new buttons are the only way to dismiss
        // the panel.
        this.close.setVisibility(GONE);
        this.closeBtn.setVisibility(GONE);

        ImageView cancelV = new ImageView(getContext());
        cancelV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cancelV.setImageResource(R.drawable.img_single_cancel);
        cancelV.setOnClickListener(this::onCancelClicked);
        // One size shared by both buttons.
        int size = ScreenUtils.dpToPx(getContext(), 60);
        cancelV.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        startLayout.addView(cancelV);

        ImageView okV = new ImageView(getContext());
        okV.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        okV.setImageResource(R.drawable.img_single_ok);
        okV.setOnClickListener(this::onOkClicked);
        okV.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        endLayout.addView(okV);
    }

    /**
     * Forwards the listener to the filter strip; the null check covers calls made before
     * initViews.
     */
    public void setFilterListener(AdjustBarAdapter.ItemClickListener listener) {
        if(adjustFilterView != null) {
            adjustFilterView.setOnBarViewItemClickListener(listener);
        }
    }

    public void setOnSingleAdjustClickListener(SingleAdjustClickListener listener) {
        this.clickListener = listener;
    }

    public interface SingleAdjustClickListener{
        void onCancel();
        void onConfirm();
    }
}
