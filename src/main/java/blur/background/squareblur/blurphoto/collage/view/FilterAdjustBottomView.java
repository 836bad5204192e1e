/*
 * Bottom panel with one "Strength" tab that hosts a CollageFilterAdjustView, a 205 dp panel height
 * and an alternate close icon. The adjust view is created in initViews and put into a tab in
 * initDefaults. So initDefaults depends on initViews having run first; otherwise the tab would get
 * a null view.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;

import java.util.ArrayList;

public class FilterAdjustBottomView extends BottomView{

    private CollageFilterAdjustView filterAdjustView;

    public FilterAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterAdjustBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        ArrayList<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(filterAdjustView, "Strength"));
        setAdapterData(tabItems);
        viewHeight = ScreenUtils.dpToPx(getContext(), 205.0F);
    }

    @Override
    protected void initViews() {
        super.initViews();
        filterAdjustView = new CollageFilterAdjustView(getContext());
        close.setImageResource(R.drawable.img_collage_bottom_view_close_2);
    }

    /**
     * Unlike setProgress, this has no null check, so it must only be called once initViews has
     * created the adjust view.
     */
    public void setFilterAdjustListener(
            CollageFilterAdjustView.OnAdjustValueChangeListener onSeekbarProgressChangedListener) {
        filterAdjustView.setOnAdjustValueChangeListener(onSeekbarProgressChangedListener);
    }

    /**
     * Does nothing before the adjust view exists; otherwise the value is passed on unchanged.
     */
    public void setProgress(float alpha) {
        if (filterAdjustView != null) {
            filterAdjustView.setProgress(alpha);
        }
    }
}
