/*
 * Bottom panel with a single "Strength" tab that holds a CollageFilterAdjustView. It swaps in its
 * own close icon and sets a fixed height of 205dp. Its listener and progress setters pass straight
 * through to that view.
 */
package blur.background.squareblur.blurphoto.view.bar.adjust;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.dialog.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.collage.view.CollageFilterAdjustView;

import java.util.ArrayList;

public class NormalAdjustBottomView extends BottomView {

    private CollageFilterAdjustView filterView;

    public NormalAdjustBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalAdjustBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Must exist before initDefaults builds the tab and before setFilterAdjustListener is
        // called.
        filterView = new CollageFilterAdjustView(getContext());
        this.close.setImageResource(R.drawable.img_collage_bottom_view_close_2);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();
        ArrayList<BottomView.TabItem> adapterData = new ArrayList<>();
        adapterData.add(new BottomView.TabItem(filterView, "Strength"));
        setAdapterData(adapterData);
        // Set after super.initDefaults, so this height replaces any value the base class assigned.
        viewHeight = ScreenUtils.dpToPx(getContext(),205);
    }

    public void setFilterAdjustListener(CollageFilterAdjustView.OnAdjustValueChangeListener listener){
        filterView.setOnAdjustValueChangeListener(listener);
    }

    public void setProgress(float value) {
        // Guarded so calls made before initViews are ignored rather than failing.
        if(filterView != null) {
            filterView.setProgress(value);
        }
    }
}
