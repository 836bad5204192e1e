/*
 * ViewPager whose swipe paging can be switched off. While scrollable is false it neither
 * intercepts nor handles touches, so gestures fall through to child views. Pages then change only
 * through code such as setCurrentItem.
 */
package blur.background.squareblur.blurphoto.baseutils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollableViewpager extends ViewPager {

    private boolean scrollable = true;

    public ScrollableViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
