/*
 * Holds a horizontal RecyclerView inflated from base_recycleview, plus its own copy of the ratio
 * list. setSelectedRes changes the selection only when the RecyclerView's adapter is a
 * RatioBarAdapter; with no adapter, or one of another type, the call does nothing. The
 * RecyclerView is created in initViews.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.RatioBarAdapter;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.PlainRes;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SingleRatioView extends BaseView {
    private RecyclerView recyclerView;
    private List<PlainRes> adapterData;

    public SingleRatioView(Context context) {
        super(context);
    }

    public SingleRatioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleRatioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        FrameLayout.inflate(getContext(), R.layout.base_recycleview, this);
        // The lookup works only after the inflate above has attached the layout to this view.
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
    }

    public List<PlainRes> getAdapterData() {
        return adapterData;
    }

    public void setAdapterData(List<PlainRes> adapterData) {
        // Copies the caller's list, so later changes to that list don't reach this view, and
        // iterating the copy sees a stable snapshot. A null argument throws NullPointerException
        // from the list constructor.
        this.adapterData = new CopyOnWriteArrayList<>(adapterData);
    }

    public void setSelectedRes(PlainRes res) {
        // The null check covers calls made before initViews has created the RecyclerView.
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof RatioBarAdapter) {
                ((RatioBarAdapter) adapter).setSelectedRatio(res);
            }
        }
    }

    public void setOnBarViewItemClickListener(RatioBarAdapter.OnRatioSelectListener listener) {
    }
}
