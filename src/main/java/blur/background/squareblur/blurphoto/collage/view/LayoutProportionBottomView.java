/*
 * Bottom panel with a single "Ratio" tab hosting a CollageLayoutProportionView, with the same
 * alternate close icon as the adjust panels and BottomView's default height. initViews creates the
 * proportion view and initDefaults wraps it in a tab, so the tab depends on initViews running
 * first. Both setters forward straight to the proportion view without null checks. The ratio items
 * are supplied as FilterResource entries.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.collage.adapter.ProportionAdapter.OnProportionClickListener;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.ArrayList;
import java.util.List;

public class LayoutProportionBottomView extends BottomView{

    private CollageLayoutProportionView proportionView;

    public LayoutProportionBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutProportionBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        ArrayList<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(proportionView, "Ratio"));
        setAdapterData(tabItems);
    }

    @Override
    protected void initViews() {
        super.initViews();
        proportionView = new CollageLayoutProportionView(getContext());
        close.setImageResource(R.drawable.img_collage_bottom_view_close_2);
    }

    public void setLayoutProportionAdapterData(List<FilterResource> resources) {
        proportionView.setAdapterData(resources);
    }

    public void setLayoutProportionListener(OnProportionClickListener listener) {
        proportionView.setOnBarViewItemClickListener(listener);
    }
}
