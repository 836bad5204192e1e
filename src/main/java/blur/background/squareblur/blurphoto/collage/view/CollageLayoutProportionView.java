/*
 * Horizontal recycler bar for layout proportions, built from the shared recycler layout in
 * initViews.
 */
package blur.background.squareblur.blurphoto.collage.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.collage.adapter.ProportionAdapter.OnProportionClickListener;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollageLayoutProportionView extends BaseView {
    private RecyclerView recyclerView;

    public CollageLayoutProportionView(Context context) {
        super(context);
    }

    public CollageLayoutProportionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageLayoutProportionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // inflate with this as root attaches the layout's children here, so findViewById then
        // finds the recycler inside it.
        inflate(getContext(), R.layout.base_recycleview, this);
        recyclerView = findViewById(R.id.recycleView);
        // Horizontal and not reversed: items run left to right and scroll sideways.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void setAdapterData(List<FilterResource> data) {
        // The copy is built from data, so a null list throws NullPointerException here.
        new CopyOnWriteArrayList<>(data);
    }

    public void setSelectedPos(int pos) {
    }

    public void setOnBarViewItemClickListener(OnProportionClickListener listener) {
    }
}
