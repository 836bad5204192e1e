/*
 * Ok/cancel shell over BaseAdjustBottomView. It hides the inherited close controls and adds 60 dp
 * cancel and done image buttons to startLayout and endLayout. Either click closes the panel and
 * then calls the matching AdjustActionListener method, if one is set. setFilterListener hands an
 * item listener to the adjustFilterView inherited from the base.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;

import app.ui.adapter.AdjustBarAdapter;

public class SingleAdjustBottomView extends BaseAdjustBottomView {
    public interface AdjustActionListener {
        void onOk();
        void onCancel();
    }

    /**
     * Optional. When it is null, clicks only close the panel.
     */
    private AdjustActionListener listener;

    private void onCancelClick(View v) {
        close();
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void onOkClick(View v) {
        // close runs before the listener is told, matching the cancel path above.
        close();
        if (listener != null) {
            listener.onOk();
        }
    }

    public SingleAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleAdjustBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
    }

    @Override
    protected void initViews() {
        super.initViews();
        close.setVisibility(GONE);
        closeBtn.setVisibility(GONE);
        ImageView btnCancel = new ImageView(getContext());
        // CENTER_INSIDE only shrinks a drawable larger than the 60 dp square and never stretches a
        // smaller one.
        btnCancel.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btnCancel.setImageResource(R.drawable.selector_btn_cancel);
        btnCancel.setOnClickListener(view -> onCancelClick(view));
        // Both buttons share this size. They use selector drawables and set no background
        // resource.
        int btnSize = ScreenUtils.dp2px(getContext(), 60);
        btnCancel.setLayoutParams(new ViewGroup.LayoutParams(btnSize, btnSize));
        startLayout.addView(btnCancel);

        ImageView btnOk = new ImageView(getContext());
        btnOk.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        btnOk.setImageResource(R.drawable.selector_btn_done);
        btnOk.setOnClickListener(view -> onOkClick(view));
        btnOk.setLayoutParams(new ViewGroup.LayoutParams(btnSize, btnSize));
        endLayout.addView(btnOk);
    }

    public void setOnSingleAdjustClickListener(AdjustActionListener listener) {
        this.listener = listener;
    }

    public void setFilterListener(AdjustBarAdapter.OnItemSelectListener l) {
        // adjustFilterView comes from the base class. The null check turns this call into a no-op
        // if the base has not created that view yet.
        if (null != adjustFilterView) {
            adjustFilterView.setOnBarViewItemClickListener(l);
        }
    }
}
