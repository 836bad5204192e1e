/*
 * Turns the inherited filter bottom bar into a cancel/done bar: its close controls are hidden and
 * two 60 dp image buttons are added, cancel in startLayout and done in endLayout. Each button
 * closes the bar first and then calls the matching FilterActionListener method if a listener is
 * set. Filter item clicks are not handled here but passed straight to the inherited filterView.
 * The listener field is read on each click, so it can be set or replaced at any time.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.collage.adapter.FilterAdapter;

public class SingleFilterBottomView extends BaseFilterBottomView {
    /**
     * Optional callback; while it is null, cancel and done only close the bar.
     */
    private SingleFilterBottomView.FilterActionListener actionListener;

    public SingleFilterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleFilterBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The default close controls are replaced by cancel and done buttons
        close.setVisibility(View.GONE);
        closeBtn.setVisibility(View.GONE);
        ImageView cancelBtn = new ImageView(getContext());
        cancelBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cancelBtn.setImageResource(R.drawable.selector_btn_cancel);
        cancelBtn.setOnClickListener(v -> onCancelClicked(v));

        // Converts 60 dp to pixels so the buttons keep the same physical size on any screen
        // density; both buttons share this square size.
        int buttonSize = ScreenUtils.dp2px(getContext(), 60);
        android.view.ViewGroup.LayoutParams startLp = new ViewGroup.LayoutParams(buttonSize, buttonSize);
        cancelBtn.setLayoutParams(startLp);
        startLayout.addView(cancelBtn);
        ImageView doneBtn = new ImageView(getContext());
        doneBtn.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        doneBtn.setImageResource(R.drawable.selector_btn_done);
        doneBtn.setOnClickListener(v -> onDoneClicked(v));

        android.view.ViewGroup.LayoutParams endLp = new ViewGroup.LayoutParams(buttonSize, buttonSize);
        doneBtn.setLayoutParams(endLp);
        endLayout.addView(doneBtn);
    }

    /**
     * close() runs before the callback, so the listener always sees the bar already closed.
     */
    private void onDoneClicked(View v) {
        close();
        if (actionListener != null) {
            actionListener.onDone();
        }
    }

    private void onCancelClicked(View v) {
        close();
        if (actionListener != null) {
            actionListener.onCancel();
        }
    }

    /**
     * Hands the listener to the inherited filterView, which reports taps on filter items.
     */
    public void setFilterListener(FilterAdapter.CollageItemClickListener listener) {
        filterView.setOnBarViewItemClickListener(listener);
    }

    public interface FilterActionListener {
        void onCancel();

        void onDone();
    }

    public void setOnSingleFilterClickListener(SingleFilterBottomView.FilterActionListener listener) {
        this.actionListener = listener;
    }
}
