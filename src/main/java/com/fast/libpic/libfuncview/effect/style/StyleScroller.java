/*
 * Wraps a horizontal RecyclerView around a StyleAdapter and scrolls it when groups open and close.
 * When a group opens, the opened row is scrolled to the left edge, which can take two steps: a
 * smooth scroll to bring it on screen, then an alignment once scrolling stops. Horizontal scroll
 * is summed while a group is open, and closing the group scrolls back using that total. Item
 * clicks and download requests go straight to the SelectListener.
 */
package com.fast.libpic.libfuncview.effect.style;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.model.res.ResItem;

import com.fast.libpic.libfuncview.effect.onlinestore.data.EffectInfo;

import java.util.List;

public class StyleScroller {

    private StyleAdapter adapter;
    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SelectListener selectListener;
    /**
     * Set when the target row was past the visible range. The scroll listener then finishes the
     * alignment once scrolling goes idle.
     */
    private boolean pendingScroll = false;
    private int targetPosition = 0;
    /**
     * Horizontal pixels scrolled since the last expansion, counting user drags as well as
     * programmatic scrolls.
     */
    private int scrollOffset = 0;
    private boolean trackingScroll = false;

    public StyleAdapter getAdapter() {
        return adapter;
    }

    public void setSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Ignores positions outside the adapter. It also stops any fling so that the delayed
     * measurement reads a view that is standing still.
     */
    private void scrollToPositionIfValid(final int position) {
        if (position < 0 || position >= adapter.getItemCount())
            return;
        targetPosition = position;

        // Stop scrolling
        recyclerView.stopScroll();
        scrollWithDelay(position);
    }

    private void scrollWithDelay(final int position) {
        // The Handler is bound to the calling thread's looper. Visible positions are read when the
        // runnable runs 50 ms later, not at the moment of the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (position <= firstVisibleItem) {
                    recyclerView.smoothScrollToPosition(position);
                } else if (position <= lastVisibleItem) {
                    // Example: the first visible row is 3 and the target is 5, so the target is
                    // child 2. If that child's left edge is at 280 px, the list scrolls by 280 and
                    // the target lines up with the start.
                    int itemIndex = position - firstVisibleItem;
                    View firstItem = recyclerView.getChildAt(itemIndex);
                    int targetX = firstItem.getLeft();

                    recyclerView.smoothScrollBy(targetX, 0);
                } else {
                    // smoothScrollToPosition only brings an off-screen row to the near edge, so
                    // the alignment is finished later in onScrollStateChanged.
                    recyclerView.smoothScrollToPosition(position);

                    pendingScroll = true;
                }
            }
        }, 50);
    }

    /**
     * Must be called before getAdapter or any scrolling, because it creates the layout manager and
     * adapter that the other methods use.
     */
    public void setup(Context context, RecyclerView recyclerView, List<ResItem> itemList) {
        this.context = context;
        this.recyclerView = recyclerView;

        layoutManager = new LinearLayoutManager(this.context, RecyclerView.HORIZONTAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        adapter = new StyleAdapter(itemList, this.context);
        this.recyclerView.setAdapter(adapter);
        adapter.setListener(new StyleAdapter.Listener() {
            @Override
            public void onItemClicked(int index, int expanded_position, ResItem item) {
                if (selectListener != null) {
                    selectListener.onItemClicked(index, expanded_position, item);
                }
            }

            @Override
            public void onGroupToggled(final int position, boolean expanded) {
                if (expanded) {
                    scrollOffset = 0;
                    trackingScroll = true;
                    scrollToPositionIfValid(position);
                } else {
                    // Scroll back by the offset gathered while the group was open
                    trackingScroll = false;
                    // The adapter has already removed the children by this point. The width
                    // estimate is the first child's width times the number of rows from position
                    // to the end.
                    int width = 0;
                    for (int i = position; i < adapter.getItemCount(); i++) {
                        width += (recyclerView.getChildAt(0)).getWidth();
                    }
                    // Example: 4 remaining rows, each 180 px wide, give 720 px. A 1080 px list
                    // gives maxScroll 360, and with scrollOffset 500 the list scrolls by -140.
                    int maxScroll = recyclerView.getWidth() - width;
                    if (maxScroll < 0) maxScroll = 0;
                    int deltaScroll = scrollOffset - maxScroll;
                    recyclerView.smoothScrollBy(-deltaScroll, 0);
                }
            }

            @Override
            public void onDownloadRequested(EffectInfo item) {
                if (selectListener != null) {
                    selectListener.onStoreItemSelected(item);
                }
            }
        });
        this.recyclerView.addOnScrollListener(new ScrollListener());
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    public interface SelectListener {
        void onStoreItemSelected(EffectInfo item);

        void onItemClicked(int index, int expanded_position, ResItem item);
    }

    class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                pendingScroll = false;
                // Turns the stored adapter position into a child index among the views now
                // attached. If the target is not laid out, nothing happens.
                int position = targetPosition - layoutManager.findFirstVisibleItemPosition();
                if (position >= 0 && position < recyclerView.getChildCount()) {
                    View view = recyclerView.getChildAt(position);
                    int targetX = view.getLeft();
                    recyclerView.smoothScrollBy(targetX, 0);
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (trackingScroll) {
                scrollOffset += dx;
            }
        }
    }
}
