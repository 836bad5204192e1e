/*
 * Horizontal list bar for choosing a filter. initViews inflates the shared recycler layout and
 * lays it out horizontally. setSelectedRes passes the chosen filter to the recycler's adapter, but
 * only when that adapter is a FilterAdapter; in every other case nothing happens.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.view.bar.adjust.FilterAdapter;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollageFilterView extends BaseView {
    private RecyclerView recyclerView;

    public CollageFilterView(Context context) {
        super(context);
    }

    public CollageFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        inflate(getContext(), R.layout.base_recycleview, this);
        // inflate with this as root places the layout's children here, so the recycler can be
        // found right after.
        recyclerView = findViewById(R.id.recycleView);
        // Horizontal and not reversed: items run left to right and scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAdapterData(List<FilterResource> data) {
        new CopyOnWriteArrayList<>(data);
    }
    
    /**
     * Does nothing before initViews, when no adapter is set, or when the adapter is another type.
     * instanceof is false for null, so a missing adapter needs no separate check.
     */
    public void setSelectedRes(FilterResource res) {
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof FilterAdapter) {
                ((FilterAdapter) adapter).setSelectedItem(res);
            }
        }
    }

    public void setOnBarViewItemClickListener(FilterAdapter.ItemClickListener listener) {
    }
}
