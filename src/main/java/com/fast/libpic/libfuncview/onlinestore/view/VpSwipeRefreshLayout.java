/*
 * Keeps the refresh gesture for vertical pulls and hands horizontal swipes to children such as a
 * ViewPager. Once a move goes horizontal, interception stays off until the finger lifts or the
 * gesture is cancelled.
 */
package com.fast.libpic.libfuncview.onlinestore.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
    private float downX;
    private float downY;
    private final int touchSlop;
    private boolean draggingHorizontally; // 本次事件序列是否针对ViewPager

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 获取系统对于认为是滑动操作的临界值
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: // 手指下落时记录触摸点位置，并初始化draggingHorizontally的值
                downY = ev.getY();
                downX = ev.getX();
                draggingHorizontally = false;
                break;
            case MotionEvent.ACTION_MOVE: // 如果是滑动操作且横向滑动距离大于最小滑动临界值
                // 认为横向滑动，不应该拦截事件
                if (draggingHorizontally) { // 只有事件序列中一直是横向滑动时，draggingHorizontally才为true
                    return false;
                }
                float moveY = ev.getY();
                float moveX = ev.getX();
                float deltaX = Math.abs(moveX - downX);
                float deltaY = Math.abs(moveY - downY);
                // With a slop of 24 px, a drag from (100, 100) to (130, 110) has deltaX 30, above
                // both 24 and deltaY 10, so the child keeps the rest of the gesture.
                if (deltaX > touchSlop && deltaX > deltaY) { // 当X方向变化大于最小滑动临界值,并且大于Y方向变化时
                    draggingHorizontally = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: // 手指抬起或事件结束时重置draggingHorizontally
                draggingHorizontally = false;
                break;
            default:
                break;
        }

        // Down events and moves that are not yet horizontal go to the normal refresh logic.
        return super.onInterceptTouchEvent(ev);
    }
}
