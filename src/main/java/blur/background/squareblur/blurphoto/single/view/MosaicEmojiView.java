/*
 * Shows a horizontally scrolling list inflated from base_recycleview, padding each item with a
 * custom decoration. setAdapterData only stores the given list. clearSelection and setSelectedPos
 * reach emojiAdapter only when it is set, and otherwise do nothing.
 */
package blur.background.squareblur.blurphoto.single.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.FallbackAdapter;

import blur.background.squareblur.blurphoto.R;
import blur.background.squareblur.blurphoto.libads.ScreenUtils;
import blur.background.squareblur.blurphoto.baseutils.view.BaseView;
import blur.background.squareblur.blurphoto.model.res.FilterResource;

import java.util.List;

public class MosaicEmojiView extends BaseView {
    private RecyclerView recyclerView;
    private FallbackAdapter emojiAdapter;
    /**
     * Holds the list handed to setAdapterData.
     */
    private List<FilterResource> emojiList;

    public MosaicEmojiView(@NonNull Context context) {
        super(context);
    }

    public MosaicEmojiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MosaicEmojiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        FrameLayout.inflate(getContext(), R.layout.base_recycleview, this);
        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        // Gaps and item size are given in dp and converted to pixels, so the spacing scales with
        // screen density.
        int space = ScreenUtils.dp2px(getContext(), 10.0F);
        int size = ScreenUtils.dp2px(getContext(), 50.0F);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // The top inset is a quarter of the height left over beyond a 50dp item: a 140px
                // list with 100px items gets 10px. Before layout the height is 0, which makes the
                // inset negative.
                outRect.top = (parent.getHeight() - size) / 4;
                outRect.right = space;
                // Only the first item gets a left gap, so both ends and every pair of items are
                // spaced by the same 10dp.
                if (parent.getChildAdapterPosition(view) == 0)
                    outRect.left = space;
            }
        });
    }

    public void setListener(FallbackAdapter.Marker listener) {
    }

    /**
     * Calls the adapter's reset when an adapter is set; with none, nothing happens.
     */
    public void clearSelection() {
        if (emojiAdapter != null) {
            emojiAdapter.reset();
        }
    }

    public void setAdapterData(List<FilterResource> data) {
        // Keeps the caller's list object itself, so later changes the caller makes to it show
        // through emojiList.
        emojiList = data;
    }

    /**
     * Hands pos to the adapter's removeItem; without an adapter, nothing happens.
     */
    public void setSelectedPos(int pos) {
        if (emojiAdapter != null) {
            emojiAdapter.removeItem(pos);
        }
    }
}
