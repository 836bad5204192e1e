/*
 * Horizontal strip of FilterResource items shown in a RecyclerView inflated from the shared
 * base_recycleview layout. initViews lays the list out left to right and adds an item decoration
 * that spaces the items and pushes them down from the top edge. refresh and setSelectedPos act on
 * the adapter only when one is held, and setAdapterData only stores the list reference.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import app.ui.adapter.FallbackAdapter;

import java.util.List;

public class MosaicImageView extends BaseView {
    private RecyclerView recycleView;
    private FallbackAdapter mosaicAdapter;
    private List<FilterResource> adapterData;

    public MosaicImageView(Context context) {
        super(context);
    }

    public MosaicImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(FallbackAdapter.Marker l) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        FrameLayout.inflate(getContext(), R.layout.base_recycleview, this);
        recycleView = findViewById(R.id.recycleView);
        recycleView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Both gaps are converted from dp once, outside the decoration. getItemOffsets runs for
        // every item on each layout pass, and it reuses these pixel values.
        final int spaceX = ScreenUtils.dp2px(getContext(), 10);
        final int spaceY = ScreenUtils.dp2px(getContext(), 50);
        recycleView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // shift items down relative to the list height
                int maxHeight = parent.getHeight();
                // The top offset is a quarter of the height left after subtracting spaceY. For
                // example, a 250 px list with spaceY at 50 px gives (250 - 50) / 4 = 50 px. A list
                // shorter than spaceY gives a negative offset, which pulls items upward.
                outRect.top = (maxHeight - spaceY) / 4;
                outRect.right = spaceX;
                // Only adapter position 0 gets a left margin. Every item already has spaceX on its
                // right, so the row also starts spaceX from the edge.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = spaceX;
                }
            }
        });
    }

    public void refresh() {
        // With no adapter held, refresh does nothing, and so does setSelectedPos.
        if (mosaicAdapter != null) {
            mosaicAdapter.reset();
        }
    }

    public void setAdapterData(List<FilterResource> data) {
        adapterData = data;
    }

    public void setSelectedPos(int pos) {
        if (mosaicAdapter != null) {
            mosaicAdapter.removeItem(pos);
        }
    }

}
