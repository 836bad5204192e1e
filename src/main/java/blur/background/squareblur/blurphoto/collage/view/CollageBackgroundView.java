/*
 * Horizontal list bar for picking a collage background. setAdapterData copies the given groups
 * into a copy-on-write list and inserts a "Normal" entry at position zero. That entry is built
 * from a local drawable resource.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.collage.adapter.ResourceGroupAdapter.OnItemClickListener;
import blur.background.squareblur.blurphoto.model.res.FilterResource;
import blur.background.squareblur.blurphoto.model.res.GroupRes2;
import blur.background.squareblur.blurphoto.model.res.ResItem;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollageBackgroundView extends BaseView {
    private RecyclerView recyclerView;

    /**
     * Items for the bar, with the Normal entry always at index 0 after setAdapterData.
     */
    private List<FilterResource> items;

    public CollageBackgroundView(Context context) {
        super(context);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // inflate with this as root attaches the shared recycler layout here, so the recycler can
        // then be found and set to a horizontal list.
        inflate(getContext(), R.layout.base_recycleview, this);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAdapterData(List<GroupRes2<FilterResource>> data) {
        // The copy means later changes to data do not reach items; each call builds a fresh copy
        // and adds one new Normal entry to it.
        items = new CopyOnWriteArrayList(data);
        // The Normal entry takes its icon from a resource id rather than a file. It is inserted at
        // index 0 through a raw cast, so it comes before every group from data.
        ResItem firstResItem = new FilterResource();
        firstResItem.setContext(getContext());
        firstResItem.setIconType(ResItem.FontSource.RES);
        firstResItem.setName("Normal");
        firstResItem.setIconID(R.drawable.img_backgroun_normal);
        ((List) items).add(0, firstResItem);
    }

    public void setOnBarViewItemClickListener(OnItemClickListener listener) {
    }

    public void setSelectedPos(int pos) {
    }
}
