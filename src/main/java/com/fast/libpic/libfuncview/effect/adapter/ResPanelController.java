/*
 * Wires the effect strip by building a horizontal list on ResGroupAdapter, forwarding selection
 * and download callbacks to a PanelListener, and scrolling when a group expands or collapses. An
 * expand posts a delayed scroll that brings the group to the left edge and starts summing
 * horizontal scroll into selectedOffset. A collapse stops the summing and scrolls back by that
 * sum, less any empty space left at the right end. When the target is off screen, the scroll
 * listener finishes the alignment once scrolling goes idle.
 */
package com.fast.libpic.libfuncview.effect.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import blur.background.squareblur.blurphoto.model.res.ResourceItem;

import com.fast.libpic.libfuncview.effect.onlinestore.effectdata.EffectItem;

import java.util.List;

public class ResPanelController {

    private Context context;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ResGroupAdapter adapter;
    private PanelListener listener;
    /**
     * Sums dx while tracking is on, so it holds the expand scroll plus any user drags up to the
     * collapse.
     */
    private int selectedOffset = 0; //选中item相对于首个item的位移
    private boolean isNeedSelectedOffset = false;  //是否记录选中item相对于首个item的位移

    /**
     * Must run before getAdapter, which returns null until then.
     */
    public void setup(Context context, RecyclerView recyclerView, List<ResourceItem> itemList) {
        this.context = context;
        this.recyclerView = recyclerView;
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ResGroupAdapter(itemList, context);

        recyclerView.setAdapter(adapter);
        adapter.setListener(new ResGroupAdapter.ItemActionListener() {
            @Override
            public void onItemSelected(int position, int oldPosition, ResourceItem item) {
                if (null != listener) {
                    listener.onItemSelected(position, oldPosition, item);
                }
            }

            @Override
            public void onDownloadRequested(EffectItem item) {
                if (null != listener) {
                    listener.onDownloadRequested(item);
                }
            }

            // 选中效果让列表滚动一定距离
            @Override
            public void onClick(int pos, boolean isNeedMove) {
                //如果选中展开按钮
                if (isNeedMove) {
                    // Expanding restarts the offset count from zero and aligns the group at pos.
                    selectedOffset = 0;
                    isNeedSelectedOffset = true;
                    selectItem(pos);
                } else {
                    // Collapsing estimates the width of the items from pos to the end as their
                    // count times the first attached child's width, and subtracts the free space
                    // this leaves from the scroll-back. With selectedOffset 300, a 1000 px list
                    // and 3 items of 200 px, remainWidth is 400 and the list scrolls by +100.
                    isNeedSelectedOffset = false;
                    //把该item滚动到首位，但到原位置要恢复滑动的位移
                    int width = 0;
                    for (int i = pos; i < adapter.getItemCount(); i++) {
                        View view = recyclerView.getChildAt(0);
                        width += view.getWidth();
                    }
                    int remainWidth = recyclerView.getWidth() - width;
                    if (remainWidth < 0) {
                        remainWidth = 0;
                    }
                    recyclerView.smoothScrollBy(-(selectedOffset - remainWidth), 0);

                }
            }
        });

        recyclerView.addOnScrollListener(new PanelScrollListener());
        recyclerView.setItemAnimator(new ResItemAnimator());
    }

    /**
     * Out-of-range positions are ignored; otherwise any running scroll is stopped before the new
     * one.
     */
    private void selectItem(int position) {
        if (position >= 0 && position < adapter.getItemCount()) {
            //保存当前选中项位置
            //滚动到指定位置
            selectedPosition = position;

            recyclerView.stopScroll();
            scrollToItem(position);
        }

    }

    /**
     * Target read by the scroll listener after an off-screen scroll; it is separate from the
     * adapter's selectedPosition.
     */
    private int selectedPosition = 0;
    private boolean pendingScroll = false;

    /**
     * Runs after 50 ms on the calling thread's looper, after the click that inserted the children
     * has returned. For a visible target, the child index is position - firstVisible, and
     * scrolling by that child's left edge puts it first.
     */
    private void scrollToItem(final int position) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (position <= firstVisible) {
                    // 如果选中项在首个可见项之前或就是首个可见项，直接滚动到指定位置
                    recyclerView.smoothScrollToPosition(position);
                } else if (position <= lastVisible) {
                    // 如果选中项在屏幕内，滚动到该位置
                    int left = recyclerView.getChildAt(position - firstVisible).getLeft();
                    recyclerView.smoothScrollBy(left, 0);
                } else {
                    // 如果选中项在屏幕外，先滚动到这个项
                    recyclerView.smoothScrollToPosition(position);
                    // 标记滚动结束后需要再把这个项移到首位
                    pendingScroll = true;
                }

            }
        }, 50);

    }

    /**
     * Completes a pending alignment once scrolling stops, and feeds dx into selectedOffset.
     */
    class PanelScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // pendingScroll is cleared before the extra scroll, so that scroll's own idle state
            // does not trigger another alignment.
            if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 每次滚动完成后重置标志，这样如果用户继续滚动，下次滚动完成后可以准确地检测到新的滚动结束。
                pendingScroll = false;
                // 获取选中项的位置
                int position = selectedPosition - layoutManager.findFirstVisibleItemPosition();
                // The target may no longer be attached after a user drag; nothing is done then.
                if (position >= 0 && position < recyclerView.getChildCount()) {
                    // 获取选中项的左边距
                    int left = recyclerView.getChildAt(position).getLeft();
                    // 滚动到选中项的左边距
                    recyclerView.smoothScrollBy(left, 0);

                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isNeedSelectedOffset) {
                selectedOffset += dx;
            }
        }
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    public ResGroupAdapter getAdapter() {
        return adapter;
    }


    public interface PanelListener {
        void onItemSelected(int position, int oldPosition, ResourceItem item);

        void onDownloadRequested(EffectItem item);
    }

}
