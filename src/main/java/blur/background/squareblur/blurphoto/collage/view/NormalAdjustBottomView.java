/*
 * Bottom panel built the same way as FilterAdjustBottomView: one "Strength" tab with a
 * CollageFilterAdjustView, a height of 205 dp and the alternate close icon. initViews creates the
 * adjust view before initDefaults puts it in a tab. setFilterAdjustListener forwards without a
 * null check and so needs initialisation first. setProgress does nothing until the adjust view
 * exists.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;

import java.util.ArrayList;

public class NormalAdjustBottomView extends BottomView{

    private CollageFilterAdjustView adjustView;

    public NormalAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalAdjustBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        ArrayList<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(adjustView, "Strength"));
        setAdapterData(tabItems);
        viewHeight = ScreenUtils.dpToPx(getContext(), 205.0F);
    }

    @Override
    protected void initViews() {
        super.initViews();
        adjustView = new CollageFilterAdjustView(getContext());
        close.setImageResource(R.drawable.img_collage_bottom_view_close_2);
    }

    public void setFilterAdjustListener(
            CollageFilterAdjustView.OnAdjustValueChangeListener onSeekbarProgressChangedListener) {
        adjustView.setOnAdjustValueChangeListener(onSeekbarProgressChangedListener);
    }

    public void setProgress(float alpha) {
        if (adjustView != null) {
            adjustView.setProgress(alpha);
        }
    }
}
