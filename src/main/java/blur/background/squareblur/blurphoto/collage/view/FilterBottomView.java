/*
 * Bottom panel with a single "Filter" tab holding a CollageFilterView, keeping BottomView's
 * default height. The filter view is built in initViews and wrapped in a tab in initDefaults,
 * which therefore needs initViews to have run first. The three public setters pass the data, the
 * click listener and the selected resource straight to that view. None of them checks for null, so
 * they can only be used after initialisation.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import blur.background.squareblur.blurphoto.baseutils.view.BottomView;
import blur.background.squareblur.blurphoto.view.bar.adjust.FilterAdapter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.ArrayList;
import java.util.List;

public class FilterBottomView extends BottomView{

    private CollageFilterView filterView;

    public FilterBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initDefaults() {
        super.initDefaults();

        ArrayList<TabItem> tabItems = new ArrayList<>();
        tabItems.add(new TabItem(filterView, "Filter"));
        setAdapterData(tabItems);
    }

    @Override
    protected void initViews() {
        super.initViews();
        filterView = new CollageFilterView(getContext());
    }

    public void setFilterAdapterData(List<FilterResource> resources) {
        filterView.setAdapterData(resources);
    }

    public void setFilterListener(FilterAdapter.ItemClickListener listener) {
        filterView.setOnBarViewItemClickListener(listener);
    }

    public void setSelectedRes(FilterResource resource) {
        filterView.setSelectedRes(resource);
    }
}
