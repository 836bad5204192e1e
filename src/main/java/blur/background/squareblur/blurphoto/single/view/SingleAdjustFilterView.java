/*
 * Horizontal RecyclerView list inflated from the shared base_recycleview layout for FilterResource
 * items. refresh clears the selection through the adapter field. setSelectedRes instead selects
 * through whatever adapter the RecyclerView currently holds, provided it is an AdjustBarAdapter.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import app.ui.adapter.AdjustBarAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingleAdjustFilterView extends BaseView {
    private AdjustBarAdapter adapter;
    private RecyclerView recycleView;

    public SingleAdjustFilterView(Context context) {
        super(context);
    }

    public SingleAdjustFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleAdjustFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        FrameLayout.inflate(getContext(), R.layout.base_recycleview, this);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setOnBarViewItemClickListener(AdjustBarAdapter.OnItemSelectListener l) {

    }

    public void refresh() {
        // A no-op while no adapter is held in the field.
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    public void setSelectedRes(FilterResource res) {
        if (null != recycleView) {
            // Reads the adapter attached to the RecyclerView rather than the field, so it acts on
            // whichever adapter is actually displayed.
            RecyclerView.Adapter adapter = recycleView.getAdapter();
            // instanceof is false for null, so having no adapter or a different adapter type
            // leaves the selection untouched.
            if (adapter instanceof AdjustBarAdapter) {
                ((AdjustBarAdapter) adapter).setSelectedItem(res);
            }
        }
    }

    public void setAdapterData(List<FilterResource> data) {
        new CopyOnWriteArrayList<>(data);
    }


}
