/*
 * Hosts a horizontal RecyclerView, inflated from a shared layout, for the adjustment filter strip.
 * setSelectedRes passes a selected resource to the list's adapter only when that adapter is an
 * AdjustBarAdapter. Calls made before initViews or with no such adapter attached do nothing.
 */
package blur.background.squareblur.blurphoto.view.bar.adjust;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingleAdjustFilterView extends BaseView {
    private RecyclerView recyclerView;

    public SingleAdjustFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleAdjustFilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleAdjustFilterView(Context context) {
        super(context);
    }

    public void setOnBarViewItemClickListener(AdjustBarAdapter.ItemClickListener filterChangeListener) {

    }

    @Override
    protected void initViews() {
        super.initViews();
        FrameLayout.inflate(getContext(), R.layout.base_recycleview, this);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

    }

    public void setAdapterData(List<FilterResource> res) {
        CopyOnWriteArrayList<FilterResource> resourceList = new CopyOnWriteArrayList<>(res);
    }

    /**
     * A null recyclerView, no adapter or an adapter of another type all leave the selection
     * unchanged.
     */
    public void setSelectedRes(FilterResource item){
        if(recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof AdjustBarAdapter) {
                ((AdjustBarAdapter) adapter).setSelectedItem(item);
            }
        }
    }
}
